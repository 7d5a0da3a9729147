/*
 * Feeds an ExpandableListView from a list of SymptomsGroup headers and a map from group position
 * to that group's Symptoms list. The list view sizes itself through getGroupCount and
 * getChildrenCount, then builds rows through getGroupView and getChildView. Each row builder reads
 * its item through getGroup or getChild and reuses a passed-in view when there is one. Headers
 * show an expand or collapse icon from the expanded state. AccessibilityUtils.performAccessibility
 * is applied to the first header once per adapter and to the first child of a group whenever it is
 * built.
 */
package com.mivonia.professional.ui.resources.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.Symptoms;
import com.mivonia.professional.ui.model.SymptomsGroup;
import com.mivonia.professional.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class ExpandableSymptomsListAdapter extends BaseExpandableListAdapter{

    private Context contextSymptom;
    private List<SymptomsGroup> _listDataHeader;
    /**
     * Keyed by group position, so key 2 holds the children of the third header; a missing key
     * reads as zero children in getChildrenCount.
     */
    private HashMap<Integer, List<Symptoms>> _listDataChild;
    /**
     * Cleared the first time the header at position 0 is built, so that header goes through
     * AccessibilityUtils only once for this adapter.
     */
    private boolean isFirstTimeAccessibility = true;

    public ExpandableSymptomsListAdapter(Context context, List<SymptomsGroup> listDataHeader,
                                 HashMap<Integer, List<Symptoms>> listChildData) {
        this.contextSymptom = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Needs a list in the map for groupPosition; groups without one report zero children, so
        // the list view does not ask for their children.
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
        final Symptoms symptomsItem = (Symptoms) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater viewInflater = (LayoutInflater) this.contextSymptom
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = viewInflater.inflate(R.layout.list_item, null);
        }
        // The tag is reset on every bind, so a recycled row carries the Symptoms item it now
        // shows.
        convertView.setTag(symptomsItem);
        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(symptomsItem.getText());
        // Runs for position 0 of every group, each time that row is built or rebound.
        if(childPosition == 0) {
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Symptoms> symptomsListItem = this._listDataChild.get(groupPosition);
        if (symptomsListItem != null)
            return symptomsListItem.size();
        else
            return 0;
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        SymptomsGroup headerTitle = (SymptomsGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater viewInfalInflater = (LayoutInflater) this.contextSymptom
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = viewInfalInflater.inflate(R.layout.list_group, null);
        }
        convertView.setTag(headerTitle);
        TextView lblListHeader =  convertView
                .findViewById(R.id.lblListHeader);

            lblListHeader.setText(headerTitle.getTitle());

        int childCount = getChildrenCount(groupPosition);

        // Both conditions must hold for the expand icon, so an expanded group with no children
        // still gets the collapse icon.
        if (isExpanded && childCount > 0)
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand,  0, 0, 0);
        else
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse,  0, 0, 0);


        if (isFirstTimeAccessibility&& groupPosition==0){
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
