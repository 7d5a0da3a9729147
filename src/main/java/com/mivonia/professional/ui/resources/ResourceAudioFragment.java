/*
 * Lists audio resources read from a bundled audio.json and groups them by tag in an
 * ExpandableListView; the spinner chooses which grouping adapter is shown. Clicking an mp3 child
 * copies its file from the versioned content folder to a Temp folder under the app's external
 * files directory. It then adds a ResourceAudioDetailFragment over this screen and keeps the
 * argument bundle so the next button can reopen the same item. onCreateView must bind views before
 * it wires listeners and loads data, because both use those views and setListView reads the
 * spinner's selection. The list and next views are held in static fields so other screens can
 * reach them, and onDetach restores the shared toolbar title from the stored "Home" key and the
 * title captured in onAttach.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class ResourceAudioFragment extends Fragment implements View.OnClickListener {

    /**
     * Only checked in onPause and onDestroy, where it is stopped if it is set and still playing.
     */
    MediaPlayer audioMediaPlayer;
    private View resAudioRootView;
    /**
     * Static and exposed through getAudioListView, so it refers to the view of the most recently
     * created instance of this fragment.
     */
    static ExpandableListView audioListView;
    private Spinner audioTopSpinner;
    private TextView audioTextView;
    /**
     * Spinner labels in display order: by section first, then by name. The first entry is the
     * spinner's initial selection.
     */
    private List<String> audioSpinnerValue = new ArrayList<>();
    /**
     * Parsed from audio.json in getAudioList. While it is null, setListView builds nothing.
     */
    private List<MediaResponse> audioMediaList;
    /**
     * Keys are group positions 0..n-1 in the sorted group order built by setListView. onChildClick
     * looks children up by the same group position, so keys and adapter groups must stay aligned.
     */
    private HashMap<Integer, List<MediaResponse>> audioChildList;
    /**
     * audioParentTitle is the toolbar text captured in onAttach and used by onDetach.
     * audioNextFragment becomes "AboutHomeFragment" after the about icon is clicked, and this lets
     * the next button reopen that screen.
     */
    private String audioParentTitle = "", audioNextFragment = "";
    private StorageUtil mStore;
    /**
     * Arguments of the last opened audio detail. It is null until a child is clicked and is
     * cleared again by the about icon.
     */
    private Bundle audioNextFragmentBundle = null;
    /**
     * Static and exposed through getAudioNext. It is made visible after a detail or about screen
     * is opened, and in onDetach when the AboutClicked flag is set.
     */
    static ImageView audioNext;

    public static ImageView getAudioNext() {
        return audioNext;
    }

    public static ExpandableListView getAudioListView() {
        return audioListView;
    }

    /**
     * The order matters: initialization binds the views and fills the spinner, setOnClickListener
     * then attaches to those views, and getAudioList finally builds the list from the spinner's
     * current selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resAudioRootView = inflater.inflate(R.layout.resource_audio_list, container, false);
        initialization();
        setProgressDialog();
        setOnClickListener();

        getAudioList();
        return resAudioRootView;
    }

    private void setOnClickListener() {

        // Handles a tap on one audio entry, either opening its detail screen or explaining that it
        // cannot be played.
        audioListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // groupPosition and childPosition index the map built by the last setListView run,
                // so they match the adapter currently set on the list.
                MediaResponse mediaResponse = audioChildList.get(groupPosition).get(
                    childPosition);
                try {
                    // Hides the list and the next icon from accessibility services while the
                    // detail screen sits on top of them.
                    audioNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    audioListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    // The comparison is exact and case-sensitive, so an extension such as "MP3" or
                    // "wav" goes to the unable-to-play dialog. A null extension throws and ends in
                    // the toast below.
                    if (mediaResponse.getExtension().equals("mp3")) {
                        // Same content folder that getAudioList reads audio.json from. It is
                        // created here if it is absent.
                        File mFile = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        String audioUrl = mediaResponse.getUrl();
                        // The file name is the URL from its first '~' to the end. For example, url
                        // "media/~clip.mp3" gives "<folder>/~clip.mp3". Without a '~', indexOf
                        // returns -1, substring throws, and the catch shows the file-not-found
                        // toast.
                        String audioPath = mFile.getAbsolutePath() + "/" + audioUrl.substring(audioUrl.indexOf("~"), audioUrl.length());
                        File audio = new File(audioPath);

                        // Playable copy of the bundled audio in the external files directory
                        String filePath1 = Objects.requireNonNull(resAudioRootView.getContext().getExternalFilesDir(null)).getAbsolutePath() + "/Temp/" + audioUrl.substring(audioUrl.indexOf("~"), audioUrl.length());
                        if (isrequestPermission()) {
                            // Commons IO creates the Temp parent folder when needed. A missing
                            // source file throws an IOException, which the catch block turns into
                            // a toast.
                            FileUtils.copyFile(audio, new File(filePath1));
                            Bundle audioArguments = new Bundle();
                            audioArguments.putString("audioName", mediaResponse.getTitle());
                            audioArguments.putString("audioPath", filePath1);
                            audioArguments.putString("description", mediaResponse.getDescription());
                            audioArguments.putString("Clicked", "AudioClicked");
                            // Stores "HomePage" under Home, which matches none of the names
                            // onDetach compares against. Unless something changes it later,
                            // onDetach therefore falls through to its default title for each
                            // branch.
                            mStore.setString("HomeFav", "HomeFav");
                            mStore.setString("Home", "HomePage");
                            ResourceAudioDetailFragment audioFragment = new ResourceAudioDetailFragment();
                            // Kept so the next icon can open the same audio again without another
                            // list tap.
                            audioNextFragmentBundle = audioArguments;
                            audioFragment.setArguments(audioNextFragmentBundle);
                            // The detail screen is added rather than replaced, so this list stays
                            // underneath, and a back press pops the "Audio" entry to return to it.
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("Audio").add(R.id.container_fragment, audioFragment).commit();
                            audioNext.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.unableToPlay);
                        builder.setPositiveButton(R.string.ok,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.fileNotFound, Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        // A selection change rebuilds the whole list with the chosen grouping. Android also
        // reports the initial selection once the spinner is laid out, so setListView can run again
        // after getAudioList has already built the list.
        audioTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Reads <filesDirectory>/<VERSION2>/Json/audio.json through HomeActivity.readFile, parses it
     * with Gson, marks items whose mp3 exists locally, and builds the list. Any exception is only
     * logged, which leaves the list empty.
     */
    private void getAudioList() {
        try {
            File mFile = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!mFile.exists()) {
                // Pops this screen when the content folder is missing. The method still continues,
                // so the read below runs and any failure is caught by the same try block.
                getFragmentManager().popBackStack();
            }
            File mAudioFile = new File(mFile.getAbsolutePath(), "Json");
            String jsonPath = new File(mAudioFile.getAbsolutePath(), "audio.json").getAbsolutePath();
            String jsonString = HomeActivity.readFile(jsonPath);
            Gson gson = new Gson();
            // A TypeToken carries the generic List<MediaResponse> type, which a plain class
            // literal cannot express because of erasure.
            java.lang.reflect.Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            audioMediaList = gson.fromJson(jsonString, listType);
            checkAudioExist(audioMediaList);
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressDialog() {
        ProgressDialog prgDLog = new ProgressDialog(getActivity());
        prgDLog.setIndeterminate(false);
        prgDLog.setMax(100);
        prgDLog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDLog.setCancelable(false);
    }

    /**
     * Must run before setOnClickListener and setListView, since they use the list, spinner and
     * next views assigned here. The toolbar text view belongs to the activity, not to this
     * fragment's layout.
     */
    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        audioListView = resAudioRootView.findViewById(R.id.mIalListView);
        audioTopSpinner = resAudioRootView.findViewById(R.id.tvTitle);
        audioTextView = getActivity().findViewById(R.id.toolbartext);
        audioNext = resAudioRootView.findViewById(R.id.mIvBmbNext);
        ImageView audioPrevious = resAudioRootView.findViewById(R.id.mIvBmbPrevious);
        audioTextView.setText(R.string.audio);
        audioTextView
            .setContentDescription(getString(R.string.audio) + getString(R.string.header));
        ImageView audioAbout = resAudioRootView.findViewById(R.id.mIvLcAbout);
        // Added in this order so index 0 is by section, which makes it the default grouping.
        audioSpinnerValue.add(getString(R.string.bysection));
        audioSpinnerValue.add(getString(R.string.byname));
        createSpinner(audioTopSpinner, audioSpinnerValue);
        audioNext.setOnClickListener(this);
        audioPrevious.setOnClickListener(this);
        audioAbout.setOnClickListener(this);

    }

    /**
     * Matches each item's title plus ".mp3" against file names in the root of filesDirectory, not
     * in the versioned subfolder. For example, title "Heart Sounds" matches a file named "Heart
     * Sounds.mp3". A match sets isOnline to false on that item, and items without a match are left
     * unchanged.
     */
    private void checkAudioExist(List<MediaResponse> mediaResponseList) {

        ArrayList<String> downloadedAudio = getFileNames(
            ProfessionalApplication.filesDirectory.toString());
        if (mediaResponseList != null) {
            for (int i = 0; i < mediaResponseList.size(); i++) {
                if (downloadedAudio.contains(mediaResponseList.get(i).getTitle() + ".mp3")) {
                    mediaResponseList.get(i).setIsOnline(false);
                }
            }
        }
    }

    private void createSpinner(Spinner spinner, List<String> array) {
        try {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, array);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the folder if needed and returns only names ending in ".mp3". It returns null when
     * the folder has no entries at all, and an empty list when listFiles returns null (for
     * example, if the path is not a directory).
     */
    public ArrayList<String> getFileNames(String strPath) {
        File dir = new File(strPath);
        dir.mkdirs();
        File[] files = dir.listFiles();
        ArrayList<String> files1 = new ArrayList<>();
        if (files != null) {
            if (files.length == 0)
                return null;
            else {
                for (File file : files) {
                    if (file.getName().endsWith(".mp3"))
                        files1.add(file.getName());
                }

            }
        }
        return files1;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioMediaPlayer != null && audioMediaPlayer.isPlaying())
            audioMediaPlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioMediaPlayer != null && audioMediaPlayer.isPlaying())
            audioMediaPlayer.stop();
    }

    /**
     * Captures the toolbar text before initialization and onResume overwrite it with the audio
     * title, so onDetach can restore the title of the screen underneath.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            audioTextView = activity.findViewById(R.id.toolbartext);
            audioParentTitle = audioTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives accessibility back to ResourceFragment's views, then picks the toolbar title for the
     * screen being returned to. Four cases apply in order: an about screen was opened; a non-empty
     * parent title other than the about title; the about title itself; and an empty parent title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            if (ResourceFragment.getResAudio() != null)
                ResourceFragment.getResAudio().setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ResourceFragment.getResNext() != null)
                ResourceFragment.getResNext().setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);


            // The AboutClicked flag is consumed once here: it is reset to false, so a later detach
            // takes one of the other branches.
            if (mStore.getBoolean("AboutClicked")) {
                audioNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                // A parent titled with the resources string means this screen was entered from the
                // resources list, so the audio title is shown again. Any other parent title is
                // restored as it is.
                if (audioParentTitle
                    .equalsIgnoreCase(getString(R.string.resources))) {
                    audioTextView.setText(getString(R.string.audio));
                    audioTextView.setContentDescription(getString(R.string.audio)
                        + getString(R.string.header));
                } else {
                    audioTextView.setText(audioParentTitle);
                    audioTextView
                        .setContentDescription(audioParentTitle + getString(R.string.header));
                }
            } else if (!audioParentTitle.equalsIgnoreCase("")
                && !audioParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Maps the stored Home key to a toolbar title. An unmatched key, such as the
                // "HomePage" written on a child click, falls back to the captured parent title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    audioTextView.setText(R.string.videos);
                    audioTextView
                        .setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    audioTextView.setText(R.string.resources);
                    audioTextView
                        .setContentDescription(getString(R.string.resources) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    audioTextView.setText(R.string.news);
                    // The spoken description uses the news-commentary string, while the visible
                    // text uses the shorter news string.
                    audioTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    audioTextView.setText(R.string.favourites);
                    audioTextView
                        .setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    audioTextView.setText(R.string.calculators);
                    audioTextView.setContentDescription(
                        getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    audioTextView.setText(R.string.settings);
                    audioTextView.setContentDescription(
                        getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    audioTextView.setText(R.string.medical_topics);
                    audioTextView.setContentDescription(
                        getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    audioTextView.setText(R.string.about_the_merck_manuals);
                    audioTextView.setContentDescription(
                        getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    audioTextView.setText(R.string.faq);
                    audioTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    audioTextView.setText(R.string.other_languages);
                    audioTextView.setContentDescription(
                        getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    audioTextView.setText(R.string.sync_now);
                    audioTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    audioTextView.setText(audioParentTitle);
                    audioTextView
                        .setContentDescription(audioParentTitle + getString(R.string.header));
                }
            } else if (!audioParentTitle.equalsIgnoreCase("")
                && audioParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // Same Home-to-title mapping as the previous branch, but an unmatched key shows
                // the resources title instead of the parent title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    audioTextView.setText(R.string.videos);
                    audioTextView
                        .setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    audioTextView.setText(R.string.resources);
                    audioTextView
                        .setContentDescription(getString(R.string.resources) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    audioTextView.setText(R.string.settings);
                    audioTextView.setContentDescription(
                        getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    audioTextView.setText(R.string.news);
                    audioTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    audioTextView.setText(R.string.favourites);
                    audioTextView
                        .setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    audioTextView.setText(R.string.calculators);
                    audioTextView.setContentDescription(
                        getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    audioTextView.setText(R.string.medical_topics);
                    audioTextView.setContentDescription(
                        getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    audioTextView.setText(R.string.other_languages);
                    audioTextView.setContentDescription(
                        getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    audioTextView.setText(R.string.about_the_merck_manuals);
                    audioTextView.setContentDescription(
                        getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    audioTextView.setText(R.string.faq);
                    audioTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    audioTextView.setText(R.string.sync_now);
                    audioTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    audioTextView.setText(getString(R.string.resources));
                    audioTextView
                        .setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
            } else {

                // Reached when the parent title is empty. It uses the same mapping and also falls
                // back to the resources title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    audioTextView.setText(R.string.videos);
                    audioTextView
                        .setContentDescription(getString(R.string.videos) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    audioTextView.setText(R.string.resources);
                    audioTextView
                        .setContentDescription(getString(R.string.resources) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    audioTextView.setText(R.string.settings);
                    audioTextView.setContentDescription(
                        getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    audioTextView.setText(R.string.news);
                    audioTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    audioTextView.setText(R.string.favourites);
                    audioTextView
                        .setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    audioTextView.setText(R.string.calculators);
                    audioTextView.setContentDescription(
                        getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    audioTextView.setText(R.string.medical_topics);
                    audioTextView.setContentDescription(
                        getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    audioTextView.setText(R.string.other_languages);
                    audioTextView.setContentDescription(
                        getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    audioTextView.setText(R.string.about_the_merck_manuals);
                    audioTextView.setContentDescription(
                        getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    audioTextView.setText(R.string.faq);
                    audioTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    audioTextView.setText(R.string.sync_now);
                    audioTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    audioTextView.setText(getString(R.string.resources));
                    audioTextView
                        .setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The toolbar view is looked up again and reset to the audio title on each resume of this
     * fragment. The catch covers a missing activity or toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            audioTextView = getActivity().findViewById(R.id.toolbartext);
            audioTextView.setText(R.string.audio);
            audioTextView
                .setContentDescription(getString(R.string.audio) + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int grantResult = grantResults[0];
    }

    /**
     * Builds the group list and child map from audioMediaList. The two branches build identical
     * data and differ only in the last flag passed to ResourceImageAdapter: false for by name,
     * true for by section.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {

        // The spinner always holds the two labels set in initialization, so one of the branches
        // below matches.
        String tab = audioTopSpinner.getSelectedItem().toString();
        if (audioMediaList != null) {
            if (tab.equals(getString(R.string.byname))) {
                List<String> groupList = new ArrayList<>();
                audioChildList = new HashMap<>();
                for (MediaResponse mediaResponse1 : audioMediaList) {
                    // Entries with a null or empty tag are placed in no group and do not appear in
                    // the list.
                    if (mediaResponse1.getTag() != null
                        && !mediaResponse1.getTag().isEmpty()) {
                        // A tag like "Cardio|Lungs" adds each part as its own group, so one item
                        // can appear under several groups. Group names are compared
                        // case-sensitively, so "Lungs" and "lungs" become separate groups.
                        if (mediaResponse1.getTag().contains("|")) {
                            List<String> strings = Lists.newArrayList(Splitter.on("|").split(mediaResponse1.getTag()));
                            for (String string : strings) {
                                if (!groupList.contains(string))
                                    groupList.add(string);
                            }
                        } else if (!groupList.contains(mediaResponse1.getTag())) {
                            groupList.add(mediaResponse1.getTag());
                        }
                    }
                }
                // With no tagged items, the adapter gets an empty group list and an empty map.
                if (groupList.size() != 0) {
                    // The case-insensitive sort is stable, so names that differ only in case keep
                    // their insertion order. For tags "Cardio|Lungs", "lungs" and "Cardio", the
                    // groups are [Cardio, Lungs, lungs]. The children are then items 1 and 3 under
                    // key 0, item 1 under key 1, and item 2 under key 2.
                    Collections.sort(groupList,
                        String.CASE_INSENSITIVE_ORDER);
                    // The counter follows the sorted list, so each key equals the position of its
                    // group in groupList.
                    int i = 0;
                    for (String group : groupList) {
                        List<MediaResponse> childList = new ArrayList<>();
                        for (MediaResponse mediaResponse1 : audioMediaList) {
                            // Children are matched on each '|'-separated part of the tag.
                            if (mediaResponse1.getTag() != null && Lists.newArrayList(Splitter.on("|").split(mediaResponse1.getTag())).contains(group)) {
                                childList.add(mediaResponse1);
                            }
                        }
                        audioChildList.put(i, childList);
                        i++;
                    }
                }
                ResourceImageAdapter imageAdapter = new ResourceImageAdapter(getActivity(), groupList,
                    audioChildList, false);
                audioListView.setAdapter(imageAdapter);
            } else if (tab.equals(getString(R.string.bysection))) {
                // Same grouping as the by-name branch. The inner null check is repeated because
                // audioMediaList was already tested above.
                List<String> groupList = new ArrayList<>();
                audioChildList = new HashMap<>();
                if (audioMediaList != null) {
                    for (MediaResponse mediaResponse1 : audioMediaList) {
                        if (mediaResponse1.getTag() != null
                            && !mediaResponse1.getTag().isEmpty()) {
                            if (mediaResponse1.getTag().contains("|")) {
                                List<String> strings = Lists.newArrayList(Splitter.on("|").split(mediaResponse1.getTag()));
                                for (String string : strings) {
                                    if (!groupList.contains(string))
                                        groupList.add(string);
                                }
                            } else if (!groupList.contains(mediaResponse1.getTag())) {
                                groupList.add(mediaResponse1.getTag());
                            }
                        }
                    }
                    if (groupList.size() != 0) {
                        Collections.sort(groupList, String.CASE_INSENSITIVE_ORDER);
                        int i = 0;
                        for (String group : groupList) {
                            List<MediaResponse> childList = new ArrayList<>();
                            for (MediaResponse mediaResponse1 : audioMediaList) {
                                if (mediaResponse1.getTag() != null && Lists.newArrayList(Splitter.on("|").split(mediaResponse1.getTag())).contains(group)) {
                                    childList.add(mediaResponse1);
                                }
                            }
                            audioChildList.put(i, childList);
                            i++;
                        }
                    }
                    // Passes true, which is the only difference from the by-name adapter.
                    ResourceImageAdapter imageAdapter = new ResourceImageAdapter(getActivity(), groupList, audioChildList, true);
                    audioListView.setAdapter(imageAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Goes back only when this fragment manager's back stack has entries, so a tap does
            // nothing on an empty stack.
            case R.id.mIvBmbPrevious:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().onBackPressed();

                }
                break;

            case R.id.mIvBmbNext:
                // Reopens the last audio detail first. If there is none, it reopens the about
                // screen if the about icon was used before. Otherwise the tap does nothing.
                if (audioNextFragmentBundle != null) {
                    audioNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    audioListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    ResourceAudioDetailFragment audioFragment = new ResourceAudioDetailFragment();
                    audioFragment.setArguments(audioNextFragmentBundle);
                    // Adds the detail screen on top of this list under a back stack name that
                    // differs from the one used on a child click.
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, audioFragment).addToBackStack("imageResFragment").commit();

                } else if (audioNextFragment.equals("AboutHomeFragment")) {
                    Bundle audioArguments = new Bundle();
                    audioArguments.putString("nextFragment", audioNextFragment);
                    AboutHomeFragment audioFragment = new AboutHomeFragment();
                    audioFragment.setArguments(audioArguments);
                    getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, audioFragment, "AboutHomeFragment")
                        .addToBackStack("resourceImageDetail").commit();
                }
                break;

            case R.id.mIvLcAbout:
                // Clearing the saved bundle makes the next icon open the about screen afterwards.
                // The value passed to the about screen is read before it is updated: the first
                // click passes "", and later clicks pass "AboutHomeFragment".
                audioNextFragmentBundle = null;
                Bundle audioArguments = new Bundle();
                audioArguments.putString("nextFragment", audioNextFragment);
                AboutHomeFragment audioFragment = new AboutHomeFragment();
                audioNextFragment = "AboutHomeFragment";
                audioFragment.setArguments(audioArguments);
                getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, audioFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
                // Shown so the about screen can be reached again through the next icon once it is
                // closed.
                audioNext.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private boolean isrequestPermission() {
        return true;
    }
}
