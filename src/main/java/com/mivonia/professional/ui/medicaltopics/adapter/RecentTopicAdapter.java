/*
 * Shows recent topics in a RecyclerView, one text row per topic name, and passes a tapped row's
 * RecentTopic to an optional listener. Rows are inflated without being attached, and bind only
 * sets the name. Each holder's click handler reads the adapter's current list at the holder's
 * adapter position. updateData refills the list given at construction and redraws every row.
 */
package com.mivonia.professional.ui.medicaltopics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.RecentTopic;

import java.util.List;

public class RecentTopicAdapter extends RecyclerView.Adapter<RecentTopicAdapter.RecentTopicViewHolder> {

    /** Each adapter's own list and listener, which its view holders' click handler reaches. */
    private List<RecentTopic> recentTopics;
    private OnItemClickListener listener;

    public RecentTopicAdapter(List<RecentTopic> recentTopics) {
        this.recentTopics = recentTopics;
    }

    @Override
    public RecentTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_topic_recycler, parent, false);
        return new RecentTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentTopicViewHolder holder, int position) {
        holder.bind(recentTopics.get(position));
    }

    @Override
    public int getItemCount() {
        return recentTopics.size();
    }

    public void updateData(List<RecentTopic> recentTopics) {
        // Clears and refills the list passed to the constructor rather than replacing it, so that
        // list must be mutable.
        this.recentTopics.clear();
        this.recentTopics.addAll(recentTopics);
        // Rebinds every visible row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    public class RecentTopicViewHolder extends RecyclerView.ViewHolder {

        private TextView RecyclerTopic;

        public RecentTopicViewHolder(View itemView) {
            super(itemView);
            RecyclerTopic = itemView.findViewById(R.id.tvRecyclerText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before a layout pass, and such clicks are ignored. Clicks made before a
                    // listener is set are dropped too.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(recentTopics.get(position));
                    }
                }
            });
        }

        public void bind(RecentTopic recentTopic) {
            RecyclerTopic.setText(recentTopic.getTopicName());
        }
    }

    /**
     * The listener can be set or replaced at any time, because holders read this field on each
     * click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecentTopic recentTopic);
    }
}
