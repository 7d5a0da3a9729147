/*
 * Lists topic locations as underlined, HTML-rendered links in a RecyclerView, with a parallel list
 * of topic ids at the same positions. Tapping a row opens a TopicsFragment over container_fragment
 * that carries the topic name and id, and the tap also saves both values to StorageUtil. The first
 * constructor sets the video mode. That mode adds the VideoResponse to the arguments, calls
 * setvalues(true) on dataTransfer and names the back-stack entry VideoPlayFragment. The second
 * constructor leaves video mode off.
 */
package com.mivonia.professional.ui.resources.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.video.DataTransfer;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;

public class RecyclerLocationAdapter extends  RecyclerView.Adapter<RecyclerLocationAdapter.ItemViewHolder> {

    public Activity mContext;
    /**
     * Must be as long as topicId, since a click at position n reads both lists at n; getItemCount
     * counts only this list.
     */
    private ArrayList location;
    private ArrayList topicId;
    VideoResponse videoresponse;
    /**
     * Stays false with the three-argument constructor, so dataTransfer and videoresponse are then
     * never read.
     */
    boolean isVideo = false;
    DataTransfer dataTransfer;

    public RecyclerLocationAdapter(Activity mContext, VideoPlayFragment dataTransfer, ArrayList<String> locationArrays, ArrayList<String> nodeIds, boolean isVdo, VideoResponse videoresponse) {
        this.mContext = mContext;
        this.location = locationArrays;
        this.topicId = nodeIds;
        this.isVideo = isVdo;
        this.dataTransfer = dataTransfer;
        this.videoresponse = videoresponse;
    }

    public RecyclerLocationAdapter(Activity mContext, ArrayList locationArrays, ArrayList nodeIds) {
        this.mContext = mContext;
        this.location = locationArrays;
        this.topicId = nodeIds;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        try {
            holder.lblListItem.setTag(position);
            holder.lblListItem.setPaintFlags(holder.lblListItem.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Concatenating with an empty string turns any element into text before HTML parsing;
            // an exception here is printed and the click listener is still set below.
            holder.lblListItem.setText(Html.fromHtml("" + location.get(position)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.lblListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, so the listener reads the entries at
                // that bound position.
                TopicsFragment chaptersFragment = new TopicsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("topicName", location.get(position).toString());
                bundle.putString("topicId", topicId.get(position).toString());
                StorageUtil.getInstance(mContext.getApplicationContext()).setString("topicName", location.get(position).toString());
                StorageUtil.getInstance(mContext.getApplicationContext()).setString("topicId", topicId.get(position).toString());

                if(isVideo) {

                    bundle.putSerializable("videoResponse", videoresponse);
                    dataTransfer.setvalues(true);
                    // add keeps the current fragment under the new one, and the back-stack entry
                    // lets Back remove the TopicsFragment again.
                    mContext.getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, chaptersFragment, "resourceImageDetail")
                            .addToBackStack("VideoPlayFragment").commit();
                }
                else {
                    mContext.getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, chaptersFragment, "resourceImageDetail")
                            .addToBackStack("RelatedTopic").commit();
                }

                // commit only schedules the transaction, so arguments set here are in place before
                // the fragment is created.
                chaptersFragment.setArguments(bundle);

            }
        });


    }

    @Override
    public int getItemCount() {
        return location.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView lblListItem;


        ItemViewHolder(View itemView) {
            super(itemView);
            lblListItem = itemView.findViewById(R.id.lblListItem);

        }
    }
}
