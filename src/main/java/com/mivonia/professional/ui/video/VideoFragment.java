/*
 * Shows the saved video catalogue as an expandable list and lets the user either play one video or
 * select up to ten online videos and download them for offline use. The view is built in
 * onCreateView: the list is read from a JSON file in the app's files directory, grouped by section
 * or by name, and narrowed by a content-type filter from a popup. Tapping a row streams the video
 * or opens the local copy. A long press opens an action mode whose action item looks up each
 * selected video's MP4 sources through the Catalog and passes the resulting URLs to
 * VideoDownloadTask, which queues them one at a time with DownloadManager and polls their
 * progress. A completion receiver then moves the finished files from an external staging folder
 * into internal storage and rewrites a script listing the downloaded names.
 */
package com.mivonia.professional.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.ui.video.adapter.CustomExpandableListAdapter;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.VideoUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;

public class VideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that getVideoListView can hand the list to other classes without a fragment
     * reference; it always points at the list of the most recently created view.
     */
    static ExpandableListView videoListView;
    private TextView tvvideosExam, tvvideosAll, tvvideosprocedure, tvvideosrehab;
    /**
     * Set to this in initialization, so it refers to the last instance whose view was created.
     */
    @SuppressLint("StaticFieldLeak")
    public static VideoFragment videoFragm;
    /**
     * Built in setOnClickListener and passed to every adapter that setListView creates; the
     * adapter calls it for child taps and long presses.
     */
    ItemClickListener itemClickListener;
    static ImageView videoNext;
    private Toolbar videoToolbar;
    /**
     * videoResponseList is the full catalogue read in getVideoList. videoResponseListtemp is what
     * is currently shown after the content-type filter; under "All" it is the same list object as
     * the full one, not a copy.
     */
    private List<VideoResponse> videoResponseList, videoResponseListtemp;
    private Spinner videoTopSpinner;
    private TextView videoTextView, videoErrtext;
    private RelativeLayout videoTitle;
    private LinearLayout videoErrorPage;
    private View videoRootView;
    public RelativeLayout videoBlockLayout;
    private CustomExpandableListAdapter videoExpandableListAdapter;
    private ActionMode videoActionMode;
    /**
     * The account id and policy key are read from StorageUtil in onActionItemClicked before each
     * Catalog lookup. videoNextFragment stores "AboutHomeFragment" once About has been opened, so
     * the Next button can reopen it.
     */
    private String videoAcc_id, videoPolicy_key, videoId, videoParentTitle = "",  videoNextFragment = "";
    /**
     * Arguments of the last play fragment opened by inflateVideoPlayFragment; the Next button
     * reuses them, and opening About clears them.
     */
    private Bundle videoBundle = null;
    /**
     * Passes the current selection to getVideoUrl, which copies it into a local variable at call
     * time, so later reassignment does not affect a lookup already started.
     */
    private VideoResponse videoResp;
    private List<VideoResponse> videoRespList;
    private int videoSelectedSize;
    private File internalVideoFolder;
    private File externalVideoFolder;
    /**
     * Static because getTarget is a static method and writes its thumbnails under this folder; it
     * is set in setVideoPath.
     */
    static File imagethumbnailpath;
    private List<String> urlList;
    /**
     * Assigned only in initialization, so tap and download handling use the connectivity found
     * when the view was created.
     */
    private Boolean videoIsInternetPresent;
    private StorageUtil videoStore;
    private ProfessionalApplication videoApplication;
    /**
     * The most recent download task; the dialog's cancel button and onDestroy check its status
     * before cancelling it.
     */
    private VideoDownloadTask videoDownloadTask;
    private ProgressDialog videoLoaderDialog;
    /**
     * Assigned in DownloadData when the first file is queued; the poll loop and the cancel handler
     * both use it after that point.
     */
    private DownloadManager videoDownloadManager;
    /**
     * Id of the most recently queued request. The poll loop queries it, and downloadReceiver acts
     * only when a completion carries this id.
     */
    private long videoDownloadId;
    /**
     * Used by getVideoUrl; the action-mode lookup callbacks use a local list of the same name
     * instead.
     */
    private List<String> errorVideoList = new ArrayList<>();
    /**
     * Read from VideoUtils.getVideoAccId when the view is created; when no account keys are
     * stored, it decides whether getVideoUrl is tried or the user gets a failure toast.
     */
    private boolean accIdFlag;
    /**
     * Replaced by each VideoDownloadTask constructor and filled with every DownloadManager id that
     * task queues, so the cancel button can remove all of them.
     */
    private List<Long> videoRequestIdList;
    private ImageView ivFilter;
    private List<String> videoSpinnerValue = new ArrayList<>();
    private PopupWindow popWindow;
    /**
     * Text of the last filter row tapped in the popup; it starts as "All" to match the ticked row.
     */
    private String mFilterBy = "All";

    public static ExpandableListView getVideoListView() {
        return videoListView;
    }

    public static ImageView getVideoNext() {
        return videoNext;
    }

    /**
     * Keys are group positions 0 to n-1 in the sorted header order, and values are the videos in
     * each group. It is rebuilt on each setListView call; when grouping by section, a video with
     * several sections appears in several groups.
     */
    private HashMap<Integer, List<VideoResponse>> videoChildList;
    /**
     * Switched to CHOICE_MODE_NONE when the action mode is created.
     */
    int expandableListSelectionType = AbsListView.CHOICE_MODE_MULTIPLE;
    private View popupView = null;
    /**
     * Order matters: initialization must run first because it finds the views, loads
     * videoApplication (which setProgressDialog needs) and fills the spinner. getVideoList fills
     * videoResponseListtemp before any list is drawn. setListView is not called here; the list is
     * drawn when the spinner reports a selection or a filter row is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        videoRootView = inflater.inflate(R.layout.fragment_video, container, false);
        initialization();
        accIdFlag = VideoUtils.getVideoAccId(getActivity());
        setProgressDialog();
        setOnClickListener();
        getVideoList();
        setVideoPath();
        setPopUp();
        return videoRootView;
    }

    /**
     * Installs the group-click pass-through, the child tap and long-press handler used by the
     * adapter, and the spinner listener that redraws the list.
     */
    private void setOnClickListener() {
        // Returning false leaves the tap to ExpandableListView, which expands or collapses the
        // group as usual.
        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View itemView, int itemPosition, long itemId) {
                return false;
            }
        });
        itemClickListener = new ItemClickListener() {
            @Override
            public void onChildClick(View itemView, int itemPosition, int groupPosition) {
                // While the action mode is open, a tap toggles selection instead of playing the
                // video. itemPosition is used as the videoChildList key and groupPosition as the
                // index inside that group; selectedIds stores these indexes as strings under the
                // group key.
                if (videoActionMode != null) {
                    if (videoChildList.get(itemPosition).get(groupPosition).isOnline()) {
                        if (videoExpandableListAdapter.selectedIds.containsKey(itemPosition) && videoExpandableListAdapter.selectedIds.get(itemPosition).contains(String.valueOf(groupPosition))) {
                            itemView.setBackgroundColor(getActivity().getResources().getColor(R.color.text_highlight_long_click_un_select));
                            videoExpandableListAdapter.selectedIds.get(itemPosition).remove(String.valueOf(groupPosition));
                        } else {
                            // The count is checked before adding, so a selection can hold at most
                            // ten videos; the eleventh tap only shows the limit alert and nothing
                            // is added.
                            if (getSelectedChildCount() < 10) {
                                itemView.setBackgroundColor(getActivity().getResources().getColor(R.color.text_highlight_long_click_color));
                                // When the key is absent, get returns null, so a new list is used;
                                // the null check inside cannot pass in this branch.
                                if (!videoExpandableListAdapter.selectedIds.containsKey(itemPosition)) {
                                    List<String> childValue = new ArrayList<>();
                                    if (videoExpandableListAdapter.selectedIds.get(itemPosition) != null) {
                                        childValue = videoExpandableListAdapter.selectedIds.get(itemPosition);
                                    }
                                    childValue.add(String.valueOf(groupPosition));
                                    videoExpandableListAdapter.selectedIds.put(itemPosition, childValue);
                                } else {
                                    videoExpandableListAdapter.selectedIds.get(itemPosition).add(String.valueOf(groupPosition));
                                }
                            } else {
                                showAlert(videoApplication.getString(R.string.exceedTheLimit));
                            }
                        }
                    } else {
                        // A row whose isOnline is false is handled as already on the device: it
                        // cannot be selected for download, and a plain tap plays it from
                        // downloadvideos.
                        Toast.makeText(getActivity(), R.string.alreadyDownloaded, Toast.LENGTH_LONG).show();
                    }
                    // Deselecting the last row closes the action mode, and destroyActionMode
                    // clears selectedIds.
                    if (getSelectedChildCount() == 0) {
                        destroyActionMode();
                    }
                } else {
                    // Outside the action mode: an online video with a connection is streamed with
                    // an empty path, an offline video plays from its local file whether or not
                    // there is a connection, and an online video without a connection shows the
                    // error page.
                    videoExpandableListAdapter.showView();
                    VideoResponse resp = videoChildList.get(itemPosition).get(groupPosition);
                    if (videoIsInternetPresent) {
                        if (resp.isOnline()) {
                            inflateVideoPlayFragment(getActivity(), resp, "");
                        } else {
                            getVideoFileFromDirectory(resp);
                        }
                    } else {
                        if (resp.isOnline()) {
                            videoBlockLayout.setVisibility(View.GONE);
                            videoErrorPage.setVisibility(View.VISIBLE);
                            videoErrorPage.bringToFront();
                            videoErrtext.setText(R.string.not_connected);
                            videoNext.setVisibility(View.GONE);
                        } else {
                            getVideoFileFromDirectory(resp);
                        }
                    }
                }
                setActionModeTitle();
            }

            @Override
            public void onChildLongClick() {
                // The action mode starts only when the adapter has flagged a long press. The title
                // bar and toolbar are hidden until destroyActionMode or onPostExecute shows them
                // again.
                if (videoExpandableListAdapter.videoAdapterIsLongPress) {
                    videoActionMode = getActivity().startActionMode(new ActionBarCallBack());
                    videoTitle.setVisibility(View.GONE);
                    videoToolbar.setVisibility(View.GONE);
                    setActionModeTitle();
                }

            }
        };
        videoTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Regroups the currently filtered list rather than the full one, so a content-type
                // filter stays in place when the user switches between section and name grouping.
                setListView(videoResponseListtemp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Action-mode callbacks that turn the current selection into a batch download.
     */
    class ActionBarCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            expandableListSelectionType = AbsListView.CHOICE_MODE_NONE;
            getActivity().getMenuInflater().inflate(R.menu.video_download, menu);
            // This first title is the list's checked count; onChildLongClick replaces it right
            // away through setActionModeTitle with the selected count from selectedIds.
            mode.setTitle(String.valueOf(videoListView.getCheckedItemCount()));
            videoActionMode = mode;
            return true;
        }

        /**
         * Returning false tells the framework the menu was not changed.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        /**
         * Any action item starts the download; the item id is not checked. The loop starts an
         * asynchronous lookup per selected video, and the callbacks, not this method, later decide
         * when VideoDownloadTask runs.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            try {
                // These lists are local to one tap and shared by every lookup callback of that
                // batch, so all videos of the batch collect into the same three lists. The fields
                // with the same names are not touched here.
                final List<VideoResponse> videoRespList = new ArrayList<>();
                final List<String> urlList = new ArrayList<>();
                final List<String> imageList = new ArrayList<>();
                final List<String> errorVideoList = new ArrayList<>();
                // Captured before any lookup starts. Each callback compares the growing urlList
                // with it, so the batch download starts only once every selected video has
                // resolved. A video that errors or has no MP4 collection never adds to urlList
                // and lowers this count instead.
                videoSelectedSize = getSelectedChildCount();
                videoBlockLayout.setVisibility(View.VISIBLE);
                // selectedIds is read here, before mode.finish() clears it. Each callback captures
                // its own resp, so clearing the selection afterwards does not affect lookups
                // already started.
                for (Integer parentPosition : videoExpandableListAdapter.selectedIds.keySet()) {
                    List<String> childPositionList = videoExpandableListAdapter.selectedIds.get(parentPosition);
                    for (int i = 0; i < childPositionList.size(); i++) {
                        int childPosition = Integer.parseInt(childPositionList.get(i));
                        VideoResponse resp = videoChildList.get(parentPosition).get(childPosition);
                        videoId = resp.getVideoId();
                        if (resp.isOnline()) {
                            if (videoIsInternetPresent) {
                                // When both stored keys are empty, getVideoUrl is used; it
                                // downloads this one video in its own task as soon as it resolves.
                                // When only one of the two keys is empty, neither branch runs and
                                // the video is skipped without a message.
                                if (videoStore.getString("videoAccId").equals("") && videoStore.getString("videoPolicyKey").equals("")) {
                                    if (accIdFlag) {
                                        videoResp = resp;
                                        getVideoUrl(videoAcc_id, videoPolicy_key, videoId);
                                    } else {
                                        videoBlockLayout.setVisibility(View.GONE);
                                        videoErrorPage.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                                        videoLoaderDialog.dismiss();
                                    }
                                } else {
                                    if (!videoStore.getString("videoAccId").equals("") && !videoStore.getString("videoPolicyKey").equals("")) {
                                        videoAcc_id = videoStore.getString("videoAccId");
                                        videoPolicy_key = videoStore.getString("videoPolicyKey");
                                        videoBlockLayout.setVisibility(View.VISIBLE);
                                        // A new Catalog is made for each video. The three lists
                                        // grow in the order the callbacks run, not in selection
                                        // order, but they stay aligned index by index because each
                                        // success adds to all three together.
                                        Catalog catalog = new Catalog(new EventEmitterImpl(), videoAcc_id, videoPolicy_key);
                                        catalog.findVideoByID(resp.getVideoId(), new VideoListener() {
                                            @Override
                                            public void onVideo(Video video) {
                                                String videoUrl;
                                                SourceCollection collection = video.getSourceCollections().get(DeliveryType.MP4);
                                                // No MP4 collection means the video counts as
                                                // resolved but adds no URL, so the expected count
                                                // drops by one.
                                                if (null == collection) {
                                                    videoSelectedSize--;
                                                    // Example: three videos are selected. The first
                                                    // resolves, giving one URL with a size of 3. The
                                                    // second has no MP4 collection, so the size drops to
                                                    // 2. The third resolves, giving two URLs that equal
                                                    // the size of 2, so the download starts. If every
                                                    // video failed, urlList would stay empty and no
                                                    // download would start.
                                                    if(videoSelectedSize == urlList.size() && !urlList.isEmpty()){
                                                        errorVideoList.clear();
                                                        videoBlockLayout.setVisibility(View.GONE);
                                                        VideoDownloadTask(videoRespList, urlList, imageList);
                                                    }
                                                    return;
                                                } else {
                                                    Set<Source> sources = collection.getSources();
                                                    // pick the source with the smallest file size
                                                    int fileSize;
                                                    // Picks the source with the smallest size. Example:
                                                    // with sizes 800, 300 and 500 in the set's iteration
                                                    // order, the sorted minimum is 300 and the second
                                                    // loop stops at index 1, the first source whose size
                                                    // equals it.
                                                    int sourceCount = sources.size();
                                                    List<Integer> fileSizes = new ArrayList<>();
                                                    for (int sourceIndex = 0; sourceIndex < sourceCount; sourceIndex++) {
                                                        fileSize = (int) ((Source) sources.toArray()[sourceIndex]).getProperties().get("size");
                                                        fileSizes.add(fileSize);
                                                    }
                                                    Collections.sort(fileSizes);
                                                    int smallestIndex = 0;
                                                    for (int sourceIndex = 0; sourceIndex < fileSizes.size(); sourceIndex++) {
                                                        int candidateSize = (int) ((Source) sources.toArray()[sourceIndex]).getProperties().get("size");
                                                        if (candidateSize == (fileSizes.get(0))) {
                                                            smallestIndex = sourceIndex;
                                                            break;
                                                        }
                                                    }
                                                    Source source = (Source) sources.toArray()[smallestIndex];
                                                    videoUrl = source.getUrl();
                                                    // The still image URL goes in at the same index as
                                                    // the video URL, so VideoDownloadTask can save the
                                                    // matching thumbnail under the video's name.
                                                    String imgUrl = video.getProperties().get("stillImageUri").toString();
                                                    imageList.add(imgUrl);
                                                    urlList.add(videoUrl);
                                                    videoRespList.add(resp);
                                                    if(videoSelectedSize == urlList.size()){
                                                        errorVideoList.clear();
                                                        videoBlockLayout.setVisibility(View.GONE);
                                                        VideoDownloadTask(videoRespList, urlList, imageList);
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(String error) {
                                                videoBlockLayout.setVisibility(View.GONE);
                                                String errorId = "";
                                                // For an error text ending in "video_id=abc",
                                                // parts[1] is "abc". Text after a second "video_id="
                                                // would be cut off at that point.
                                                if(!error.isEmpty() && error.contains("video_id=")){
                                                    String[] parts = error.split("video_id=");
                                                    errorId = parts[1];
                                                    errorVideoList.add(errorId);
                                                }
                                                // Finds the failed video by id in the full list,
                                                // only to show its name in the toast; the toast is
                                                // skipped if the fragment is no longer attached.
                                                for (int j = 0; j < videoResponseList.size(); j++) {
                                                        if(videoResponseList.get(j).getVideoId().equals(resp.getVideoId())){
                                                            if(!error.isEmpty()) {
                                                                if(getActivity()!=null) {
                                                                    errorVideoList.add(errorId);
                                                                    Toast.makeText(getActivity(), getString(R.string.videoTxt) + " " + videoResponseList.get(j).getName() + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                            break;
                                                        }
                                                }
                                                // The list is emptied before returning, so no ids
                                                // carry over to later callbacks of the batch.
                                                if(errorVideoList.size()>0){
                                                    errorVideoList.clear();
                                                }
                                                // A failed lookup counts as resolved without a URL,
                                                // like a missing MP4 collection. If it is the last
                                                // one outstanding and other videos resolved earlier,
                                                // the download starts here with those.
                                                videoSelectedSize--;
                                                if(videoSelectedSize == urlList.size() && !urlList.isEmpty()){
                                                    VideoDownloadTask(videoRespList, urlList, imageList);
                                                }
                                                videoBlockLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Without a connection, break only leaves the loop over the
                                // current group; the outer loop goes on to the next group, which
                                // reaches this branch again and shows the toast again.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.turnOnInternet, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ending the mode runs onDestroyActionMode and therefore destroyActionMode, which
            // clears the selection and restores the title bar; lookups already started still
            // report back later.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            destroyActionMode();
        }
    }

    /**
     * Sums the sizes of every group's list. Example: {0: ["1", "3"], 2: ["0"]} gives 3.
     */
    private int getSelectedChildCount() {
        int totalSelectedChildCount = 0;
        for (Integer parentPosition : videoExpandableListAdapter.selectedIds.keySet()) {
            totalSelectedChildCount += videoExpandableListAdapter.selectedIds.get(parentPosition).size();
        }
        return totalSelectedChildCount;
    }

    /**
     * Does nothing while no action mode is open, so onChildClick can call it on every tap.
     */
    private void setActionModeTitle() {
        if (videoActionMode != null) {
            videoActionMode.setTitle(getSelectedChildCount() + " " + videoApplication.getString(R.string.selected));
        }
    }

    /**
     * Reads the catalogue from Json/<VIDEOS>.json under the VERSION2 folder of the files
     * directory, parses it with Gson into VideoResponse objects and refreshes their online flags.
     * Any exception is only printed, which leaves videoResponseListtemp as an empty list.
     */
    private void getVideoList() {
        videoResponseListtemp = new ArrayList<>();
        try {
            File dir = new File(ProfessionalApplication.getFilesDirectory(), Configuration.VERSION2);
            // Popping the back stack does not stop this method; it still goes on to read the file.
            if(!dir.exists()){
                getFragmentManager().popBackStack();
            }
            File dirImages = new File(dir.getAbsolutePath(), "Json");
            File dest = new File(dirImages.getAbsolutePath(), Configuration.VIDEOS + ".json");
            String json = HomeActivity.readFile(dest.getAbsolutePath());
            Type listType = new TypeToken<List<VideoResponse>>() {
            }.getType();
            videoResponseList = new Gson().fromJson(json, listType);
            // Refreshes each entry's online flag before the list is first drawn; downloadReceiver
            // calls it again after files arrive.
            VideoUtils.checkVideoExist(videoResponseList);
            videoResponseListtemp = videoResponseList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DownloadManager writes into externalVideoFolder on external storage. downloadReceiver copies that
     * folder into internalVideoFolder in internal files and then deletes the external folder.
     */
    private void setVideoPath(){
        // The folder name "downloadvideos" must match getVideoFileFromDirectory and
        // updateVideoListinJSFile, which build the same path on their own.
        internalVideoFolder = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
        imagethumbnailpath = new File(ProfessionalApplication.getFilesDirectory(), "imagethumbnails");
        if (!internalVideoFolder.exists()) {
            internalVideoFolder.mkdirs();
        }
        if(!imagethumbnailpath.exists()){
            imagethumbnailpath.mkdirs();
        }
        // The staging path here must match the folder DownloadData writes into, because
        // downloadReceiver copies and deletes it as a whole.
        File my_folder = new File(ProfessionalApplication.getExternalFileDirectory(), Configuration.VIDEO_VERSION);
        externalVideoFolder = new File(my_folder.getAbsolutePath(), "Videos");
    }

    /**
     * Builds one reusable, non-cancellable progress dialog with a 0 to 100 range. Only its neutral
     * button can stop a download.
     */
    private void setProgressDialog() {
        videoLoaderDialog = new ProgressDialog(getActivity());
        videoLoaderDialog.setIndeterminate(false);
        videoLoaderDialog.setMax(100);
        videoLoaderDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        videoLoaderDialog.setCancelable(false);
        videoLoaderDialog.setTitle(videoApplication.getString(R.string.downloadingVideo));
        videoLoaderDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (videoDownloadTask != null) {
                    // Cancelling an AsyncTask makes it skip onPostExecute, so this handler
                    // restores the dialog, overlay, title bar and list itself and reports failure.
                    if (videoDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                        videoDownloadTask.cancel(true);
                        videoLoaderDialog.setProgress(0);
                        videoLoaderDialog.dismiss();
                        // Removes every request this batch queued, including files that already
                        // finished.
                        if (!videoRequestIdList.isEmpty()) {
                            for (long reqId : videoRequestIdList) {
                                videoDownloadManager.remove(reqId);
                            }
                        }
                        videoBlockLayout.setVisibility(View.GONE);
                        videoTitle.setVisibility(View.VISIBLE);
                        videoToolbar.setVisibility(View.VISIBLE);
                        videoExpandableListAdapter.notifyDataSetChanged();
                        showAlert(getString(R.string.downloadFailed));
                    }
                }
            }
        });
    }

    /**
     * Must run after videoRootView is inflated, because it looks up every view in it. The toolbar
     * and its title come from the activity instead.
     */
    private void initialization(){
        videoApplication = (ProfessionalApplication) getActivity().getApplication();
        ConnectionDetector videoConnectionDetector = new ConnectionDetector(getActivity().getApplicationContext());
        videoStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // Connectivity is sampled only here; see videoIsInternetPresent.
        videoIsInternetPresent = videoConnectionDetector.isConnectingToInternet();
        videoListView = (ExpandableListView) videoRootView.findViewById(R.id.mIVlListView);
        videoErrorPage = (LinearLayout) videoRootView.findViewById(R.id.mErrorPage);
        videoTitle = (RelativeLayout) videoRootView.findViewById(R.id.LLTitle);
        Button button1 = (Button) videoRootView.findViewById(R.id.button1);
        Button button2 = (Button) videoRootView.findViewById(R.id.button2);
        videoErrtext = (TextView) videoRootView.findViewById(R.id.errtextview2);
        videoTopSpinner = (Spinner) videoRootView.findViewById(R.id.tvTitle);
        videoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        videoTextView.setText(R.string.videos);
        videoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
        ivFilter = (ImageView) videoRootView.findViewById(R.id.ivNlFilter);
        videoNext = (ImageView) videoRootView.findViewById(R.id.mIvBmbNext);
        ImageView videoPrevious = (ImageView) videoRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView videoLcAbout = (ImageView) videoRootView.findViewById(R.id.mIvLcAbout);
        videoBlockLayout = (RelativeLayout) videoRootView.findViewById(R.id.pBarLayout);
        videoFragm = this;
        videoToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        videoBlockLayout.setVisibility(View.GONE);
        videoLcAbout.setOnClickListener(this);
        videoPrevious.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        videoNext.setOnClickListener(this);
        // The first entry becomes the spinner's default selection, so the list starts grouped by
        // section.
        videoSpinnerValue.add(getString(R.string.bysection));
        videoSpinnerValue.add(getString(R.string.byname));
        createSpinner(videoTopSpinner, videoSpinnerValue);
        // popWindow is created later in setPopUp; this handler only shows it when the icon is
        // tapped.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.showAsDropDown(ivFilter);
            }
        });
    }

    /**
     * Looks up one video and, on success, downloads it at once in its own VideoDownloadTask. It
     * does not use the batch counter.
     */
    private void getVideoUrl(String accId, String policyKey, String videoId) {
        final List<String> urlList = new ArrayList<>();
        final List<String> imageList = new ArrayList<>();
        final List<VideoResponse> videoRespList = new ArrayList<>();
        videoBlockLayout.setVisibility(View.VISIBLE);
        // Copied now because videoResp may be reassigned by the next selected video before this
        // callback runs.
        final VideoResponse requestResp = videoResp;
        Catalog catalog = new Catalog(new EventEmitterImpl(), accId, policyKey);
        catalog.findVideoByID(videoId, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                String videoUrl;

                SourceCollection collection = video.getSourceCollections()
                        .get(DeliveryType.MP4);
                // Without an MP4 collection, nothing is downloaded and no message is shown.
                if (null == collection) {
                    return;
                } else {
                    Set<Source> sources = collection.getSources();
                    // pick the source with the smallest file size
                    int fileSize;
                    int sourceCount = sources.size();
                    List<Integer> fileSizes = new ArrayList<>();
                    for (int sourceIndex = 0; sourceIndex < sourceCount; sourceIndex++) {
                        fileSize = (int) ((Source) sources.toArray()[sourceIndex]).getProperties().get("size");
                        fileSizes.add(fileSize);
                    }
                    Collections.sort(fileSizes);
                    int smallestIndex = 0;
                    for (int sourceIndex = 0; sourceIndex < fileSizes.size(); sourceIndex++) {
                        int candidateSize = (int) ((Source) sources.toArray()[sourceIndex]).getProperties().get("size");
                        if (candidateSize == (fileSizes.get(0))) {
                            smallestIndex = sourceIndex;
                            break;
                        }
                    }

                    Source source = (Source) sources.toArray()[smallestIndex];
                    videoUrl = source.getUrl();
                    String imgUrl = video.getProperties().get("stillImageUri").toString();
                    imageList.add(imgUrl);
                    urlList.add(videoUrl);
                    videoRespList.add(requestResp);
                    errorVideoList.clear();
                    videoBlockLayout.setVisibility(View.GONE);
                    VideoDownloadTask(videoRespList, urlList, imageList);

                }
            }

            @Override
            public void onError(String error) {
                videoBlockLayout.setVisibility(View.GONE);
                String errorId = "";
                // Same id parsing as the action-mode callback: "video_id=abc" yields "abc".
                if (!error.isEmpty() && error.contains("video_id=")) {
                    String[] parts = error.split("video_id=");
                    errorId = parts[1];
                    errorVideoList.add(errorId);
                }
                for (int j = 0; j < videoResponseList.size(); j++) {
                    if(videoResponseList.get(j).getVideoId().equals(requestResp.getVideoId())){
                        if(!error.isEmpty()) {
                            if(getActivity()!=null) {
                                errorVideoList.add(errorId);
                                Toast.makeText(getActivity(), getString(R.string.videoTxt)+" "+videoResponseList.get(j).getName()+" "+getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                }
                if(errorVideoList.size()>0){
                    errorVideoList.clear();
                }
                videoBlockLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the local file path for a downloaded video with the same name rule DownloadData used
     * when saving it, then opens the play fragment on that path. The file is not checked for
     * existence here.
     */
    private void getVideoFileFromDirectory(VideoResponse resp){
        File TheDirectory = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
        if (!TheDirectory.exists()) {
            TheDirectory.mkdirs();
        }
        String fileName = resp.getName();
        try {
            // Removes every character that is neither a word character nor whitespace. Example:
            // "Knee Exam: Part 1" becomes "Knee Exam Part 1".
            fileName = fileName.replaceAll("[^\\w\\s]", "");
        }catch (Exception e){
            Log.w("EXCEPTION", e);
            videoBlockLayout.setVisibility(View.GONE);
        }
        inflateVideoPlayFragment(getActivity(), resp, TheDirectory.getAbsolutePath() + "/" + fileName + ".mp4");
    }

    /**
     * The three lists must line up by index. isRequestPermission returns true on every path, so
     * the task always starts here.
     */
    public void VideoDownloadTask(List<VideoResponse> result, List<String> urlList, List<String> imageList) {
        if (isRequestPermission()) {
            List<String> httpsUrls = convertToHttpsUrls(urlList);
            //Download Video in local
            videoDownloadTask = new VideoDownloadTask(result, imageList);
            videoDownloadTask.execute(httpsUrls);
        }
    }

    /**
     * Downloads the given URLs one after another on a background thread, tracking each through
     * DownloadManager and reporting per-file progress to the shared dialog.
     */
    public class VideoDownloadTask extends AsyncTask<List<String>, Integer, Void> {
        List<String> imageList = new ArrayList<>();
        List<Boolean> errorsList = new ArrayList<>();
        List<VideoResponse> videoResponse;

        /**
         * Creating the task replaces videoRequestIdList and starts the thumbnail downloads at
         * once, before execute is called.
         */
        VideoDownloadTask(List<VideoResponse> videoResp, List<String> videoImgUrl) {
            videoResponse = videoResp;
            videoRequestIdList = new ArrayList<>();
            imageList = videoImgUrl;
            downloadThumbnail(videoResponse, imageList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            videoLoaderDialog.setMessage("");
            videoLoaderDialog.show();
            // A null number format hides the "x/100" text, so only the percentage is shown.
            videoLoaderDialog.setProgressNumberFormat(null);
        }

        /**
         * Each file is queued and then polled in a loop with no pause until it succeeds or fails.
         * Cancellation is checked before each file and on every poll.
         */
        @Override
        protected Void doInBackground(List<String>... params) {
            try {
                for (int i = 0; i < params[0].size(); i++) {
                    if(isCancelled()){
                        break;
                    }else {
                        if (videoApplication.isNetworkAvailable()) {
                            URL url = new URL(params[0].get(i));
                            Uri uri = Uri.parse(String.valueOf(url));
                            // Index i picks both the URL and the video whose name becomes the file
                            // name, so the two lists must share one order.
                            videoDownloadId = DownloadData(videoResponse.get(i), uri);
                            videoRequestIdList.add(videoDownloadId);
                            boolean videoDownloading = true;
                            // poll the download manager until this download ends
                            while (videoDownloading) {
                                if(isCancelled()){
                                    break;
                                }else {
                                    DownloadManager.Query videoQuery = new DownloadManager.Query();
                                    videoQuery.setFilterById(videoDownloadId);
                                    Cursor videoCursor = videoDownloadManager.query(videoQuery);
                                    try {
                                    // Reads the single row for this id; the column values decide
                                    // both the progress and when polling stops.
                                    videoCursor.moveToFirst();
                                    String localurl = videoCursor.getString(videoCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    int videoDownloadBytes = videoCursor.getInt(videoCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int videoTotalBytes = videoCursor.getInt(videoCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    if (isCancelled()) {
                                        break;
                                    } else if (!videoApplication.isNetworkAvailable()) {
                                        errorsList.add(true);
                                        break;
                                    } else {
                                        final int downloadStatus = videoCursor.getInt(videoCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        // Pending, running and paused statuses keep the loop
                                        // polling; only success or failure ends it. A failed
                                        // download's partial file is deleted.
                                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                            videoDownloading = false;
                                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                                            videoDownloading = false;
                                            errorsList.add(true);
                                            if(localurl!=null) {
                                                File file = new File(Uri.parse(localurl).getPath());
                                                file.delete();
                                            }
                                        }
                                        // Progress resets for each file. Example: 2,500,000 of
                                        // 10,000,000 bytes gives 2,500,000 × 100 / 10,000,000 =
                                        // 25. The long cast keeps the product from overflowing an
                                        // int.
                                        int dl_progress = (int) ((long) videoDownloadBytes * 100 / videoTotalBytes);
                                        publishProgress(dl_progress);
                                    }
                                    } finally {
                                        videoCursor.close();
                                    }
                                }
                            }
                        }else {
                            // No network before queuing marks an error and stops the remaining
                            // files.
                            errorsList.add(true);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorsList.add(true);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            videoLoaderDialog.setProgress(values[0]);
        }

        /**
         * Restores the title bar and list after a run that was not cancelled. When there were no
         * errors, it also rebuilds videodetail.js from the files already in downloadvideos.
         */
        @Override
        protected void onPostExecute(Void result) {
            videoLoaderDialog.setProgress(0);
            videoLoaderDialog.dismiss();
            videoBlockLayout.setVisibility(View.GONE);
            videoTitle.setVisibility(View.VISIBLE);
            videoToolbar.setVisibility(View.VISIBLE);
            videoExpandableListAdapter.notifyDataSetChanged();
            // errorsList only ever receives true, so an empty list means every file succeeded.
            if (!errorsList.isEmpty()) {
                if (!errorsList.contains(true)) {
                    showAlert(videoApplication.getString(R.string.downloadComplete));
                } else {
                    // Connectivity is checked again now, so the toast tells a lost connection
                    // apart from other failures.
                    if (!(videoApplication.isNetworkAvailable())) {
                        Toast.makeText(getActivity(), R.string.turnOnInternet, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.tryAfterSometime, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                showAlert(videoApplication.getString(R.string.downloadComplete));
                updateVideoListinJSFile();
            }
        }



        /**
         * Runs on the background thread. It queues one file into the external staging folder and
         * returns its request id, or 0 when the folder could not be created.
         */
        private long DownloadData(VideoResponse result,  Uri uri) {
            File my_folder = new File(ProfessionalApplication.getExternalFileDirectory(), Configuration.VIDEO_VERSION);
            if (!my_folder.exists()) {
                my_folder.mkdirs();
            }
            File TheDirectory = new File(my_folder.getAbsolutePath(), "Videos");
            if (!TheDirectory.exists()) {
                TheDirectory.mkdirs();
            }
            long downloadReference = 0;

            if (TheDirectory.getAbsoluteFile().exists()) {

                String fileName = result.getName();
                try {
                    fileName = fileName.replaceAll("[^\\w\\s]", "");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Example: a video named "Knee Exam: Part 1" is saved as Videos/Knee Exam Part
                // 1.mp4, the same name getVideoFileFromDirectory looks for later.
                String TheDirPath = TheDirectory.getAbsolutePath() + "/"+ fileName + ".mp4";
                Uri fileURI = Uri.fromFile(new File(TheDirPath));
                videoDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(result.getName());
                request.setDestinationUri(fileURI);
                downloadReference = videoDownloadManager.enqueue(request);
                // Dialog updates must run on the UI thread, and this method runs on the task's
                // background thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        videoLoaderDialog.setMessage(result.getName());
                    }
                });
            }
            return downloadReference;
        }
    }

    /**
     * Rebuilds the header list, videoChildList and a new adapter from the given videos, grouped
     * according to the spinner's current text. The previous selection map goes away with the old
     * adapter.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView(List<VideoResponse> videoResponses) {
        String filterBy = videoTopSpinner.getSelectedItem().toString();
        if (videoResponses != null) {
            if (filterBy.equals(getString(R.string.byname))) {
                List<String> listDataHeader = new ArrayList<>();
                videoChildList = new HashMap<>();
                for (VideoResponse resp : videoResponses) {
                    // Grouping by name uses the whole tags string as the header. Example:
                    // "Exam|Knee" forms its own group and is not split.
                    String Alphabet = resp.getTags();
                    if (Alphabet != null && !listDataHeader.contains(Alphabet)) {
                        listDataHeader.add(Alphabet);
                    }
                }
                if (listDataHeader.size() != 0) {
                    // Headers are sorted case-insensitively, and their positions 0 to n-1 become
                    // the videoChildList keys, so the adapter's group index and the map key match.
                    Collections.sort(listDataHeader, String.CASE_INSENSITIVE_ORDER);
                    int parentPosition = 0;
                    for (String header: listDataHeader) {
                        List<VideoResponse> respList = new ArrayList<>();
                        for (VideoResponse resp: videoResponses) {
                            if (header.equals(resp.getTags())) {
                                respList.add(resp);
                            }
                        }
                        videoChildList.put(parentPosition, respList);
                        parentPosition = parentPosition + 1;
                    }
                }
                // The fifth argument is false when grouping by name and true when grouping by
                // section.
                videoExpandableListAdapter = new CustomExpandableListAdapter(this.getActivity(), listDataHeader, videoChildList, this, false, videoBlockLayout, itemClickListener);
                videoListView.setAdapter(videoExpandableListAdapter);
            } else if (filterBy.equals(getString(R.string.bysection))) {
                List<String> listDataHeader = new ArrayList<>();
                videoChildList = new HashMap<>();
                if (videoResponses != null) {
                    for (VideoResponse resp : videoResponses) {
                        if (resp.getTags() != null && !resp.getTags().isEmpty()) {
                            String section = resp.getTags();
                            // Tags are split on "|". Example: "Exam|Knee" adds the headers "Exam"
                            // and "Knee", and the video is listed under both.
                            if (resp.getTags().contains("|")) {
                                List<String> category = Lists.newArrayList(Splitter.on("|").split(resp.getTags()));
                                for (String cat : category) {
                                    if (!listDataHeader.contains(cat)) {
                                        listDataHeader.add(cat);
                                    }
                                }
                            } else {
                                if (!listDataHeader.contains(section)) {
                                    listDataHeader.add(section);
                                }
                            }
                        }
                    }
                    if (listDataHeader.size() != 0) {
                        Collections.sort(listDataHeader, String.CASE_INSENSITIVE_ORDER);
                        int parentPosition = 0;
                        for (String header : listDataHeader) {
                            List<VideoResponse> respList = new ArrayList<>();
                            for (VideoResponse resp : videoResponses) {
                                // A video belongs to a header only when that header equals one of
                                // its split parts, so "Knee" does not match a tag of "Knee Pain".
                                if (resp.getTags() != null && Lists.newArrayList(Splitter.on("|").split(resp.getTags())).contains(header)) {
                                    respList.add(resp);
                                }
                            }
                            videoChildList.put(parentPosition, respList);
                            parentPosition = parentPosition + 1;
                        }
                    }
                    videoExpandableListAdapter = new CustomExpandableListAdapter(this.getActivity(), listDataHeader, videoChildList, this, true, videoBlockLayout, itemClickListener);
                    videoListView.setAdapter(videoExpandableListAdapter);
                }
            }
        }
    }

    /**
     * Handles the error-page buttons and the bottom bar. Next reopens the last played video if
     * there is one, otherwise About if it was the last thing opened.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            videoErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mIvLcAbout) {
            Bundle resources = new Bundle();
            resources.putString("nextFragment", videoNextFragment);
            // The bundle takes the previous value before it is replaced, so the first About tap
            // passes an empty string and later taps pass "AboutHomeFragment".
            videoNextFragment = "AboutHomeFragment";
            // Clearing the bundle makes Next go to About rather than back to the last video.
            videoBundle = null;
            AboutHomeFragment frag = new AboutHomeFragment();
            frag.setArguments(resources);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.container_fragment, frag, "AboutHomeFragment").addToBackStack("videoFragment").commit();
            videoNext.setVisibility(View.VISIBLE);
            videoBlockLayout.setVisibility(View.GONE);
        } else if (id == R.id.mIvBmbPrevious) {
            if(videoActionMode!=null) {
                // The action mode is closed first so the selection is cleared before leaving.
                videoActionMode.finish();
            }
            getActivity().onBackPressed();
        } else if (id == R.id.mIvBmbNext) {
            if (videoBundle != null) {
                // The list and Next button are hidden from accessibility because the play fragment
                // is added on top of this view rather than replacing it.
                videoListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                videoNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                videoPlayFragment.setArguments(videoBundle);
                FragmentTransaction videoTransaction = getActivity().getFragmentManager().beginTransaction();
                videoTransaction.add(R.id.container_fragment, videoPlayFragment).addToBackStack("videoResponse").commit();
            } else if (videoNextFragment.equals("AboutHomeFragment")) {
                Bundle resources = new Bundle();
                resources.putString("nextFragment", videoNextFragment);
                AboutHomeFragment frag = new AboutHomeFragment();
                frag.setArguments(resources);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.container_fragment, frag, "AboutHomeFragment").addToBackStack("videoFragment").commit();
            }
        }
    }

    /**
     * Loads each still image with Picasso and saves it under the video's name. Its errors are only
     * logged, so a failed thumbnail does not stop the download.
     */
    private void downloadThumbnail(List<VideoResponse> videoList, List<String> videoImgUrl){
        try {
            for (int videoImage = 0; videoImage < videoImgUrl.size(); videoImage++) {
                // The raw name is used here without the character filter applied to video file
                // names.
                String thumbnailFileName = videoList.get(videoImage).getName().toString();
                Picasso.with(getActivity().getApplicationContext()).load(videoImgUrl.get(videoImage)).into(getTarget(thumbnailFileName));
            }
        }catch (Exception exception){
            Log.w("Exception", exception);
        }

    }

    /**
     * Returns a Picasso target that saves the loaded bitmap on a new thread, so the file write
     * stays off the UI thread.
     */
    private static Target getTarget(final String fileName){
        return new Target(){
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // An existing thumbnail with the same name is deleted and written
                            // again.
                            String path = imagethumbnailpath.getAbsolutePath() + "/" + fileName + ".jpg";
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(file);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The bytes are PNG-encoded even though the file name ends in .jpg.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                            byte[] bitmapdata = bos.toByteArray();
                            ostream.write(bitmapdata);
                            ostream.close();
                        } catch (IOException e) {
                            Log.e("IOException", e.getLocalizedMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    @SuppressWarnings("unused")
    private void gettarget(final String fileName)
    {
    }


    /**
     * Lists downloadvideos and writes the names of its .mp4 files to videodetail.js. When the
     * folder is empty, it deletes that script instead.
     */
    public void updateVideoListinJSFile(){
        File filembTopicsFiles = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
        if(!filembTopicsFiles.exists()){
            filembTopicsFiles.mkdirs();
        }
        String dir = filembTopicsFiles.getAbsolutePath() + "/";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdir();
        }
        File[] files = f.listFiles();
        ArrayList<String> videos = new ArrayList<>();
        if(files!=null) {
            if (files.length != 0) {
                String fileValue = " ";
                for (File aFile : files) {
                    // The last four characters are cut off. Example: "Knee Exam.mp4" becomes "Knee
                    // Exam".
                    if (aFile.getName().endsWith(".mp4")) {
                        fileValue = aFile.getName().toString();
                    }
                    String ss = fileValue.substring(0, fileValue.length() - 4);
                    videos.add(ss);
                }
                if (videos.size() != 0) {
                    jsFilecreation(videos);
                    ThumbnailFilecreation();
                }
            } else {
                // An empty folder means nothing is downloaded, so videodetail.js is removed rather
                // than written with an empty list.
                File dir1 = new File(ProfessionalApplication.getFilesDirectory(), Configuration.VERSION2);
                if(!dir1.exists()){
                    dir1.mkdirs();
                }
                File file = new File(dir1.getAbsolutePath(), "customscript");
                File isFilesPresent = new File(file.getAbsolutePath(), "videodetail.js");
                isFilesPresent.delete();
            }
        }
    }

    private void ThumbnailFilecreation() {
    }

    /**
     * Overwrites videodetail.js with a single JavaScript statement. Example: ["Knee Exam", "Hip"]
     * is written as var downloadedVideos = ["Knee Exam","Hip"].
     */
    private void jsFilecreation(ArrayList<String> vi) {

        /* Get reference for the content folder path */
        File contentFolder = new File(ProfessionalApplication.getFilesDirectory(), Configuration.VERSION2);
        BufferedWriter writer = null;
        if(!contentFolder.exists()){
            contentFolder.mkdirs();
        }
        File customscript = new File(contentFolder.getAbsolutePath(), "customscript");
        /* Get reference for the downloaded videos script file */
        File DataJson = new File(customscript.getAbsolutePath(), "videodetail.js");
        // The file is created if missing; if creation fails, the method returns without writing.
        if (!DataJson.exists()) {
            try {
                DataJson.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            writer = new BufferedWriter(new FileWriter(DataJson));
            JSONArray jsonarray = new JSONArray(vi);
            writer.write("var "+"downloadedVideos"+" = ");
            writer.write(jsonarray.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The alert cannot be dismissed by tapping outside; only its OK button closes it.
     */
    private void showAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Adds the play fragment on top of this one and keeps its arguments in videoBundle for the
     * Next button. An empty filePath means the video streams, and a non-empty one points at the
     * local copy.
     */
    private void inflateVideoPlayFragment(Activity activity, VideoResponse resp, String filePath) {
        try {
            videoListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            videoNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
            // Setting "Home" to "HomePage" affects onDetach, whose title chain tests "Home"
            // against a fixed set of values that does not include "HomePage".
            videoStore.setString("HomeFav", "HomeFav");
            videoStore.setString("Home", "HomePage");
            // Nothing opens when the catalogue is null or empty.
            if( videoResponseList !=null && videoResponseList.size()!=0) {
                videoBundle = new Bundle();
                videoBundle.putSerializable("videoResponse", resp);
                videoBundle.putString("path", filePath);
                videoBundle.putString("mVideoURL", "");
                videoBundle.putString("topicvideos", "");
                videoPlayFragment.setArguments(videoBundle);
                FragmentTransaction videoTransaction = activity.getFragmentManager().beginTransaction();
                videoTransaction.add(R.id.container_fragment, videoPlayFragment).addToBackStack("videoResponse").commit();
                videoNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void createSpinner(Spinner spinner, List<String> Spinnertype) {
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Spinnertype);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in setOnClickListener and called by the adapter. In the calls shown,
     * itemPosition is the group key and groupPosition is the child index.
     */
    public interface ItemClickListener{
        void onChildClick(View itemView, int itemPosition, int groupPosition);
        void onChildLongClick();
    }

    /**
     * Stores the toolbar title shown before this fragment replaces it, so onDetach can restore it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            videoTextView = (TextView) activity.findViewById(R.id.toolbartext);
            videoParentTitle = videoTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores accessibility on ResourceFragment's views and picks the toolbar title from the
     * "Home" value in StorageUtil. When no listed value matches, it falls back to the saved parent
     * title in the first chain, or to the resource check and then the videos title in the second.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(videoBlockLayout != null){
            videoBlockLayout.setVisibility(View.GONE);
        }
        try {
            if(ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if(ResourceFragment.getmTvFrVideo() != null) {
                ResourceFragment.getmTvFrVideo().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The first chain runs when a parent title was saved and is not the about title. The
            // second chain runs otherwise, and only it checks "ResourceClicked".
            if (!videoParentTitle.equalsIgnoreCase("") && !videoParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Example: after a video was played, "Home" is "HomePage", so with a saved parent
                // title "Resources" the first chain falls through and sets "Resources" from the
                // saved text.
                if (videoStore.getString("Home").equalsIgnoreCase("Videos")) {
                    videoTextView.setText(R.string.videos);
                    videoTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Resources")) {
                    videoTextView.setText(R.string.resources);
                    videoTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("News")) {
                    videoTextView.setText(R.string.news);
                    videoTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    videoTextView.setText(R.string.favourites);
                    videoTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    videoTextView.setText(R.string.calculators);
                    videoTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    videoTextView.setText(R.string.medical_topics);
                    videoTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    videoTextView.setText(R.string.other_languages);
                    videoTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("About")) {
                    videoTextView.setText(R.string.about_the_merck_manuals);
                    videoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    videoTextView.setText(R.string.faq);
                    videoTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    videoTextView.setText(R.string.sync_now);
                    videoTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Setting")) {
                    videoTextView.setText(R.string.settings);
                    videoTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                } else {
                    videoTextView.setText(videoParentTitle);
                    videoTextView.setContentDescription(videoParentTitle + getString(R.string.header));
                }
            } else {
                if (videoStore.getString("Home").equalsIgnoreCase("Videos")) {
                    videoTextView.setText(R.string.videos);
                    videoTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Resources")) {
                    videoTextView.setText(R.string.resources);
                    videoTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("News")) {
                    videoTextView.setText(R.string.news);
                    videoTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    videoTextView.setText(R.string.favourites);
                    videoTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    videoTextView.setText(R.string.calculators);
                    videoTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    videoTextView.setText(R.string.medical_topics);
                    videoTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("About")) {
                    videoTextView.setText(R.string.about_the_merck_manuals);
                    videoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("Setting")) {
                    videoTextView.setText(R.string.settings);
                    videoTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    videoTextView.setText(R.string.faq);
                    videoTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    videoTextView.setText(R.string.sync_now);
                    videoTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                } else if (videoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    videoTextView.setText(R.string.other_languages);
                    videoTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                }else if (videoStore.getString("ResourceClicked").equalsIgnoreCase("ResVideo")) {
                    videoTextView.setText(R.string.resources);
                    videoTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else {
                    videoTextView.setText(getString(R.string.videos));
                    videoTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resets the toolbar title to videos and registers downloadReceiver. Completions that arrive
     * while paused are not handled, so their files stay in the staging folder until a later
     * completion copies the folder.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(videoBlockLayout != null){
            videoBlockLayout.setVisibility(View.GONE);
        }
        try{
            videoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            videoTextView.setText(R.string.videos);
            videoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
        }catch (Exception e){
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    /**
     * Returns true on every path; the getActivity call has no effect on the result.
     */
    private boolean isRequestPermission() {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity();
        }
        return isPermission;
    }

    /**
     * A download still running when the fragment is destroyed is cancelled, and the user is told
     * it failed.
     */
    @Override
    public void onDestroy() {
        if (videoDownloadTask != null) {
            if (videoDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                videoDownloadTask.cancel(true);
                if (videoLoaderDialog != null) {
                    videoLoaderDialog.dismiss();
                    showAlert(videoApplication.getString(R.string.downloadFailed));
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Unregisters the receiver registered in onResume; an exception, such as unregistering twice,
     * is only printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (downloadReceiver != null) {
                getActivity().unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to the newest request id. It copies the whole external staging folder into
     * downloadvideos, deletes the staging folder and rewrites videodetail.js, then refreshes the
     * online flags and redraws the list.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                long refenceKey = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Any other id, including -1 when the extra is missing, is ignored.
                if (refenceKey == videoDownloadId) {
                    try {
                        FileUtils.copyDirectory(externalVideoFolder, internalVideoFolder);
                        FileUtils.deleteDirectory(externalVideoFolder);
                        updateVideoListinJSFile();
                    } catch (IOException e) {
                        Log.w("EXCEPTION", e);
                    }
                    if (context != null) {
                        // Online flags are refreshed and the list redrawn, so newly downloaded
                        // rows switch to local playback and can no longer be selected.
                        VideoUtils.checkVideoExist(videoResponseList);
                        videoExpandableListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Runs both when the framework ends the mode and when the last row is deselected. Setting the
     * field to null returns taps to play mode, and the new empty map drops every selection.
     */
    public void destroyActionMode(){
        if(videoActionMode!=null){
            videoActionMode.finish();
        }
        videoActionMode = null;
        videoExpandableListAdapter.showView();
        videoTitle.setVisibility(View.VISIBLE);
        videoToolbar.setVisibility(View.VISIBLE);
        videoExpandableListAdapter.selectedIds = new HashMap<>();
        videoExpandableListAdapter.notifyDataSetChanged();
    }
    /**
     * Null input gives null; otherwise each URL is converted in order, so indexes still match the
     * video and image lists.
     */
    private static List<String> convertToHttpsUrls(List<String> urlList){
        if(urlList==null){
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String url: urlList){
            result.add(convertToHttpsUrl(url));
        }
        return result;
    }

    private static String convertToHttpsUrl(String url){
        if(url==null){
            return null;
        }
        return url.replace("http://", "https://");
    }

    /**
     * Builds the filter popup with four rows: All, Exam, Procedure and Rehab. Exactly one row
     * shows the tick, and All is ticked at the start.
     */
    @SuppressLint("InflateParams")
    private void setPopUp(){
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                popupView = inflater.inflate(R.layout.videos_filter, null, false);
            }
            // If inflation failed, popupView stays null and the findViewById calls below throw
            // outside this try block.
            popWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
        }catch (Exception exception){
            exception.printStackTrace();
        }
        tvvideosAll= (TextView) popupView.findViewById(R.id.tvvideosAll);
        tvvideosExam= (TextView) popupView.findViewById(R.id.tvvideosExam);
        tvvideosprocedure = (TextView) popupView.findViewById(R.id.tvvideosprocedure);
        tvvideosrehab= (TextView) popupView.findViewById(R.id.tvvideosrehab);
        tvvideosAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

        tvvideosAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvvideosAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                tvvideosExam.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosprocedure.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosrehab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                popWindow.dismiss();
                // These handlers already run on the UI thread, so runOnUiThread runs the action
                // immediately.
                getActivity().runOnUiThread(new Runnable() {
                    private String filterBy = "All";
                    public void run() {
                        filterBy = tvvideosAll.getText().toString();
                        mFilterBy = filterBy;
                        // "All" points the shown list back at the full catalogue, so later spinner
                        // changes regroup every video.
                        videoResponseListtemp = videoResponseList;
                        setListView(videoResponseList);
                    }
                });
            }
        });
        tvvideosExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvvideosExam.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                tvvideosAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosprocedure.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosrehab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                popWindow.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    private String filterBy = "Exam";
                    public void run() {
                        filterBy = tvvideosExam.getText().toString();
                        mFilterBy = filterBy;
                        // Filters by the fixed value "Exam", not by the row's text, which is only
                        // stored in mFilterBy.
                        setListViewFromPopup("Exam");
                    }
                });

            }
        });
        tvvideosprocedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvvideosprocedure.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                tvvideosAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosExam.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosrehab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                popWindow.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    private String filterBy = "Procedure";
                    public void run() {
                        filterBy = tvvideosprocedure.getText().toString();
                        mFilterBy = filterBy;
                        setListViewFromPopup("Procedure");
                    }
                });
            }
        });
        tvvideosrehab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvvideosrehab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                tvvideosAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosExam.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvvideosprocedure.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                popWindow.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    private String filterBy = "Rehab";
                    public void run() {
                        filterBy = tvvideosrehab.getText().toString();
                        mFilterBy = filterBy;
                        setListViewFromPopup("Rehab");
                    }
                });
            }
        });

    }

    /**
     * Keeps the videos whose content type matches value ignoring case, so "exam" matches "Exam".
     * The result becomes videoResponseListtemp, which keeps the filter when the spinner later
     * regroups the list.
     */
    public void setListViewFromPopup(String value){

        try {
            videoResponseListtemp = new ArrayList<>();
            if (videoResponseList != null) {
                for (int vr = 0; vr < videoResponseList.size(); vr++) {
                    VideoResponse respp = videoResponseList.get(vr);
                    // An exception, for example from a missing content type, is only printed; the
                    // list then is not redrawn and videoResponseListtemp keeps the matches found
                    // up to that point.
                    if (respp.getContentType().equalsIgnoreCase(value)) {
                        videoResponseListtemp.add(respp);
                    }
                }
                setListView(videoResponseListtemp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
