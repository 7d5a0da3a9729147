/*
 * Feeds an ExpandableListView whose group headers come from a list of strings and whose rows come
 * from a map of ThreeDModel lists keyed by group index, and renders both header and row text as
 * HTML. The isSection flag picks one of two header styles. In section mode headers collapse and
 * show expand or collapse icons, highlight colours and accessibility state. Otherwise each header
 * expands its own group when drawn and gets a night-mode background. The first time header 0 is
 * drawn, one accessibility action runs on it for the adapter's lifetime.
 */
package com.mivonia.professional.ui.resources.adapter;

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
import com.mivonia.professional.ui.model.ThreeDModel;
import com.mivonia.professional.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class ThreeDModelAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data keyed by group position
    private HashMap<Integer, List<ThreeDModel>> _listDataChild;
    /**
     * True gives collapsible sections; false makes every header expand its group when drawn and
     * hides the icon.
     */
    private boolean isSection;
    /**
     * Cleared after the first accessibility call on group 0, so that call happens once per adapter
     * instance, not on each redraw.
     */
    private boolean isFirstTimeAccessibility = true;
    /**
     * Reassigned and masked to the night bits inside getGroupView, so after the first header is
     * drawn it holds only UI_MODE_NIGHT_* values.
     */
    private int lastUiMode;
    public ThreeDModelAdapter(Context context, List<String> listDataHeader,
                             HashMap<Integer, List<ThreeDModel>> listChildData, boolean isSection) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.isSection = isSection;
        lastUiMode  = _context.getResources().getConfiguration().uiMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The group position is used as a map key, not a list index, so which children a group has
        // depends on the keys the caller put in the map.
        return this._listDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ThreeDModel list = (ThreeDModel) getChild(groupPosition, childPosition);
        // A recycled convertView is reused as is; only a fresh one is inflated, with no parent
        // attached.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }
        }

        if (convertView != null) {
            // The model is stored as the row view's tag, making it available from the view itself.
            convertView.setTag(list);
            TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            // Titles are parsed as HTML, so markup in the model title is rendered rather than
            // shown literally.
            txtListChild.setText(Html.fromHtml(list.getTitle()));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {


        List<ThreeDModel> threeDModels = this._listDataChild.get(groupPosition);
        // A group with no map entry counts as having zero children.
        if (threeDModels != null) {
            return threeDModels.size();

        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(infalInflater!=null)
            {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

        if (convertView != null) {
            convertView.setTag(headerTitle);
            TextView lblListHeader =convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(Html.fromHtml(headerTitle));

            int childrenCount = getChildrenCount(groupPosition);
            lastUiMode = _context.getResources().getConfiguration().uiMode;
            // Only the night bits of uiMode are kept, so the comparison below ignores other mode
            // flags such as the device type.
            lastUiMode = lastUiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (lastUiMode == Configuration.UI_MODE_NIGHT_YES) {
                if(!isSection) {
                    lblListHeader.setBackgroundColor(_context.getResources().getColor(R.color.bottomBarColor));
                }
            }
            // A section header only looks expanded when it is open and has at least one child, so
            // an open but empty group still gets the collapse icon, colour and accessibility
            // state. Outside section mode the group is expanded on every draw and its icon
            // removed.
            if (isSection) {
                if (isExpanded && childrenCount > 0) {
                    lblListHeader.setSelected(true);

                    lblListHeader.setTextColor(_context.getResources().getColor(R.color.colorHighlightSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand,0,0,0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,headerTitle,true);
                } else {

                    lblListHeader.setTextColor(_context.getResources().getColor(R.color.colorHighlightUnSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse,0,0,0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,headerTitle,false);
                }

            } else {
                ((ExpandableListView) parent).expandGroup(groupPosition);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
        // Runs after the header is fully styled, so the accessibility call sees the finished view
        // of the first group.
        if(isFirstTimeAccessibility && groupPosition == 0){
            isFirstTimeAccessibility = false;
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
