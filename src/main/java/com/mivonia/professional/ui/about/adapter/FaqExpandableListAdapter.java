/*
 * Backs an expandable FAQ list in which each group is a question title and its children are the
 * answers stored in a map under that same title string. Answer rows are rendered from HTML through
 * MyTagHandler. Links inside them either go to the owning FAQFragment's callAlertDialog or add a
 * TermsFragment to the activity's back stack.
 */
package com.mivonia.professional.ui.about.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.about.FAQFragment;
import com.mivonia.professional.ui.about.TermsFragment;
import com.mivonia.professional.utils.MyTagHandler;
import com.mivonia.professional.utils.TextViewLinkHandler;

import java.util.HashMap;
import java.util.List;

/**
 * This class extends BaseExpandableListAdapter. Class used to show the
 * FAQ titles and their answers in an expandable list.
 */

public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Gives the group order, and each entry is also the key into the detail map, so every title
     * needs a map entry or getChild and getChildrenCount throw a NullPointerException.
     */
    private List<String> faqAdapaterExpandableListTitle;
    private Activity faqAdapaterContext;
    /**
     * The order of each value list is the order of that group's children.
     */
    private HashMap<String, List<String>> faqAdapaterExpandableListDetail;
    private FAQFragment faqAdapaterFragment;

    public FaqExpandableListAdapter(final Activity context, final FAQFragment fragment,
                                    final List<String> expandableListTitle,
                                    final HashMap<String, List<String>> expandableListDetail) {
        this.faqAdapaterContext = context;
        this.faqAdapaterFragment = fragment;
        this.faqAdapaterExpandableListTitle = expandableListTitle;
        this.faqAdapaterExpandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(final int listPosition, final int expandedListPosition) {
        // Resolves the group's title first, then indexes its answers. Example: titles ["A","B"]
        // and B mapped to [x,y] make getChild(1,1) return y.
        return this.faqAdapaterExpandableListDetail.get(this.faqAdapaterExpandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }


    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             final boolean isLastChild, View convertView, final ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);

        // Recycled rows are reused; a new row is inflated only when the list passes no
        // convertView.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) this.faqAdapaterContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                convertView = layoutInflater.inflate(R.layout.faq_list_item, null);
            }
        }
        if (convertView != null) {
            final TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
            expandedListTextView.setText(Html.fromHtml(expandedListText, null, new MyTagHandler()));
            // A fresh handler is installed on every bind, so a recycled row's links act on the
            // text it currently shows.
            expandedListTextView.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(final String url) {
                    // URLs containing the contact address are passed to the fragment, which
                    // handles them in callAlertDialog.
                    if (url.contains("contact@mail.example")) {
                        faqAdapaterFragment.callAlertDialog(url);
                    } else if (url.contains("Terms")) {
                        faqAdapaterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment,
                                new TermsFragment(), "Terms").addToBackStack("AboutHome1").commit();
                    }

                }
            });
        }
        // Stays null only if the inflater service was unavailable and no view was recycled.
        return convertView;

    }

    @Override
    public int getChildrenCount(final int listPosition) {
        return this.faqAdapaterExpandableListDetail.get(this.faqAdapaterExpandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(final int listPosition) {
        return this.faqAdapaterExpandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.faqAdapaterExpandableListTitle.size();
    }

    @Override
    public long getChildId(final int listPosition, final int expandedListPosition) {
        // The id is the index within the group, so ids repeat across groups; hasStableIds returns
        // false accordingly.
        return expandedListPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(final int listPosition, final boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        final String listTitle = (String) getGroup(listPosition);

        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) this.faqAdapaterContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                convertView = layoutInflater.inflate(R.layout.faq_list_group,
                        null);
            }
        }
        if (convertView != null) {
            final TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
            // Group titles are always drawn bold, whatever typeface the layout sets.
            listTitleTextView.setTypeface(null, Typeface.BOLD);
            listTitleTextView.setText(listTitle);
        }
        return convertView;

    }

    @Override
    public long getGroupId(final int listPosition) {
        return listPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they cannot stay stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int listPosition, final int expandedListPosition) {
        // Every answer row can be selected and clicked.
        return true;
    }

}
