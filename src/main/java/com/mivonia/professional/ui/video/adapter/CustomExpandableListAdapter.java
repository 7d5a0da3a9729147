/*
 * Adapts video groups for an ExpandableListView: headers gives the group titles, and videos maps
 * each group index to its VideoResponse children. isSection picks the behaviour: sectioned groups
 * show an expand or collapse icon, while name groups are expanded as they are drawn. Child rows
 * show the download state, a delete button for downloaded files and a highlight from selectedIds.
 * Taps and long presses go to VideoFragment's listener, and a delete writes the list back through
 * the fragment.
 */
package com.mivonia.professional.ui.video.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.video.VideoFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * VideoFragment's grouped video list. By section the groups open and close; by name they all stay
 * open. A tap and a long press on a video go to VideoFragment's ItemClickListener; selected videos
 * (selectedIds: group index to child indexes) are highlighted. A downloaded video can be deleted
 * from the device.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group index to selected child indexes as strings; {1: ["0", "2"]} highlights the first and
     * third videos of group 1. This class only reads it.
     */
    public HashMap<Integer, List<String>> selectedIds = new HashMap<>();
    /**
     * True from the first long press until showView clears it.
     */
    public boolean videoAdapterIsLongPress;
    private final Activity context;
    private final List<String> headers;
    private final HashMap<Integer, List<VideoResponse>> videos;
    private final boolean isSection;
    private final VideoFragment.ItemClickListener listener;
    private final VideoFragment fragment;

    public CustomExpandableListAdapter(Activity context, List<String> headers, HashMap<Integer, List<VideoResponse>> videos,
                                       VideoFragment fragment, boolean isSection, RelativeLayout blockLayout,
                                       VideoFragment.ItemClickListener listener) {
        this.context = context;
        this.headers = headers;
        this.videos = videos;
        this.isSection = isSection;
        this.listener = listener;
        this.fragment = fragment;
    }

    /** Leaves the long-press selection state and redraws the rows. */
    public void showView() {
        videoAdapterIsLongPress = false;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<VideoResponse> children = videos.get(groupPosition);
        // A group with no entry in videos counts as empty and does not fail.
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return videos.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_group, parent, false);
        }
        TextView header = convertView.findViewById(R.id.lblListHeader);
        header.setText(headers.get(groupPosition));
        if (isSection) {
            // Sectioned headers show R.drawable.expand while open and R.drawable.collapse while
            // closed.
            header.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.expand : R.drawable.collapse, 0, 0, 0);
        } else {
            ((ExpandableListView) parent).expandGroup(groupPosition);
            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.video_list_item, parent, false);
        }
        final VideoResponse video = (VideoResponse) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tvVideoName)).setText(video.getName());
        // A video that is not online is on the device, so its downloaded label and delete button
        // show.
        convertView.findViewById(R.id.tvVideoDownloaded).setVisibility(video.isOnline() ? View.GONE : View.VISIBLE);
        View delete = convertView.findViewById(R.id.tvVideoDelete);
        delete.setVisibility(video.isOnline() ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            // The file name is the video name with every character other than letters, digits,
            // underscore and whitespace removed, plus ".mp4"; "Knee: Exam" becomes "Knee
            // Exam.mp4".
            new File(new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos"), video.getName().replaceAll("[^\\w\\s]", "") + ".mp4").delete();
            // Marks the video online again, saves the list through the fragment, then redraws so
            // the label and button hide.
            video.setIsOnline(true);
            fragment.updateVideoListinJSFile();
            notifyDataSetChanged();
        });
        List<String> selected = selectedIds.get(groupPosition);
        // Highlights the row when its child index, as a string, is listed under its group in
        // selectedIds.
        convertView.setBackgroundColor(context.getResources().getColor(selected != null && selected.contains(String.valueOf(childPosition))
                ? R.color.text_highlight_long_click_color : R.color.text_highlight_long_click_un_select));
        // A plain tap goes to the listener with both indexes, the same call a long press ends
        // with.
        convertView.setOnClickListener(v -> listener.onChildClick(v, groupPosition, childPosition));
        convertView.setOnLongClickListener(v -> {
            // The first long press starts the selection; it and any later one then select this video.
            if (!videoAdapterIsLongPress) {
                videoAdapterIsLongPress = true;
                listener.onChildLongClick();
            }
            listener.onChildClick(v, groupPosition, childPosition);
            return true;
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
