/*
 * Plays one video, chosen by the name in the launching intent, full screen on a SurfaceView
 * through a MediaPlayer, with its description and citation shown below it. onCreate loads the
 * local video list from JSON and matches the name to get the video id. It then gets an account id
 * and policy key, cached in StorageUtil or fetched over Retrofit, asks the Brightcove Catalog for
 * the video, and picks its smallest MP4 source. That source is prepared asynchronously and starts
 * in onPrepared. The activity is also the VideoControllerView's MediaPlayerControl, so the
 * controller's play, pause and seek calls go to the shared mediaPlayer field, which is null once
 * released.
 */
package com.mivonia.professional.ui.video;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.model.VideokeyResponse;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.VideoControllerView;
import com.mivonia.professional.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoTopicActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl {
    /**
     * Views looked up in initialization; every later method assumes they are non-null because that
     * lookup runs first in onCreate.
     */
    private TextView videoName, videoClose, videoDesc, mLCitationText;
    private Button button2, button1;
    /**
     * True while toggleFullScreen has hidden the title and description areas; onBackPressed reads
     * it to decide whether to leave full screen or leave the activity.
     */
    boolean fullview;
    private ProgressBar progressBar;
    private LinearLayout videolayout, upperview, container;
    private ProfessionalApplication application;
    private View upperdummy, lowerdummy, leftdummy, rightdummy;
    private ScrollView lowerview;
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared, so onPause and onResume leave the player alone until it has finished
     * preparing.
     */
    private boolean prepared;
    /**
     * Playback position in milliseconds saved by onPause and restored by onResume.
     */
    private int posi;
    private VideoControllerView controller;
    /**
     * VideoID stays empty unless setValues finds a list entry whose name matches the intent's
     * name; getVideoUrl then sends that empty id to the catalog.
     */
    private String VideoID = "", videosname = "", videodescstr = "";
    private List<VideoResponse> mVideosFraResponseList;
    private String url2;
    private StorageUtil mStore;
    /**
     * After getVideojsondata this is the same list object as mVideosFraResponseList, so an index
     * into one is valid for the other.
     */
    private List<VideoResponse> mVideosFraTempMediaList;
    private String mLCitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title request must come before setContentView, otherwise requestWindowFeature
        // throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_play);
        // The order matters: initialization creates the player and views, getVideojsondata fills
        // the lists that setValues searches, and setValues sets the VideoID that setVideoViews
        // uses when it calls the network.
        initialization();
        getVideojsondata();
        wifiSettingsButtonListener();
        setValues();
        setVideoViews();
        int orientation = getResources().getConfiguration().orientation;

        // Landscape gives the video area weight 6 against 2 for the shortcut strip, and shows the
        // side spacers. Portrait uses 2 against 0.6 and hides them. onConfigurationChanged applies
        // the same values.
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 6f;
            videolayout.setLayoutParams(param);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 2f;
            upperview.setLayoutParams(param1);
        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 2f;
            videolayout.setLayoutParams(param);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 0.6f;
            upperview.setLayoutParams(param1);
        }
    }


    private void initialization() {
        mStore = StorageUtil.getInstance(getApplicationContext());
        application = (ProfessionalApplication) this.getApplication();
        // One MediaPlayer serves the whole activity; stopPlaying, onBackPressed and onDestroy
        // release it and set the field to null.
        mediaPlayer = new MediaPlayer();
        controller = new VideoControllerView(this);
        mErrorPage = (LinearLayout) findViewById(R.id.mErrorPage);
        errtextview2 = (TextView) findViewById(R.id.errtextview2);
        videoName = (TextView) findViewById(R.id.txt_title);
        videoClose = (TextView) findViewById(R.id.txt_close);
        videoDesc = (TextView) findViewById(R.id.txt_description);
        mLCitationText = (TextView) findViewById(R.id.mLCitationText);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        upperview = (LinearLayout) findViewById(R.id.mLlShortCuts);
        lowerview = (ScrollView) findViewById(R.id.desc_layout);
        upperdummy = findViewById(R.id.upperdummy);
        lowerdummy = findViewById(R.id.lowerdummy);
        leftdummy = findViewById(R.id.left);
        rightdummy = findViewById(R.id.right);
        container = (LinearLayout) findViewById(R.id.video_container);
        videolayout = (LinearLayout) findViewById(R.id.videolayout);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The spinner stays visible until onPrepared or a key-request failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        SurfaceView videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        // The activity receives the surface callbacks, so the player only gets a display once
        // surfaceCreated fires.
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void setValues() {
        Bundle extras = getIntent().getExtras();
        // Throws if the intent carries no extras. A null name skips the lookup, leaving the title
        // unset and VideoID empty.
        videosname = extras.getString("videoName");
        if (videosname != null) {
            VideoResponse videoResponse = new VideoResponse();
            videoResponse.setName(videosname);
            // The loop does not break, so if several entries match the name case-insensitively,
            // the last one's id, description and citation are kept.
            for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
                if (mVideosFraTempMediaList.get(i).getName().equalsIgnoreCase(videosname)) {
                    VideoID = mVideosFraTempMediaList.get(i).getVideoId();
                    videodescstr = mVideosFraResponseList.get(i).getVasontDescription();
                    mLCitation = mVideosFraResponseList.get(i).getCitation();
                }

            }
            videoResponse.setVideoId(VideoID);
            videoName.setText(videosname);
        }
        // An empty or missing description hides the view. Otherwise it is rendered as HTML.
        if (videodescstr != null && !videodescstr.equalsIgnoreCase("")) {
            videoDesc.setVisibility(View.VISIBLE);
            videoDesc.setText(Html.fromHtml(videodescstr));
        } else {
            videoDesc.setVisibility(View.GONE);
        }
        if (mLCitation != null) {
            mLCitationText.setText(Html.fromHtml(mLCitation));
        }
    }

    private void wifiSettingsButtonListener() {
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings from the error page so the user can connect and
                // retry.
                ProfessionalApplication.openWifiSettings();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                finish();
            }
        });
    }

    /**
     * Setting the field to null after release makes every later player method skip the released
     * instance.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setVideoViews() {
        try {
            // With no network it skips all requests. It shows the error page instead and hides the
            // description and citation.
            if (application.isNetworkAvailable()) {
                callVideoKeyApi();
            } else {
                lowerview.setVisibility(View.GONE);
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                mLCitationText.setVisibility(View.GONE);
                errtextview2.setText(R.string.not_connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callVideoKeyApi() {
        // Fetches keys only when both cached values are empty, and reuses them only when both are
        // set. If exactly one is empty, neither branch runs and no video is requested.
        if (mStore.getString("videoAccId").equals("") && mStore.getString("videoPolicyKey").equals("")) {
            Call<VideokeyResponse> call = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getvideoKeyResponse("merck-manuals/v1/videokey");
            call.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    VideokeyResponse message = response.body();
                    // A response with no body is ignored without any message, and the spinner
                    // keeps turning.
                    if (message != null) {
                        try {
                            String accId = message.getAccountId();
                            String policyKey = message.getPolicyKey();
                            // The keys are cached before use, so later launches go straight to
                            // getVideoUrl through the else-if branch.
                            mStore.setString("videoAccId", accId);
                            mStore.setString("videoPolicyKey", policyKey);
                            getVideoUrl(accId, policyKey);
                        } catch (Exception ex) {
                            Log.e("Error Occured ", "Error " + ex.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    Toast.makeText(VideoTopicActivity.this, "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (!mStore.getString("videoAccId").equals("") && !mStore.getString("videoPolicyKey").equals("")) {
            getVideoUrl(mStore.getString("videoAccId"), mStore.getString("videoPolicyKey"));
        }

    }

    private void getVideoUrl(String accId, String policyKey) {
        // Each call builds a new Catalog from the given account id and policy key.
        Catalog catalog = new Catalog(new EventEmitterImpl(), accId, policyKey);
        catalog.findVideoByID(VideoID, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                mErrorPage.setVisibility(View.GONE);
                try {
                    // Only MP4 deliveries are considered. If the video has none, the null
                    // collection throws, the exception is logged, and nothing plays.
                    SourceCollection mSourceCollection = video.getSourceCollections().get(DeliveryType.MP4);
                    Set<Source> sourceSet = mSourceCollection.getSources();
                    int setsize = sourceSet.size();
                    // a and minvalind both hold the chosen index. If the scan below finds no
                    // match, the index stays 0 and the first source in the set is used.
                    int a = 0;
                    int minvalind[] = new int[1];
                    List<Integer> sourcesets = new ArrayList<>();
                    // Sizes are read in the set's toArray order, and the second loop walks the
                    // same order. Example: sizes 900, 300, 500 sort to 300, 500, 900, and the scan
                    // stops at index 1, the 300 entry.
                    for (int i = 0; i < setsize; i++) {
                        Source sourceis = (Source) sourceSet.toArray()[i];
                        Integer size = (Integer) sourceis.getProperties().get("size");
                        sourcesets.add(size);
                    }
                    // pick the MP4 source with the smallest size
                    Collections.sort(sourcesets);
                    for (int j = 0; j < sourcesets.size(); j++) {
                        Source sorcearrylist = (Source) sourceSet.toArray()[j];
                        if (sorcearrylist.getProperties().get("size") == sourcesets.get(0)) {
                            a = j;
                            minvalind[0] = a;
                            break;
                        }
                    }
                    Source videoinTH = (Source) sourceSet.toArray()[minvalind[0]];
                    url2 = videoinTH.getUrl();
                    videopl(url2);
                } catch (Exception ex) {
                    Log.e("Error Occured ", "Error " + ex.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                // Without network the error page is shown again. The other checks below still run.
                if (!application.isNetworkAvailable()) {
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
                // An error mentioning missing or invalid credentials clears both cached keys, so
                // callVideoKeyApi fetches fresh ones and retries this lookup.
                if (s.contains("missing") || s.contains("invalid")){
                    mStore.setString("videoAccId", "");
                    mStore.setString("videoPolicyKey", "");
                    callVideoKeyApi();
                }
                // The not-available toast is shown for any non-empty error, including the ones
                // that also trigger the retry above.
                if ((!s.isEmpty()) && (getApplicationContext() != null)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.videoTxt) + " " + videosname + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Preparation is asynchronous; onPrepared starts playback. A failure here is only logged, and
     * the spinner stays visible.
     */
    private void videopl(String vidid) {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(vidid));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation;
        orientation = getResources().getConfiguration().orientation;
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 6f;
            videolayout.setLayoutParams(param);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 2f;
            upperview.setLayoutParams(param1);

        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 2f;
            videolayout.setLayoutParams(param);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 0.6f;
            upperview.setLayoutParams(param1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first resume too, when posi is still 0, so a prepared player is started
        // at the saved position whenever it exists and is not playing.
        if ((mediaPlayer != null) && prepared && !mediaPlayer.isPlaying()) {
            seekTo(posi);
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        // The position is saved only while playing, so pausing from the controller first keeps the
        // earlier saved value.
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                this.posi = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Release is skipped if stopPlaying already released and cleared the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, so the touch is not consumed; it only brings up the playback controls.
        controller.show();
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The display is attached whenever the surface appears, so playback can be prepared before
        // or after the surface exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        if (mediaPlayer != null) {
            // Detaching keeps the player from drawing to a surface that has been destroyed.
            mediaPlayer.setDisplay(null);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The controller is given its player and anchor only here, once playback is ready.
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        prepared = true;
        mediaPlayer.start();
        // Hiding the spinner here marks a successful load. Failure paths either hide it in
        // onFailure or leave it showing.
        progressBar.setVisibility(View.GONE);
    }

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
        // Buffer progress is not tracked; the controller always sees 0.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // This reports 0 only when the player is absent.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;

    }

    @Override
    public int getDuration() {
        // Returns 0 while the player is absent, so the controller shows a zero duration after
        // release.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullview;
    }

    @Override
    public void toggleFullScreen() {
        // Enters full screen only when both side areas are visible; any other state restores them,
        // with a white background and fullview cleared.
        if ((lowerview.getVisibility() == View.VISIBLE) && (upperview.getVisibility() == View.VISIBLE)) {
            lowerview.setVisibility(View.GONE);
            upperview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            container.setBackgroundColor(Color.BLACK);
            fullview = true;

        } else {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            container.setBackgroundColor(Color.WHITE);
            fullview = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only restores the normal layout; a second Back stops the player and
        // leaves.
        if (fullview) {
            lowerview.setVisibility(View.VISIBLE);
            upperview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            container.setBackgroundColor(Color.WHITE);
            fullview = false;
        } else {
            stopPlaying();
            super.onBackPressed();
        }
    }

    private void getVideojsondata() {
        File file;
        try {
            // The file read is filesDirectory/VERSION2/Json/VIDEOS.json. An IOException is
            // printed, and both video lists are left empty.
            file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // When the version directory is missing, the fragment back stack is popped but the
            // path is still built and read.
            if (!file.exists()) {
                getFragmentManager().popBackStack();
            }
            file = new File(file.getAbsolutePath(), "Json");
            file = new File(file.getAbsolutePath(), Configuration.VIDEOS + ".json");
            String jsondata = HomeActivity.readFile(file.getAbsolutePath());
            // The JSON is parsed as a list of VideoResponse using a TypeToken, because a plain
            // class literal cannot carry the generic element type.
            mVideosFraResponseList = new Gson().fromJson(jsondata, new TypeToken<List<VideoResponse>>() {
            }.getType());
            VideoUtils.checkVideoExist(mVideosFraResponseList);
            mVideosFraTempMediaList = new ArrayList<>();
            // The fresh ArrayList from the line above is replaced at once, so both fields point to
            // one list.
            mVideosFraTempMediaList = mVideosFraResponseList;
        } catch (IOException e) {
            e.printStackTrace();
            mVideosFraResponseList = new ArrayList<>();
            mVideosFraTempMediaList = mVideosFraResponseList;
        }
    }

}
