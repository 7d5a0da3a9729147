/*
 * Feeds an ExpandableListView from string headers and a map from group position to LabtestModel
 * children, rendering both through Html.fromHtml. The isSection flag picks the header style. In
 * section mode the header shows an expand or collapse icon and a matching selected state.
 * Otherwise every header that is drawn forces its group open and shows no icon, so children stay
 * visible. Views are inflated only when no recycled view is passed and the inflater service is
 * available; when inflation does not happen, null is returned.
 */
package com.mivonia.professional.ui.resources.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.LabtestModel;

import java.util.HashMap;
import java.util.List;

public class LabTestAdapter extends BaseExpandableListAdapter{

	private Context resImgAdapterContext;
	private List<String> resImgAdapterListDataHeader;
	private HashMap<Integer, List<LabtestModel>> resImgAdapterListDataChild;
	/**
	 * True for collapsible headers with icons; false makes getGroupView expand each group as it is
	 * drawn.
	 */
	private boolean resImgAdapterIsSection;
	
	public LabTestAdapter(Context context, List<String> listDataHeader,
						  HashMap<Integer, List<LabtestModel>> listChildData, boolean isSection) {
		this.resImgAdapterContext = context;
		this.resImgAdapterListDataHeader = listDataHeader;
		this.resImgAdapterListDataChild = listChildData;
		this.resImgAdapterIsSection = isSection;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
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
		final LabtestModel resImgAdapterItem = (LabtestModel) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater viewInflater = (LayoutInflater) this.resImgAdapterContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (viewInflater != null) {
				convertView = viewInflater.inflate(R.layout.list_item, null);
				convertView.setTag(resImgAdapterItem);
			}
		}
		if(convertView != null) {

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);

			// The test reads the file name, but the replace acts on the display name: a name such
			// as "Panel.html" is shown as "Panel", and a name without that suffix is shown as is.
			if (resImgAdapterItem.getFileName().contains(".html")) {
				txtListChild.setText(Html.fromHtml(resImgAdapterItem.getName().replace(".html", "")));
			} else {
				txtListChild.setText(Html.fromHtml(resImgAdapterItem.getName()));
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<LabtestModel> resImgAdapterListChild = this.resImgAdapterListDataChild.get(groupPosition);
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
			// Only section mode tracks expansion, and setSelected mirrors the expanded state on
			// the label.
			if (resImgAdapterIsSection) {
				// An expanded group with no children is treated as collapsed: it is unselected and
				// gets the collapse icon.
				if (isExpanded && childCount > 0) {
					lblListHeader.setSelected(true);
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);

				}
				else {
					lblListHeader.setSelected(false);
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
				}
			} else {
				((ExpandableListView) parent).expandGroup(groupPosition);
				lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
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
