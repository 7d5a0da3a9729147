/*
 * Feeds an ExpandableListView from string headers and a map from group position to MediaResponse
 * children, with titles rendered through Html.fromHtml. In section mode headers are collapsible.
 * The expanded state picks the icon, the text color and the state passed to
 * AccessibilityUtils.setAccessibilityExpandOrCollapse. Otherwise every header that is drawn
 * reopens its group, shows no icon and, in night mode, takes the bottomBarColor background. The
 * header at position 0 goes through AccessibilityUtils.performAccessibility once per adapter.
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
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class ResourceImageAdapter extends BaseExpandableListAdapter{

	private Context resImgAdapterContext;
	private List<String> resImgAdapterListDataHeader;
	private HashMap<Integer, List<MediaResponse>> resImgAdapterListDataChild;
	private boolean resImgAdapterIsSection;
	/**
	 * Set from the full uiMode in the constructor, then overwritten with only the night-mode bits
	 * each time a header is built.
	 */
	private int lastUiMode;
	/**
	 * Cleared after the header at position 0 is first built.
	 */
	private boolean isFirstTimeAccessibility = true;

	public ResourceImageAdapter(Context context, List<String> listDataHeader,
			HashMap<Integer, List<MediaResponse>> listChildData, boolean isSection) {
		this.resImgAdapterContext = context;
		this.resImgAdapterListDataHeader = listDataHeader;
		this.resImgAdapterListDataChild = listChildData;
		this.resImgAdapterIsSection = isSection;
		lastUiMode = resImgAdapterContext.getResources().getConfiguration().uiMode;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Needs a list in the map for groupPosition; groups without one report zero children, so
		// the list view does not request them.
		return this.resImgAdapterListDataChild.get(groupPosition).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		final MediaResponse resImgAdapterItem = (MediaResponse) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater viewInflater = (LayoutInflater) this.resImgAdapterContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (viewInflater != null) {
				convertView = viewInflater.inflate(R.layout.list_item, null);
				convertView.setTag(resImgAdapterItem);
			}
		}
		if (convertView != null) {
			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);

			txtListChild.setText(Html.fromHtml(resImgAdapterItem.getTitle()));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A missing map entry counts as no children.
		List<MediaResponse> resImgAdapterListChild = this.resImgAdapterListDataChild.get(groupPosition);
		if (resImgAdapterListChild != null)
			return resImgAdapterListChild.size();
		else 
			return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.resImgAdapterListDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.resImgAdapterListDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		String resImgAdapterTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater viewInfalInflater = (LayoutInflater) this.resImgAdapterContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (viewInfalInflater != null) {
				convertView = viewInfalInflater.inflate(R.layout.list_group, null);
				convertView.setTag(resImgAdapterTitle);
			}
		}
		if(convertView != null) {
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			lblListHeader.setText(Html.fromHtml(resImgAdapterTitle));

			int childCount = getChildrenCount(groupPosition);
			// Masking keeps only the night bits, so a night-mode uiMode gives UI_MODE_NIGHT_YES
			// whatever the other bits hold; an undefined night value matches no case and leaves
			// the background unchanged.
			lastUiMode = this.resImgAdapterContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			switch (lastUiMode){
				case Configuration.UI_MODE_NIGHT_NO:
					break;
				case Configuration.UI_MODE_NIGHT_YES:
					// Section headers keep their layout background at night; only non-section
					// headers are recolored.
					if(!resImgAdapterIsSection){
						lblListHeader.setBackgroundColor(this.resImgAdapterContext.getResources().getColor(R.color.bottomBarColor));
					}
					break;
			}
			
			if (resImgAdapterIsSection) {
				// An expanded group without children is colored, iconed and announced as
				// collapsed.
				if (isExpanded && childCount > 0) {
					lblListHeader.setTextColor(this.resImgAdapterContext.getResources().getColor(R.color.colorHighlightSelectText));
					lblListHeader
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand,  0, 0, 0);
					AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,resImgAdapterTitle, true);
				}
				else {
					lblListHeader.setTextColor(this.resImgAdapterContext.getResources().getColor(R.color.colorHighlightUnSelectText));
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse,  0, 0, 0);
					AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader,resImgAdapterTitle, false);
				}
			} else {
				((ExpandableListView) parent).expandGroup(groupPosition);
				lblListHeader
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,  0, 0);
			}
		}
		// Runs only on the first build of position 0, in either mode.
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
