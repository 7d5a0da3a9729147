/*
 * Shows ChapterTopics titles in a list using the chapters_item_row layout, with a ViewHolder
 * cached in each row's tag. The first row requests accessibility focus after it is laid out, and
 * every other row clears it.
 */
package com.mivonia.professional.ui.resources.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.ChapterTopics;

import java.util.List;

public class LabValuesAdapter extends ArrayAdapter<ChapterTopics> {

	private List<ChapterTopics> labAdapterItemList;
	private LayoutInflater labAdapterInflater;

	public LabValuesAdapter(Activity context, List<ChapterTopics> chapters ) {
		super(context,R.layout.chapters_item_row,chapters);
		this.labAdapterItemList = chapters;
		this.labAdapterInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Counts from the list given to the constructor and returns 0 when that list is null.
		if (labAdapterItemList != null) {
			return labAdapterItemList.size();
		}
		return 0;
	}

	@NonNull
	@Override
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view=labAdapterInflater.inflate(R.layout.chapters_item_row,parent,false);
			viewHolder = new ViewHolder();
			viewHolder.mLabValuesName = view.findViewById(R.id.mTvOrderNumber);
			viewHolder.linear = view.findViewById(R.id.linear);
			view.setTag(viewHolder);
		}
		else
			viewHolder= (ViewHolder) view.getTag();
		ChapterTopics item = labAdapterItemList.get(position);
		viewHolder.mLabValuesName.setText(item.getTitle());
		if (position == 0) {
			// Posting delays the focus request until the row has been handed back to the list and
			// attached, instead of acting on a view still being bound.
			viewHolder.linear.post(new Runnable() {
				@Override
				public void run() {
					viewHolder.linear.removeCallbacks(this);
					viewHolder.linear.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
				}});
		}else {
			// A recycled row that held focus as position 0 loses that focus when it is rebound to
			// another position.
			viewHolder.linear.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
		}
		return view;

	}

	// Save data to avoid multiple call findViewById (improve performance)
	class ViewHolder {
		private TextView mLabValuesName;
		LinearLayout linear;
	}

}
