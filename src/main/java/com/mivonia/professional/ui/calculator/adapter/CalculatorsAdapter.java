/*
 * Binds a two-level expandable list: header strings come from a list, and each group's children
 * are CalculatorsModel items looked up in a map by group index. Rows are inflated only when no
 * recycled convertView is passed in, and both header and child text is rendered from HTML. The
 * isSection flag picks the header style: section mode shows an expand or collapse icon, colour and
 * accessibility state, while plain mode expands every group as its header is bound and, in night
 * mode, paints the header background. The first time group 0's header is bound, accessibility
 * focus is sent to it, once per adapter.
 */
package com.mivonia.professional.ui.calculator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.CalculatorsModel;
import com.mivonia.professional.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class CalculatorsAdapter extends BaseExpandableListAdapter {

    /**
     * Cleared the first time group 0's header is bound, so performAccessibility runs at most once
     * per adapter instance.
     */
    private boolean isFirstTimeAccessibility=true;
    private Context context;
    private List<String> listDataHeader; // header titles
    // child data keyed by group position
    private HashMap<Integer, List<CalculatorsModel>> listDataChild;
    /**
     * Starts as the full configuration uiMode; getGroupView overwrites it with only the night-mode
     * bits each time a header is bound.
     */
    private int lastUiMode;
    /**
     * True gives sections that open and close with matching icons; false forces each group open
     * when its header is drawn.
     */
    private boolean isSection;
    public CalculatorsAdapter(Context context, List<String> listDataHeader,HashMap<Integer, List<CalculatorsModel>> listChildData,boolean isSection) {
        this.context = context;
        this.listDataHeader=listDataHeader;
        this.listDataChild = listChildData;
        this.isSection=isSection;
        lastUiMode = context.getResources().getConfiguration().uiMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's list by its integer key, then indexes into that list.
        return this.listDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index within its group, so children in different groups share ids;
        // hasStableIds returns false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CalculatorsModel childText = (CalculatorsModel) getChild(groupPosition, childPosition);
        LayoutInflater infalInflater;
        // A new row is inflated only when nothing is recycled, and the tag is set only at that
        // moment, to the model the row was first built for.
        if (convertView == null) {
            infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_item, null);
                convertView.setTag(childText);
            }
        }
        if (convertView!=null){
            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.lblListItem);
            // Titles are parsed as HTML so that inline markup shows as styled text.
            txtListChild.setText(Html.fromHtml(childText.getTitle()));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CalculatorsModel> childItems=this.listDataChild.get(groupPosition);
        return childItems != null ? childItems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The header string doubles as HTML source for the label and as the accessibility title.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
                convertView.setTag(headerTitle);
            }
        }

        if (convertView!=null){
            TextView lblListHeader =  convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(Html.fromHtml(headerTitle));
            // An expanded group with no children still gets the collapsed styling, so this count
            // is needed.
            int childPositionCount = getChildrenCount(groupPosition);
            lastUiMode = context.getResources().getConfiguration().uiMode;
            // Masking keeps only the night bits, e.g. UI_MODE_NIGHT_YES combined with
            // UI_MODE_TYPE_NORMAL becomes UI_MODE_NIGHT_YES; an undefined night value matches
            // neither case and leaves the header unchanged.
            lastUiMode = lastUiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (lastUiMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode: plain (non-section) headers get the bottom bar background
                    if (!isSection) {
                        lblListHeader.setBackgroundColor(context.getResources().getColor(R.color.bottomBarColor));
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    break;
            }
            // Section mode styles the header from its expansion state; the else branch calls
            // expandGroup on every bind, which needs parent to be an ExpandableListView, and
            // clears all icons.
            if (isSection){
                // Example: a group that is open but has 0 children gets the collapse icon and the
                // unselected text colour.
                if (isExpanded && childPositionCount > 0){
                    lblListHeader.setTextColor(context.getResources().getColor(R.color.colorHighlightSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand,0,0,0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,headerTitle,true);
                }else {
                    lblListHeader.setTextColor(context.getResources().getColor(R.color.colorHighlightUnSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse,0, 0, 0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,headerTitle,false);
                }
            }else {
                ((ExpandableListView) parent).expandGroup(groupPosition);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
            }
        }

        // Only a header at position 0 consumes the flag, so headers bound first at other positions
        // leave it set.
        if (isFirstTimeAccessibility){
            if (groupPosition==0){
                isFirstTimeAccessibility=false;
                AccessibilityUtils.performAccessibility(convertView);
            }
        }

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the data is reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child row accepts clicks.
        return true;
    }


}
