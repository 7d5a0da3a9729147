/*
 * Plays one video inside a fragment, either from a downloaded MP4 under the app's files directory
 * or by looking it up in a Brightcove catalog and streaming its smallest MP4 rendition.
 * onCreateView runs initialization (a fresh static MediaPlayer, views, listeners), then loads the
 * bundled video list from JSON, then getValues reads the arguments, picks the local or remote path
 * and starts asynchronous preparation, then setViews sizes the layout for the orientation.
 * onPrepared starts playback and binds VideoControllerView, which drives the player back through
 * the MediaPlayerControl methods here. Favourites and shortcuts are parallel string lists in
 * StorageUtil, always edited at the same index together, while full-screen toggling, back handling
 * and toolbar title restoration on detach shape the surrounding screen.
 */
package com.mivonia.professional.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavVideosFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.model.VideokeyResponse;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.VideoControllerView;
import com.mivonia.professional.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayFragment extends Fragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, View.OnClickListener, DataTransfer {

    /**
     * Static, so it is shared by every instance of this fragment. initialization releases any
     * previous player before replacing it, and stopPlaying releases it and sets it to null, which
     * is why every player call in this class checks for null first.
     */
    public static MediaPlayer videoPlayMediaPlayer = null;
    /**
     * Playback controls overlay; it is shown on surface touch and bound to this fragment as its
     * MediaPlayerControl once the player is prepared.
     */
    private VideoControllerView videoPlayController;
    private DbHelper dbHelper;

    //variables declaration
    private String videoPlayParentTitle = "";
    /**
     * videoPlayId is the catalog video ID used for the remote lookup and stored as the favourite's
     * URL entry; videoPlayName is the display title and the key that favourites and shortcuts are
     * matched by.
     */
    private String videoPlayName = "", videoPlayId = "";
    private Object videoPlayObj;
    private int videoPlayPosi;
    /**
     * videoPlayAdded is true while the current video has been appended to the in-memory favourite
     * lists but not yet written to storage; videoPlayFullview is true while full screen is on.
     */
    private boolean videoPlayAdded = false, videoPlayFullview;

    private Button videoPlayButton1, videoPlayButton2;
    private LinearLayout videoPlayContainer, videoPlayErrorPage, videoPlayLocationlayout;
    /**
     * Empty until the About screen has been opened once, then "AboutHomeFragment", which is the
     * only value that lets the Next button do anything.
     */
    private String videoPlayNextFragment = "";
    private ImageView videoPlayFavorite, videoPlayPrevious, videoPlayNext, videoPlayAbout;
    private View videoPlayUpperdummy, videoPlayLowerdummy, videoPlayLeftdummy, videoPlayRightdummy;
    private ScrollView videoPlayLowerview;
    private ProfessionalApplication videoPlayApplication;
    /**
     * Shortcut lists are parallel: the topic, URL, section and chapter at one index describe one
     * shortcut, so removals must hit all four at the same index.
     */
    private List<String> videoPlayShortcut_TopicList, videoPlayShortcut_UrlList, videoPlayShortcut_SectionList, videoPlayShortcut_ChapterList;
    /**
     * Parallel favourite lists: category, name and ID at one index form one favourite entry.
     */
    private List<String> videoPlayFavVideos_CategoryList, videoPlayFavVideos_TopicList, videoPlayFavVideos_UrlList;
    private StorageUtil videoPlayStore;
    private RelativeLayout videoPlayCommonBottomBar, videoPlayHome_rel;
    private LinearLayout videolayout;
    private Toolbar videoPlayToolbarView;
    private TextView videoPlayErrtext, videoPlayTextView, videoDescTopic, videoPlayCitationText;
    /**
     * mVideopath holds either the "path" argument (a video ID or file path) or the full local MP4
     * path once a download is found; mVideoURL starts as the "mVideoURL" argument and is replaced
     * by the chosen stream URL in getVideoFromLoop.
     */
    private String mVideopath = "", videoPlayRelatedTopicName, videoPlayRelatedTopicID, mVideoURL = "";
    /**
     * Both fields end up referring to the same list (see getVideojsondata), so an index found in
     * one is valid in the other.
     */
    private List<VideoResponse> mVideosFraResponseList, mVideosFraTempMediaList;
    /**
     * Holds the string "true" or "false" rather than a boolean, so the code compares it with
     * equals; it starts empty, which every check treats as not present.
     */
    private String mvideodsc, videoPlayCitation, videoPlayFilePresent = "";
    /**
     * Always the opposite of videoPlayFullview; onConfigurationChanged reads it to decide whether
     * the toolbar and bottom bar should be visible after rotation.
     */
    private boolean videoPlayFullViewflag = true;
    private ProgressBar videoPlayProgressBar;
    private TextView mTvTitle;
    /**
     * Set only in onPrepared, so onResume never calls start on a player that has not finished
     * preparing.
     */
    private boolean videoPlayPrepared = false;


    private View videoPlayRootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The order of the four calls below matters: initialization creates the player, store and
        // views that getValues uses, and getVideojsondata must fill the video list before
        // getValues searches it for the description and topic links.
        videoPlayRootView = inflater.inflate(R.layout.fragment_video_play, container, false);

        initialization();
        getVideojsondata();
        getValues();
        setViews();

        // The root view must be focusable and focused to receive key events, otherwise the
        // back-key listener below never fires.
        videoPlayRootView.setFocusableInTouchMode(true);
        videoPlayRootView.requestFocus();
        videoPlayRootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // In full screen, back only leaves full screen and consumes the event.
                    // Otherwise the player is stopped and released and false is returned so the
                    // activity still performs its normal back navigation.
                    if (videoPlayFullview) {
                        toggleFullScreen();
                        return true;
                    } else {
                        stopPlaying();
                        return false;
                    }
                }
            }
            return false;
        });
        return videoPlayRootView;
    }

    /**
     * Reads the arguments, fills the title, description, citation, topic links and favourite
     * state, and starts playback through one of three routes: a local file via videopl, or the
     * catalog via getVideoFromCatalog, which may itself fall back to a local file. Playback starts
     * asynchronously, so views keep being filled after videopl returns.
     */
    private void getValues() {

        // Either a VideoResponse or a String name; the branch below depends on which type arrives.
        videoPlayObj = getArguments().getSerializable("videoResponse");

        // video list data
        mVideopath = getArguments().getString("path");
        mVideoURL = getArguments().getString("mVideoURL");
        mvideodsc = getArguments().getString("videodescription");

        //Populating VideoDescription
        for (int i = 0; mVideosFraTempMediaList != null && i < mVideosFraTempMediaList.size(); i++) {
            if (mVideosFraTempMediaList.get(i).getVideoId().equalsIgnoreCase(mVideopath)) {
                mvideodsc = mVideosFraResponseList.get(i).getVasontDescription();
                videoPlayRelatedTopicName = mVideosFraResponseList.get(i).getRelatedTopicName();
                videoPlayRelatedTopicID = mVideosFraResponseList.get(i).getRelatedTopicId();
                videoPlayCitation = mVideosFraResponseList.get(i).getCitation();
            }
        }

        // Values from a VideoResponse argument override whatever the loop above found. An entry
        // flagged online always goes to the catalog, and otherwise "path" is played as a local
        // path directly.
        if (videoPlayObj instanceof VideoResponse) {
            VideoResponse videoResponse = (VideoResponse) videoPlayObj;
            videoPlayName = videoResponse.getName();
            videoPlayId = videoResponse.getVideoId();
            mvideodsc = videoResponse.getVasontDescription();
            videoPlayCitation = videoResponse.getCitation();
            videoPlayRelatedTopicID = videoResponse.getRelatedTopicId();
            videoPlayRelatedTopicName = videoResponse.getRelatedTopicName();
            if (videoResponse.isOnline()) {
                videoPlayFilePresent = "false";
                getVideoFromCatalog(videoPlayId);
            } else {
                videoPlayFilePresent = "true";
                videopl(mVideopath);
            }
        } else {
            // Both branches read the same values: the String argument is the name, "path" is the
            // video ID, and the file check decides local or remote. If mVideoURL is null or the
            // argument is not a String, the name stays empty and videoPlayFilePresent stays empty,
            // so the else below sends the empty ID to the catalog.
            if (mVideoURL != null) {
                if (mVideoURL.equals("searchType")) {
                    videoPlayName = (String) videoPlayObj;
                    videoPlayId = getArguments().getString("path");
                    videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
                } else if (videoPlayObj instanceof String) {
                    videoPlayName = (String) videoPlayObj;
                    videoPlayId = getArguments().getString("path");
                    videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
                }
            }

            // Removes every character that is neither a word character nor whitespace. The cleaned
            // name becomes the file name under downloadvideos; the title and favourites key keep
            // the name. Example: "Knee Exam (Part 1)" becomes "Knee Exam Part 1", giving
            // ".../downloadvideos/Knee Exam Part 1.mp4".
            String videoFileName = videoPlayName.replaceAll("[^\\w\\s]", "");
            if (videoPlayFilePresent.equals("true")) {
                File file = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
                mVideopath = file.getAbsolutePath() + "/" + videoFileName + ".mp4";
                videopl(mVideopath);
            } else {
                videoPlayFilePresent = "false";
                getVideoFromCatalog(videoPlayId);
            }
        }

        // Set here, after the branches above, because videoPlayName is only known once the
        // argument type has been resolved.
        mTvTitle.setText(videoPlayName);


        // Topic links are shown for the entry whose name matches the title. An entry
        // without a topic-location list shows just its single related topic.
        if (mVideosFraTempMediaList != null) {
            for (int j = 0; j < mVideosFraTempMediaList.size(); j++) {
                VideoResponse videoresponse = mVideosFraTempMediaList.get(j);
                if (videoPlayName.equalsIgnoreCase(videoresponse.getName())) {

                    if ((videoresponse.getTopicLocations() != null)) {
                        setListView(videoresponse.getTopicLocations());
                    } else {

                        // Fallback for an entry without topic locations: a one-item list made from
                        // the related topic name and ID, so the same adapter path is used as for
                        // multi-location entries.
                        multiLocationCount = new ArrayList<>();
                        mutiLocationTopic = new ArrayList<>();
                        multiLocationCount.add(videoPlayRelatedTopicName);
                        mutiLocationTopic.add(videoPlayRelatedTopicID);
                        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
                    }

                }
            }
        }


        // Both fields may carry HTML markup, so they are rendered through Html.fromHtml; a null
        // value leaves the view's existing text.
        if (mvideodsc != null) {
            videoDescTopic.setText(Html.fromHtml(mvideodsc));
        }
        if (videoPlayCitation != null) {
            videoPlayCitationText.setText(Html.fromHtml(videoPlayCitation));
        }


        //Initialize favorites from saved values
        videoPlayFavVideos_CategoryList = videoPlayStore.getListString("videosCategoryName_fav");
        videoPlayFavVideos_TopicList = videoPlayStore.getListString("videosTopicName_fav");
        videoPlayFavVideos_UrlList = videoPlayStore.getListString("videosTopicUrl_fav");

        //Init favorites status
        if (!videoPlayFavVideos_TopicList.contains(videoPlayName)) {
            videoPlayAdded = true;
            videoPlayFavVideos_CategoryList.add("Videos");
            videoPlayFavVideos_TopicList.add(videoPlayName);
            videoPlayFavVideos_UrlList.add(videoPlayId);
        } else {
            videoPlayFavorite.setImageResource(R.drawable.favoriteactive);
        }

        //Fetch shortcuts from saved values
        videoPlayShortcut_TopicList = videoPlayStore.getListString("medicalTopicName_shortcuts");
        videoPlayShortcut_UrlList = videoPlayStore.getListString("medicalTopicUrl_shortcuts");
        videoPlayShortcut_SectionList = videoPlayStore.getListString("medicalSectionName_shortcuts");
        videoPlayShortcut_ChapterList = videoPlayStore.getListString("medicalChapterName_shortcuts");

        //Posting analytics event when video is played
        if (videoPlayFilePresent.equalsIgnoreCase("true")) {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View", AnalyticsUtils.getInstance().getTitle(videoPlayName), "", 0 + "");
        } else {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View", AnalyticsUtils.getInstance().getTitle(videoPlayName), "", 1 + "");
        }


    }

    //Retrieving Video from Catalog
    private void getVideoFromCatalog(String VideoId) {
        // With a network the stream path is taken even when a download exists; getVideoUrl later
        // re-checks for a local file in the VideoResponse case. Without a network a downloaded
        // file is the only way to play, and the error page is shown if there is none or no name is
        // known.
        if (videoPlayApplication.isNetworkAvailable()) {
            callVideoKeyApi();
        } else if (videoPlayName != null) {
            videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
            if ("true".equals(videoPlayFilePresent)) {
                File file = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");

                // Creates the download directory if it is missing; the file path built next still
                // points inside it even when that directory was empty.
                if (!file.exists()) {
                    file.mkdirs();

                }
                String videohttp = videoPlayName.replaceAll("[^\\w\\s]", "");
                mVideopath = file.getAbsolutePath() + "/" + videohttp + ".mp4";
                videopl(mVideopath);
            } else {
                videoPlayErrorPage.bringToFront();
                videoPlayErrorPage.setVisibility(View.VISIBLE);
                videoPlayErrtext.setText(R.string.not_connected);
            }
        } else {
            videoPlayErrorPage.bringToFront();
            videoPlayErrorPage.setVisibility(View.VISIBLE);
            videoPlayErrtext.setText(R.string.not_connected);
        }
    }

    /**
     * Fetches the catalog account ID and policy key once and caches them in StorageUtil, so later
     * plays call getVideoUrl directly with the stored pair. Clearing both stored values, as
     * getVideoUrl's onError does, forces a fresh request.
     */
    private void callVideoKeyApi() {
        if ((videoPlayStore.getString("videoAccId").equals("")) && (videoPlayStore.getString("videoPolicyKey").equals(""))) {
            Call<VideokeyResponse> videoKeyResponseData;
            RetrofitRestClient retrofitRestClient = new RetrofitRestClient();
            videoKeyResponseData = retrofitRestClient.urlInfoRetrofit(Configuration.BASE_URL).getvideoKeyResponse("merck-manuals/v1/videokey");
            videoKeyResponseData.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    VideokeyResponse videokeyResponse = response.body();
                    String accountid = null;
                    String policykey = null;

                    // A response with no body stores nothing and starts no lookup, leaving the
                    // progress spinner on screen.
                    if (videokeyResponse != null) {
                       accountid = videokeyResponse.getAccountId();
                       policykey = videokeyResponse.getPolicyKey();
                        // Stored before the lookup starts so any other play within this session
                        // reuses them without another request.
                        videoPlayStore.setString("videoAccId", accountid);
                        videoPlayStore.setString("videoPolicyKey", policykey);
                        getVideoUrl(accountid,policykey);
                    }
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    videoPlayErrorPage.setVisibility(View.GONE);
                    // Retrofit callbacks can arrive after the fragment has left its activity, so
                    // the toast is only shown while an activity is attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    }
                    videoPlayProgressBar.setVisibility(View.GONE);
                }
            });
        } else if ((!videoPlayStore.getString("videoAccId").equals("")) && (!videoPlayStore.getString("videoPolicyKey").equals(""))) {
            getVideoUrl(videoPlayStore.getString("videoAccId"), videoPlayStore.getString("videoPolicyKey"));
        }

    }


    /**
     * Looks up videoPlayId in the catalog asynchronously with the given credentials. onVideo
     * prefers a downloaded copy when one exists and otherwise streams the smallest MP4; onError
     * handles offline, unknown video and bad credentials separately.
     */
    private void getVideoUrl(final String account_id, final String policy_key) {

        final Catalog catalog = new Catalog(new EventEmitterImpl(), account_id, policy_key);
        catalog.findVideoByID(videoPlayId, new VideoListener() {

            @Override
            public void onVideo(final Video video) {
                video.getStillImageUri();
                videoPlayErrorPage.setVisibility(View.GONE);
                try {
                    if (videoPlayObj != null) {
                        // For a VideoResponse argument the name is re-read and the download is
                        // re-checked here, because the network route skipped the local check; for
                        // a String argument the value set in getValues is used as is.
                        if (videoPlayObj instanceof VideoResponse) {
                            VideoResponse videoResponse = (VideoResponse) videoPlayObj;
                            videoPlayName = videoResponse.getName();
                            videoPlayFilePresent = VideoUtils.checkVideoFileExist(videoPlayName);
                        }
                        if ("true".equals(videoPlayFilePresent)) {
                            File file = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
                            if (!file.exists()) {
                                file.mkdirs();

                            }
                            String videoshttp = videoPlayName.replaceAll("[^\\w\\s]", "");
                            mVideopath = file.getAbsolutePath() + "/" + videoshttp + ".mp4";
                            videopl(mVideopath);
                        } else {
                            videoPlayFilePresent = "false";
                            getVideoFromLoop(video);
                        }
                    } else {
                        getVideoFromLoop(video);
                    }

                } catch (Exception e) {
                    Log.e("Video Play Error", "Video could not be loaded", e);
                    videoPlayProgressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    ProfessionalApplication application = (ProfessionalApplication) getActivity().getApplication();
                    if (!application.isNetworkAvailable()) {
                        videoPlayErrorPage.setVisibility(View.VISIBLE);
                        videoPlayErrtext.setText(R.string.not_connected);
                    }
                }
                // The three checks are independent, so one error text can trigger more than one
                // reaction. "No data" means the ID is unknown to the catalog: the user is told and
                // taken back.
                if (error.contains("No data")) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.videoTxt) + " " + videoPlayName + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                }
                // Clearing both stored credentials makes callVideoKeyApi take its fetch branch,
                // which requests new keys and then repeats this lookup.
                if (error.contains("missing") || (error.contains("invalid"))) {
                    videoPlayStore.setString("videoAccId", "");
                    videoPlayStore.setString("videoPolicyKey", "");
                    callVideoKeyApi();

                }
            }
        });
    }

    /**
     * Picks the MP4 source with the smallest "size" property and streams it. Example: sources with
     * sizes 800, 300 and 500 give the sorted list 300, 500, 800; the scan finds the source holding
     * 300 at index 1, and that URL is played.
     */
    private void getVideoFromLoop(Video video) {
        Set<Source> sources = video.getSourceCollections().get(DeliveryType.MP4).getSources();
        int i = 0, array_index = 0;
        int length = sources.size();
        List<Integer> array_sizes = new ArrayList<Integer>();
        //get all sizes of available mp4 sources
        for (i = 0; i < length; i++) {
            // The set is converted with toArray on each access; the indexes line up only because
            // the set is not changed between these calls.
            array_sizes.add((Integer) ((Source) sources.toArray()[i]).getProperties().get("size"));
        }
        //sort this array
        Collections.sort(array_sizes);
        //get index of lowest size
        for (i = 0; i < array_sizes.size(); i++) {
            // Compares against the same Integer object taken from the source's properties in the
            // first loop, so the source holding the smallest size is matched.
            if (((Source) sources.toArray()[i]).getProperties().get("size") == array_sizes.get(0)) {
                array_index = i;
                break;
            }
        }
        mVideoURL = ((Source) sources.toArray()[array_index]).getUrl();
        videopl(Uri.parse(mVideoURL));
    }

    /**
     * Sizes the video area, description scroll view and spacer views by orientation. Each view
     * gets height 0 with a weight, so the parent LinearLayout splits its height by weight:
     * landscape uses 0.9 for the video and 0.2 for the others and shows the side spacers, while
     * portrait uses 0.8 for the video and description and 0.5 for the spacers and hides the side
     * spacers.
     */
    private void setViews() {
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayLeftdummy.setVisibility(View.VISIBLE);
            videoPlayRightdummy.setVisibility(View.VISIBLE);

            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayCommonBottomBar.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 0.9f;
            videolayout.setLayoutParams(params);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            param.weight = 0.2f;
            videoPlayLowerview.setLayoutParams(param);
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            parmas.weight = 0.2f;
            videoPlayUpperdummy.setLayoutParams(parmas);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params1.weight = 0.2f;
            videoPlayLowerdummy.setLayoutParams(params1);

        } else {
            videoPlayLeftdummy.setVisibility(View.GONE);
            videoPlayRightdummy.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 0.8f;
            videolayout.setLayoutParams(params);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            param.weight = 0.8f;
            videoPlayLowerview.setLayoutParams(param);

            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            parmas.weight = 0.5f;
            videoPlayUpperdummy.setLayoutParams(parmas);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params1.weight = 0.5f;
            videoPlayLowerdummy.setLayoutParams(params1);
        }

    }


    /**
     * Everything is inside one try block, so an exception part-way leaves the later fields null
     * and the failure is only printed; callers then fail on those null fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initialization() {

        try {
            //initialize variables
            videoPlayStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // A fresh player replaces any instance left in the static field, which is released first.
            if (videoPlayMediaPlayer != null) {
                videoPlayMediaPlayer.release();
            }
            videoPlayMediaPlayer = new MediaPlayer();
            videoPlayController = new VideoControllerView(getActivity());
            videoPlayApplication = (ProfessionalApplication) getActivity().getApplication();
            mTvTitle = videoPlayRootView.findViewById(R.id.mTvTitle);
            locationRecyclerView = videoPlayRootView.findViewById(R.id.location_listview);

            // The toolbar and its title text live in the activity layout, not in this fragment's
            // view, so they are looked up on the activity.
            videoPlayToolbarView = getActivity().findViewById(R.id.toolbar);
            videoPlayTextView = getActivity().findViewById(R.id.toolbartext);
            videoPlayErrorPage = videoPlayRootView.findViewById(R.id.mErrorPage);
            videoPlayErrtext = videoPlayRootView.findViewById(R.id.errtextview2);

            videoPlayButton1 = videoPlayRootView.findViewById(R.id.button1);
            videoPlayButton2 = videoPlayRootView.findViewById(R.id.button2);

            videoPlayFavorite = videoPlayRootView.findViewById(R.id.mIvBmbFavorite);
            videoPlayNext = videoPlayRootView.findViewById(R.id.mIvBmbNext);
            videoPlayPrevious = videoPlayRootView.findViewById(R.id.mIvBmbPrevious);
            videoPlayAbout = videoPlayRootView.findViewById(R.id.mIvLcAbout);
            videoPlayLowerview = videoPlayRootView.findViewById(R.id.desc_layout);

            videoPlayCommonBottomBar = videoPlayRootView.findViewById(R.id.mCommonBottomBar);
            dbHelper = new DbHelper(getActivity().getApplicationContext());
            videoPlayUpperdummy = videoPlayRootView.findViewById(R.id.upperdummy);
            videoPlayLowerdummy = videoPlayRootView.findViewById(R.id.lowerdummy);
            videoPlayLeftdummy = videoPlayRootView.findViewById(R.id.left);
            videoPlayRightdummy = videoPlayRootView.findViewById(R.id.right);

            videoPlayContainer = videoPlayRootView.findViewById(R.id.video_container);
            videolayout = videoPlayRootView.findViewById(R.id.videolayout);

            videoDescTopic = videoPlayRootView.findViewById(R.id.txt_description);
            videoPlayCitationText = videoPlayRootView.findViewById(R.id.mLCitationText);
            SurfaceView videoPlayScreen = videoPlayRootView.findViewById(R.id.videoSurface);
            videoPlayLocationlayout = videoPlayRootView.findViewById(R.id.locationlayout);


            videoPlayProgressBar = videoPlayRootView.findViewById(R.id.progress);
            // The spinner stays visible until onPrepared or one of the error paths hides it.
            videoPlayProgressBar.setVisibility(View.VISIBLE);
            videoPlayProgressBar.bringToFront();

            SurfaceHolder screenHolder = videoPlayScreen.getHolder();
            // Returning false leaves the touch unconsumed, so it still reaches the view after the
            // controls are shown.
            videoPlayScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    videoPlayController.show();
                    return false;
                }
            });
            // Registers this fragment for surface events, so surfaceCreated attaches the player's
            // display whenever the surface becomes available.
            screenHolder.addCallback(this);
            screenHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // Each of the six clickable views routes to onClick below, which tells them apart by
            // identity.
            videoPlayButton1.setOnClickListener(VideoPlayFragment.this);
            videoPlayButton2.setOnClickListener(VideoPlayFragment.this);
            videoPlayAbout.setOnClickListener(this);
            videoPlayPrevious.setOnClickListener(this);
            videoPlayNext.setOnClickListener(this);
            videoPlayFavorite.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayRightdummy.setVisibility(View.VISIBLE);
            videoPlayLeftdummy.setVisibility(View.VISIBLE);
            if (videoPlayFullViewflag) {
                videoPlayCommonBottomBar.setVisibility(View.VISIBLE);
                videoPlayToolbarView.setVisibility(View.VISIBLE);
                videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            } else {
                videoPlayCommonBottomBar.setVisibility(View.GONE);
                videoPlayToolbarView.setVisibility(View.GONE);
                videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 0.8f;
            videolayout.setLayoutParams(params);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            param.weight = 0.2f;
            videoPlayLowerview.setLayoutParams(param);
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            parmas.weight = 0.2f;
            videoPlayUpperdummy.setLayoutParams(parmas);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params1.weight = 0.2f;
            videoPlayLowerdummy.setLayoutParams(params1);

        } else {
            videoPlayLeftdummy.setVisibility(View.GONE);
            videoPlayRightdummy.setVisibility(View.GONE);
            if (videoPlayFullViewflag) {
                videoPlayCommonBottomBar.setVisibility(View.VISIBLE);
                videoPlayToolbarView.setVisibility(View.VISIBLE);
                videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            } else {
                videoPlayCommonBottomBar.setVisibility(View.GONE);
                videoPlayToolbarView.setVisibility(View.GONE);
                videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 0.8f;
            videolayout.setLayoutParams(params);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            param.weight = 0.8f;
            videoPlayLowerview.setLayoutParams(param);

            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            parmas.weight = 0.5f;
            videoPlayUpperdummy.setLayoutParams(parmas);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params1.weight = 0.5f;
            videoPlayLowerdummy.setLayoutParams(params1);

        }

    }

    /**
     * Stops and releases the shared player and nulls it; after this the fragment cannot play again
     * without being recreated, since nothing else creates a new player.
     */
    private void stopPlaying() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.stop();
            videoPlayMediaPlayer.release();
            videoPlayMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // The position is stored only while playing; if the video was already paused, the value
        // saved earlier is kept, and onResume seeks to it.
        if (videoPlayMediaPlayer != null) {
            if (videoPlayMediaPlayer.isPlaying()) {
                videoPlayPosi = videoPlayMediaPlayer.getCurrentPosition();
            }
            videoPlayMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            videoPlayTextView = activity.findViewById(R.id.toolbartext);
            videoPlayParentTitle = videoPlayTextView.getText().toString();
            videoPlayHome_rel = activity.findViewById(R.id.home_rel);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            videoPlayToolbarView = activity.findViewById(R.id.toolbar);
            videoPlayToolbarView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        try {
            if (VideoFragment.getVideoNext() != null) {
                VideoFragment.getVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (VideoFragment.getVideoListView() != null) {
                VideoFragment.getVideoListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesRecyclerView() != null) {
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavVideosFragment.getFavVideoNext() != null) {
                FavVideosFragment.getFavVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavVideosFragment.getmLvOrders() != null) {
                FavVideosFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

            try {
                // When the About flag is set it is cleared and the video name is shown, or the
                // saved parent title if the name is null.
                if (videoPlayStore.getBoolean("AboutClicked")) {
                    videoPlayStore.setBoolean("AboutClicked", false);
                    if (videoPlayName != null) {
                        videoPlayTextView.setText(videoPlayName);
                        videoPlayTextView.setContentDescription(videoPlayName + getString(R.string.header));
                    } else {
                        videoPlayTextView.setText(videoPlayParentTitle);
                        videoPlayTextView.setContentDescription(videoPlayParentTitle + getString(R.string.header));
                    }
                } else if (!videoPlayParentTitle.equalsIgnoreCase("") && !videoPlayParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                    if (videoPlayStore.getString("Home").equalsIgnoreCase("Videos")) {
                        videoPlayTextView.setText(R.string.videos);
                        videoPlayTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Resources")) {
                        videoPlayTextView.setText(R.string.resources);
                        videoPlayTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("News")) {
                        videoPlayTextView.setText(R.string.news);
                        videoPlayTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        videoPlayTextView.setText(R.string.other_languages);
                        videoPlayTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        videoPlayTextView.setText(R.string.favourites);
                        videoPlayTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        videoPlayTextView.setText(R.string.calculators);
                        videoPlayTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        videoPlayTextView.setText(R.string.medical_topics);
                        videoPlayTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Setting")) {
                        videoPlayTextView.setText(R.string.settings);
                        videoPlayTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("About")) {
                        videoPlayTextView.setText(R.string.about_the_merck_manuals);
                        videoPlayTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        videoPlayTextView.setText(R.string.faq);
                        videoPlayTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        videoPlayTextView.setText(R.string.sync_now);
                        videoPlayTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else {
                        videoPlayTextView.setText(videoPlayParentTitle);
                        videoPlayTextView.setContentDescription(videoPlayParentTitle + getString(R.string.header));
                    }

                } else {
                    // Same section mapping as above, then two more stored flags for the favourites
                    // screens, and the videos title as the final default instead of the parent
                    // title.
                    if (videoPlayStore.getString("Home").equalsIgnoreCase("Videos")) {
                        videoPlayTextView.setText(R.string.videos);
                        videoPlayTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Resources")) {
                        videoPlayTextView.setText(R.string.resources);
                        videoPlayTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    }else if (videoPlayStore.getString("Home").equalsIgnoreCase("News")) {
                        videoPlayTextView.setText(R.string.news);
                        videoPlayTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        videoPlayTextView.setText(R.string.other_languages);
                        videoPlayTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        videoPlayTextView.setText(R.string.favourites);
                        videoPlayTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Setting")) {
                        videoPlayTextView.setText(R.string.settings);
                        videoPlayTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        videoPlayTextView.setText(R.string.calculators);
                        videoPlayTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        videoPlayTextView.setText(R.string.medical_topics);
                        videoPlayTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("About")) {
                        videoPlayTextView.setText(R.string.about_the_merck_manuals);
                        videoPlayTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        videoPlayTextView.setText(R.string.faq);
                        videoPlayTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (videoPlayStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        videoPlayTextView.setText(R.string.sync_now);
                        videoPlayTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else if (videoPlayStore.getString("HomeFav").equalsIgnoreCase("VideosFavorite")) {
                        videoPlayTextView.setText(R.string.videofavorites);
                        videoPlayTextView.setContentDescription(getString(R.string.videofavorites) + getString(R.string.header));
                    } else if (videoPlayStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        videoPlayTextView.setText(R.string.favourites);
                        videoPlayTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else {
                        videoPlayTextView.setText(getString(R.string.videos));
                        videoPlayTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts playback whenever a prepared player exists and is not playing. It first seeks to
        // the position saved in onPause, which is 0 if none was saved.
        if (videoPlayMediaPlayer != null && videoPlayPrepared) {
            if (!videoPlayMediaPlayer.isPlaying()) {
                seekTo(videoPlayPosi);
                videoPlayMediaPlayer.start();
            }
        }

        try {
            videoPlayTextView = getActivity().findViewById(R.id.toolbartext);
            // The toolbar shows the video name on every resume, since screens opened on top such
            // as About may have replaced it.
            videoPlayTextView.setText(videoPlayName);
            videoPlayTextView.setContentDescription(videoPlayName + getString(R.string.header));
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can be created before or after preparation; attaching here covers both
        // orders because the player draws to whichever display it has.
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoPlayMediaPlayer != null) {
            // Detaches the display when the surface goes away so the player no longer draws to a
            // destroyed surface.
            videoPlayMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        videoPlayController.setMediaPlayer(this);
        videoPlayController.setAnchorView(
                ((FrameLayout) videoPlayRootView.findViewById(R.id.videoSurfaceContainer)));
        videoPlayMediaPlayer.start();
        videoPlayPrepared = true;
        videoPlayProgressBar.setVisibility(View.GONE);
    }

    // videoplayer implementations
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Falls back to 0 once stopPlaying has nulled the shared player; getDuration below does
        // the same.
        if (videoPlayMediaPlayer != null) {
            return videoPlayMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (videoPlayMediaPlayer != null) {
            return videoPlayMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return (videoPlayMediaPlayer != null && videoPlayMediaPlayer.isPlaying());
    }

    @Override
    public void pause() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void start() {
        if (videoPlayMediaPlayer != null) {
            videoPlayMediaPlayer.start();
        }
    }

    @Override
    public boolean isFullScreen() {
        return videoPlayFullview;
    }

    @Override
    public void toggleFullScreen() {
        if (videoPlayLowerview.getVisibility() == View.VISIBLE) {
            videoPlayLowerview.setVisibility(View.GONE);
            videoPlayUpperdummy.setVisibility(View.VISIBLE);
            videoPlayLowerdummy.setVisibility(View.VISIBLE);
            videoPlayContainer.setBackgroundColor(0xff000000);
            videoPlayFullview = true;
            videoPlayLocationlayout.setVisibility(View.GONE);
            videoPlayCommonBottomBar.setVisibility(View.GONE);
            videoPlayToolbarView.setVisibility(View.GONE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            videoPlayFullViewflag = false;
            // The margin object is changed in place without being set again, so it takes effect at
            // the next layout pass.
            ViewGroup.MarginLayoutParams mlp3 = (ViewGroup.MarginLayoutParams) videoPlayContainer.getLayoutParams();
            int topValue = 0;
            int finalTopValue2 = (int) (topValue * getResources().getDisplayMetrics().density);
            mlp3.topMargin = finalTopValue2;
            mTvTitle.setVisibility(View.GONE);
        } else {
            videoPlayLowerview.setVisibility(View.VISIBLE);
            videoPlayUpperdummy.setVisibility(View.GONE);
            videoPlayLowerdummy.setVisibility(View.GONE);
            videoPlayContainer.setBackgroundColor(0xffffffff);
            videoPlayFullview = false;
            videoPlayLocationlayout.setVisibility(View.VISIBLE);
            videoPlayCommonBottomBar.setVisibility(View.VISIBLE);
            videoPlayToolbarView.setVisibility(View.VISIBLE);
            videoPlayHome_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            videoPlayFullViewflag = true;
            ViewGroup.MarginLayoutParams mlp3 = (ViewGroup.MarginLayoutParams) videoPlayContainer.getLayoutParams();
            int topValue = 10;
            int finalTopValue2 = (int) (topValue * getResources().getDisplayMetrics().density);
            mlp3.topMargin = finalTopValue2;
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the shared player asynchronously; playback begins in onPrepared. Failures such as a
     * bad source are only logged, leaving the spinner visible.
     */
    private void videopl(Uri path) {
        try {
            videoPlayMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayMediaPlayer.setDataSource(getActivity(), path);
            videoPlayMediaPlayer.prepareAsync();
            videoPlayMediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Same as the Uri overload, for a path string that is parsed into a Uri first.
     */
    private void videopl(String path) {
        try {
            videoPlayMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayMediaPlayer.setDataSource(getActivity(), Uri.parse(path));
            videoPlayMediaPlayer.prepareAsync();
            videoPlayMediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    //Get Video from JSON files
    private void getVideojsondata() {

        try {
            File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // Pops this screen when the content directory is missing, but the method keeps going,
            // so the read that follows still runs.
            if (!file.exists()) {
                getFragmentManager().popBackStack();
            }
            File mFileJson = new File(file.getAbsolutePath(), "Json");

            String jsondata = HomeActivity.readFile(new File(mFileJson.getAbsolutePath(), Configuration.VIDEOS + ".json").getAbsolutePath());

            //convert json data string to java object
            Gson gson = new Gson();
            Type listType = new TypeToken<List<VideoResponse>>() {
            }.getType();
            mVideosFraResponseList = gson.fromJson(jsondata, listType);

            VideoUtils.checkVideoExist(mVideosFraResponseList);
            mVideosFraTempMediaList = new ArrayList<>();
            // The new ArrayList from the line above is discarded; both fields now share one list,
            // which keeps their indexes in step for getValues.
            mVideosFraTempMediaList = mVideosFraResponseList;
        } catch (IOException e) {
            Log.w("EXCEPTION", e);
        }

    }

    @Override
    public void onClick(View v) {
        // The two buttons belong to the error page: one opens Wi-Fi settings, the other leaves the
        // screen.
        if (videoPlayButton1 == v) {
            ProfessionalApplication.openWifiSettings();
        } else if (videoPlayButton2 == v) {

            getActivity().onBackPressed();
        } else if (videoPlayPrevious == v) {
            try {
                String searchActivity = getArguments().getString("SearchActivity");

                if (VideoFragment.videoFragm != null) {
                    VideoFragment.videoFragm.videoBlockLayout.setVisibility(View.GONE);
                }
                // Opened from search, the activity is finished; the code below still runs, so the
                // player is also stopped or full screen is left.
                if (searchActivity != null) {
                    if (searchActivity.equalsIgnoreCase("videos")) {
                        getActivity().finish();
                    }
                }
                if (videoPlayFullview) {
                    toggleFullScreen();
                } else {

                    stopPlaying();
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (videoPlayAbout == v) {

            // The player is released before the About screen is added on top, so returning here
            // will not resume playback.
            stopPlaying();
            Bundle mVideoArgs = new Bundle();
            // Carries the marker as it was before this click, which is empty the first time About
            // is opened, because the marker is only updated below.
            mVideoArgs.putString("nextFragment", videoPlayNextFragment);
            mVideoArgs.putString("topicId", videoPlayRelatedTopicID);
            mVideoArgs.putString("topicName", videoPlayRelatedTopicName);
            VideoResponse videoResponse = new VideoResponse();
            videoResponse.setVideoId(videoPlayId);
            videoResponse.setName(videoPlayName);
            videoResponse.setVasontDescription(mvideodsc);
            videoResponse.setRelatedTopicId(videoPlayRelatedTopicID);
            videoResponse.setRelatedTopicName(videoPlayRelatedTopicName);
            videoResponse.setCitation(videoPlayCitation);

            mVideoArgs.putSerializable("videoResponse", videoResponse);

            videoPlayNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(mVideoArgs);
           getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                    "AboutHomeFragment").addToBackStack("VideoPlayAbout").commit();

            videoPlayNext.setVisibility(View.VISIBLE);

        } else if (videoPlayNext == v) {

            // Acts only after About has been opened once; the new About screen then receives just
            // the marker, without the video details.
            if (videoPlayNextFragment.equals("AboutHomeFragment")) {
                Bundle mVideoArgs = new Bundle();
                mVideoArgs.putString("nextFragment", videoPlayNextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(mVideoArgs);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment,
                        "AboutHomeFragment").addToBackStack("videoPlayFragment").commit();
            }

        } else if (videoPlayFavorite == v) {
            // Three stored favourite slots; any slot holding the video being removed is cleared so
            // it no longer refers to a removed favourite.
            Favorite1Items favorite1Items = (Favorite1Items) videoPlayStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite2Items = (Favorite1Items) videoPlayStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite3Items = (Favorite1Items) videoPlayStore.getObject("Favorite3", Favorite1Items.class);

            // The lists are written before the branch, so when the video was only added in memory
            // (videoPlayAdded) this write is what makes it a saved favourite.
            videoPlayStore.putListString("videosCategoryName_fav", videoPlayFavVideos_CategoryList);
            videoPlayStore.putListString("videosTopicName_fav", videoPlayFavVideos_TopicList);
            videoPlayStore.putListString("videosTopicUrl_fav", videoPlayFavVideos_UrlList);

            if (videoPlayAdded) {
                videoPlayFavorite.setImageResource(R.drawable.favoriteactive);
                videoPlayAdded = false;
            } else if (videoPlayFavVideos_TopicList.contains(videoPlayName)) {
                // Removes the entry at the same index from all three lists, then writes them back;
                // the name's first occurrence decides the index.
                int favpos = videoPlayFavVideos_TopicList.indexOf(videoPlayName);
                if (favpos != -1) {
                    if (favorite1Items.getName() != null && (favorite1Items.getName()).equals(videoPlayFavVideos_TopicList.get(favpos))) {
                        videoPlayStore.putObject("Favorite1", null);
                    }
                    if (favorite2Items.getName() != null && (favorite2Items.getName()).equals(videoPlayFavVideos_TopicList.get(favpos))) {
                        videoPlayStore.putObject("Favorite2", null);
                    }
                    if (favorite3Items.getName() != null && (favorite3Items.getName()).equals(videoPlayFavVideos_TopicList.get(favpos))) {
                        videoPlayStore.putObject("Favorite3", null);
                    }

                    videoPlayFavVideos_CategoryList.remove(favpos);
                    videoPlayFavVideos_TopicList.remove(favpos);
                    videoPlayFavVideos_UrlList.remove(favpos);

                    videoPlayStore.putListString("videosCategoryName_fav", videoPlayFavVideos_CategoryList);
                    videoPlayStore.putListString("videosTopicName_fav", videoPlayFavVideos_TopicList);
                    videoPlayStore.putListString("videosTopicUrl_fav", videoPlayFavVideos_UrlList);

                    if (videoPlayShortcut_TopicList != null && videoPlayShortcut_TopicList.size() != 0) {
                        int shortcutPos = videoPlayShortcut_TopicList.indexOf(videoPlayName);
                        if (shortcutPos != -1) {

                            // Shortcuts before the stored pinned count are counted as pinned, so
                            // removing one of them lowers the count. Example: count 3 and index 1
                            // gives 2, while index 4 leaves 3.
                            int count = videoPlayStore.getInt("pinnedCount");
                            if (shortcutPos < count) {
                                videoPlayStore.setInt("pinnedCount", count - 1);
                            }

                            videoPlayShortcut_TopicList.remove(shortcutPos);
                            videoPlayShortcut_UrlList.remove(shortcutPos);
                            videoPlayShortcut_SectionList.remove(shortcutPos);
                            videoPlayShortcut_ChapterList.remove(shortcutPos);

                            videoPlayStore.putListString("medicalTopicUrl_shortcuts", videoPlayShortcut_UrlList);
                            videoPlayStore.putListString("medicalTopicName_shortcuts", videoPlayShortcut_TopicList);
                            videoPlayStore.putListString("medicalSectionName_shortcuts", videoPlayShortcut_SectionList);
                            videoPlayStore.putListString("medicalChapterName_shortcuts", videoPlayShortcut_ChapterList);
                        }
                    }
                }
                // After removal the video is appended to the in-memory lists again with
                // videoPlayAdded set, so the next click saves it back as a favourite without
                // another lookup.
                videoPlayFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                videoPlayAdded = true;
                videoPlayFavVideos_CategoryList.add("Videos");
                videoPlayFavVideos_TopicList.add(videoPlayName);
                videoPlayFavVideos_UrlList.add(videoPlayId);
            }
        }
    }

    /**
     * Back handling for callers of this fragment: a search entry finishes the activity; otherwise
     * the top back stack entry is popped, and the activity is finished when the back stack is
     * empty.
     */
    public void internalBackpress() {
        try {

            String searchActivity = getArguments().getString("SearchActivity");
            if (searchActivity != null && searchActivity.equalsIgnoreCase("videos")) {
                getActivity().finish();
            } else {
                String tag = "";
                // The top entry's name is read from the last index. Example: with 2 entries, entry
                // 1 is checked; with none, the tag stays empty.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count >= 1) {
                    tag = getFragmentManager().getBackStackEntryAt(count - 1).getName();
                }
                if (tag.equals("videoResponse")) {
                   getFragmentManager().popBackStack();
                    // After returning to this screen the favourite icon is refreshed from the
                    // in-memory list, which always contains the current name after getValues; it
                    // then shows active.
                    if (!videoPlayFavVideos_TopicList.contains(videoPlayName)) {
                        videoPlayFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    } else {
                        videoPlayFavorite.setImageResource(R.drawable.favoriteactive);
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                       getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names and IDs at one index describe one topic link; the adapter receives both lists.
     */
    RecyclerView locationRecyclerView;
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;

    /**
     * Splits the topic locations into parallel name and ID lists for the adapter; the null check
     * leaves both lists empty, giving an empty link list.
     */
    private void setListView(List<TopicLocations> topicLocations) {

        multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic = new ArrayList<>();

        multiLocation = topicLocations;

        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
    }

    private void callRecyclerAdapter(ArrayList<String> multiLocationCount, ArrayList<String> mutiLocationTopic) {

        VideoResponse videoResponse = new VideoResponse();
        videoResponse.setVideoId(videoPlayId);
        videoResponse.setName(videoPlayName);
        videoResponse.setVasontDescription(mvideodsc);
        videoResponse.setRelatedTopicId(videoPlayRelatedTopicID);
        videoResponse.setRelatedTopicName(videoPlayRelatedTopicName);
        videoResponse.setCitation(videoPlayCitation);

        RecyclerLocationAdapter recyclerLocationAdapter = new RecyclerLocationAdapter(getActivity(), this, multiLocationCount, mutiLocationTopic, true, videoResponse);
        // Item changes do not resize the list view, so fixed size lets RecyclerView skip relayout
        // of its own bounds.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerLocationAdapter);

    }

    @Override
    public void setvalues(boolean isTrue) {
        if (isTrue) {
            stopPlaying();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the target fragment reference before state is saved, so no target is recorded in
        // the saved state.
        setTargetFragment(null, -1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
}
