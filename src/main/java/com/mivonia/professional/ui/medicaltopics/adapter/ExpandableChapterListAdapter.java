/*
 * Feeds an expandable list with chapter headers as groups and their topics as children. Children
 * come from a map keyed by the group's position, not from the chapter object, so the header list
 * and the map must line up index for index. Each row is inflated once and then reused through
 * convertView, tagged with its model object, and given a spoken description. When a group's first
 * child is drawn, a posted task moves accessibility focus to it, while other children clear their
 * focus. Group rows swap their selected state, icon and description on expand and collapse.
 */
package com.mivonia.professional.ui.medicaltopics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Chapters;

import java.util.HashMap;
import java.util.List;

public class ExpandableChapterListAdapter extends BaseExpandableListAdapter {


    private Context _context;
    /**
     * Holds one entry per group position, and getGroupCount is its size. The child map is keyed by
     * the same positions, and a position with no entry counts as having no children.
     */
    private List<Chapters> _listDataHeader; // header chapters
    // child topics keyed by group position
    private HashMap<Integer, List<ChapterTopics>> _listDataChild;

    /**
     * Keeps the given list and map themselves rather than copies. Later changes to them show up
     * the next time the widget asks the adapter for rows.
     */
    public ExpandableChapterListAdapter(Context context, List<Chapters> listDataHeader,
                                        HashMap<Integer, List<ChapterTopics>> listChildData) {

        this._context = context;

        this._listDataHeader = listDataHeader;

        this._listDataChild = listChildData;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Reads the topic list by group position and then the topic by child position. It has no
        // null guard, so it must only be called with indices below getChildrenCount for that
        // group.
        return this._listDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Since hasStableIds returns false, the widget does not treat
        // them as identities across data changes.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The same ChapterTopics is set as the row's tag below, so a click handler can read it
        // back from the view.
        ChapterTopics Topics = (ChapterTopics) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is; only a missing row is inflated, with a null parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }
        }

        if (convertView != null) {
            convertView.setTag(Topics);
            final TextView txtListChild = convertView
                    .findViewById(R.id.lblListItem);
            txtListChild.setText(Topics.getTitle());

            // The spoken text adds the group's child count. For a group with 3 topics, it reads
            // the title followed by " in Nested list with 3 items".
            String addListItems = Topics.getTitle() + " in Nested list with " + getChildrenCount(groupPosition) + " items";
            txtListChild.setContentDescription(addListItems);

            if (childPosition == 0) {
                // The focus change is posted so that it runs after the current layout pass, once
                // the row is attached. Inside the task, removeCallbacks drops any still-pending
                // copy of the same runnable.
                txtListChild.post(new Runnable() {
                    @Override
                    public void run() {
                        txtListChild.removeCallbacks(this);
                        /* Move accessibility focus to the first child of the expanded group */
                        txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                });
            } else {
                /* Clear accessibility focus from the other children */
                txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
            }

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the map has no entry for this group, so such a header expands to nothing
        // instead of failing.
        List<ChapterTopics> chlildList = this._listDataChild.get(groupPosition);
        if (chlildList != null) {
            return chlildList.size();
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
        // The Chapters object is tagged on the row so that listeners can get it back from the
        // view.
        Chapters chaptersTemp = (Chapters) getGroup(groupPosition);
        String headerTitle = chaptersTemp.getTitle();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

        if (convertView != null) {
            convertView.setTag(chaptersTemp);
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);

            int childCount = getChildrenCount(groupPosition);

            // Both branches set the selected state, the start drawable and the description. This
            // way a recycled header row never keeps the look of the group it showed before.
            if (isExpanded) {
                if (childCount >= 0) {
                    lblListHeader.setSelected(true);
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
                    lblListHeader.setContentDescription(headerTitle + "Expand");
                }
            } else {
                lblListHeader.setSelected(false);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
                lblListHeader.setContentDescription(headerTitle + "Collapse");
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the widget that ids are positions only and may point at different
        // items after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets child clicks reach the list's child-click
        // listener.
        return true;
    }

}
