/*
 * Lists Sections titles in a list widget, one row each, using the chapters row layout. A
 * ViewHolder is stored in each row's tag, so the title TextView is looked up only when the row is
 * first inflated. The count and the row contents both come from the list passed in, which is also
 * handed to ArrayAdapter.
 */
package com.mivonia.professional.ui.medicaltopics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.Sections;

import java.util.List;

public class SectionsAdapter extends ArrayAdapter<Sections> {

    private List<Sections> sectionAdapterItemList;
    private LayoutInflater sectionAdapterInflater;

    public SectionsAdapter(Activity context, List<Sections> sectionAdapterItems) {
        super(context, R.layout.chapters_item_row, sectionAdapterItems);
        this.sectionAdapterItemList = sectionAdapterItems;
        // The inflater is fetched once from the activity and reused for every new row.
        this.sectionAdapterInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of failing.
        if (sectionAdapterItemList != null) {
            return sectionAdapterItemList.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the parent, while the list itself adds the row.
            convertView = sectionAdapterInflater.inflate(R.layout.chapters_item_row,
                    parent, false);

            viewHolder = new ViewHolder();

            viewHolder.mChapterName = convertView.findViewById(R.id.mTvOrderNumber);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder that the branch above stored in its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Sections sectionAdapterItem = sectionAdapterItemList.get(position);
        viewHolder.mChapterName.setText(sectionAdapterItem.getTitle());

        return convertView;
    }

    class ViewHolder {
        private TextView mChapterName;
    }
}
