/*
 * Shows the titles of MediaResponse items as rows of the chapters_item_row layout. Each row's
 * title view is cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.mivonia.professional.ui.resources.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.MediaResponse;

import java.util.List;

public class ResourceCaseStudiesAdapter extends ArrayAdapter<MediaResponse> {
	
	private List<MediaResponse> resCaseAdapterItemList;
	private LayoutInflater resCaseAdapterInflater;
	
	public ResourceCaseStudiesAdapter(Activity context, List<MediaResponse> resourcesItemList ) {
		super(context,R.layout.chapters_item_row,resourcesItemList);
		this.resCaseAdapterItemList = resourcesItemList;
		this.resCaseAdapterInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count comes from the constructor's list, and a null list gives an empty view.
		if (resCaseAdapterItemList != null) {
			return resCaseAdapterItemList.size();
		}
		return 0;
	}

	@NonNull
	@Override
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		ViewHolder resCaseAdapterViewHolder;
		if (view == null) {
			view=resCaseAdapterInflater.inflate(R.layout.chapters_item_row,parent,false);
			resCaseAdapterViewHolder = new ViewHolder();
			resCaseAdapterViewHolder.mChapterName = (TextView) view.findViewById(R.id.mTvOrderNumber);
			view.setTag(resCaseAdapterViewHolder);
		}
		else
			resCaseAdapterViewHolder= (ViewHolder) view.getTag();
		// position stays below getCount, since the list view only asks for rows within that count.
		MediaResponse resourceItem = resCaseAdapterItemList.get(position);
		resCaseAdapterViewHolder.mChapterName.setText(resourceItem.getTitle());
		return view;

	}

	//Saving the data to avoid multiple call of findViewById (improve performance)
	class ViewHolder{
		private TextView mChapterName;
    }

}
