/*
 * Compares the content date stored on the device with the sync date reported by the server, then
 * shows one of four screens: update available, missing topics, up to date, or an error.
 * onCreateView calls init, which binds the views and storage; then initListener installs the
 * default click handlers; then setupValues shows the stored date; then checkUpdate runs the
 * network check. The Retrofit callback either replaces the Proceed and Later handlers for a full
 * update or starts MissingTopicsTask, which scans the local files on a worker thread. onAttach and
 * onDetach swap the activity's toolbar title and restore it afterwards, using the stored "Home"
 * value.
 */
package com.mivonia.professional.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.gcm.NotificationActivity;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.home.HomeFragment;
import com.mivonia.professional.ui.model.ChapterResponse;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Chapters;
import com.mivonia.professional.ui.model.MissingTopics;
import com.mivonia.professional.ui.model.SectionResponse;
import com.mivonia.professional.ui.model.Sections;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field is shared between the click handlers, the Retrofit callback and the background
 * task. Those callbacks assume that init has already run, because each one dereferences the fields
 * without a null check except for syncBarLayout.
 */
public class SyncNowFragment extends Fragment {

    private View syncRootView;
    private TextView syncTitle;
    private TextView syncLastUpdatedOn;
    private RelativeLayout syncBarLayout;
    private TextView syncProceed;
    private TextView syncBack;
    private TextView syncTxtLater;
    private LinearLayout syncErrorPage;
    private TextView syncErrtext;
    private Button syncButton1;
    private Button syncButton2;
    private TextView syncTextView;
    /**
     * Holds the toolbar title that was showing before this fragment attached; it stays empty if
     * onAttach could not read it, and onDetach uses that empty value to choose its fallback title.
     */
    private String syncParentTitle = "";
    private StorageUtil syncStore;
    /**
     * Both store fields come from the same getInstance call with the same context. Reads of
     * "LastUpdatedDate" go through syncStore, while every flag and date written here goes through
     * mStore.
     */
    private StorageUtil mStore;
    private ProfessionalApplication syncApplication;
    /**
     * A yyyyMMdd string read once in init. setupValues parses it for display and checkUpdate
     * compares it as an integer, so a missing or malformed value breaks both of those steps.
     */
    private String syncLastUpdatedDate;
    /**
     * Set only by MissingTopicsTask when at least one topic file is absent; the default Proceed
     * handler reads it at click time and passes it to NotificationActivity.
     */
    private boolean syncIsMissingTopicAvailable = false;

    /**
     * The order of these calls matters. init must come first because initListener and checkUpdate
     * dereference the views it binds; checkUpdate goes last because its asynchronous callbacks
     * change the visibility of views that must already be set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        syncRootView = inflater.inflate(R.layout.fragment_sync_now, container, false);

        init();

        initListener();
        setupValues();

        checkUpdate();

        return syncRootView;
    }

    /**
     * Any exception is printed and the fields not yet assigned stay null, so a failure here shows
     * up later as a null dereference in the listener or callback code.
     */
    private void init() {
        try {
            syncApplication = (ProfessionalApplication) getActivity().getApplication();
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            syncStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            syncLastUpdatedDate = syncStore.getString("LastUpdatedDate");
            syncTitle = (TextView) syncRootView.findViewById(R.id.txtTitle);
            syncLastUpdatedOn = (TextView) syncRootView.findViewById(R.id.txtLastUpdatedOn);
            syncProceed = (TextView) syncRootView.findViewById(R.id.txtProceed);
            syncBack = (TextView) syncRootView.findViewById(R.id.txtBack);
            syncTxtLater = (TextView) syncRootView.findViewById(R.id.txtLater);
            syncBarLayout = (RelativeLayout) syncRootView.findViewById(R.id.pBarLayout);
            syncErrorPage = (LinearLayout) syncRootView.findViewById(R.id.mErrorPage);
            syncErrtext = (TextView) syncRootView.findViewById(R.id.errtextview2);
            syncButton1 = (Button) syncRootView.findViewById(R.id.button1);
            syncButton2 = (Button) syncRootView.findViewById(R.id.button2);
            // The toolbar text lives in the activity's layout rather than this fragment's root.
            // The lookup repeats the one onAttach already made, which ran before onCreateView.
            syncTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the stored yyyyMMdd value to MM/dd/yyyy and appends it after the localized "last
     * updated" label and a space. Only ParseException is caught here, so an unparsable value
     * leaves the label as the layout defines it.
     */
    private void setupValues() {
        try {
            String inputLastUpdatedOn = syncLastUpdatedDate;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date inputDate = inputFormat.parse(inputLastUpdatedOn);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            String outputDate = outputFormat.format(inputDate);
            syncLastUpdatedOn.setText(String.format("%s%s", getString(R.string.last_updated_on) + " ", outputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the default handlers. In the full-update branch, checkUpdate later replaces the
     * Proceed and Later handlers with its own.
     */
    private void initListener() {
        syncButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button1 belongs to the error page and opens the device's Wi-Fi settings;
                // onFailure hides it because the network was reported as available there.
                ProfessionalApplication.openWifiSettings();
            }
        });
        syncButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping happens only when the back stack has at least one entry, so with an
                // empty back stack a tap does nothing.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // The default Proceed handler hands the sync over to NotificationActivity. The
        // missing-topic flag is read when the user taps, so it reflects the scan result only if
        // MissingTopicsTask has already finished.
        syncProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    intent.putExtra("FromSyncNow", true);
                    intent.putExtra("isMissingTopicAvailable", syncIsMissingTopicAvailable);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        syncTxtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With "From" set to "notifyFrag" and nothing on the back stack (the notification's
                // Sync Now), HomeFragment replaces the container; otherwise the back stack is popped.
                String mFrom = getActivity().getIntent().getStringExtra("From");
                if (mFrom != null && mFrom.equalsIgnoreCase("notifyFrag") && getFragmentManager().getBackStackEntryCount() == 0) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
                }

                // The count is read again after the possible replace; in the notification case it
                // was zero, so nothing is popped.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getFragmentManager().popBackStack();
                }

            }
        });
        syncBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Offline, the error page appears straight away. Online, the topic sync date is requested for
     * the configured version and locale, and Retrofit delivers the callbacks on the Android main
     * thread, where they update views.
     */
    private void checkUpdate() {

        if (syncApplication.isNetworkAvailable()) {
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE)
                    .enqueue(new Callback<TopicSync>() {
                        @Override
                        public void onResponse(retrofit2.Call<TopicSync> call, Response<TopicSync> response) {

                            // The body is null for an unsuccessful HTTP response, and the
                            // resulting exception lands in the catch block below, which shows the
                            // plain date screen with Back.
                            TopicSync topicSync = response.body();
                            try {
                                String lastUpdatedOn = topicSync.getTopicSyncDate();

                                //substring(yyyy-MM-dd)
                                String substringDate = lastUpdatedOn.substring(0, lastUpdatedOn.indexOf("T"));
                                // The server date is cut at the first "T", so only its yyyy-MM-dd
                                // part is used; without a "T", indexOf returns -1, substring
                                // throws, and the catch block handles it.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date myDate = sdf.parse(substringDate);
                                SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                // Reformatted to yyyyMMdd so that it matches the stored value. It
                                // is final because the full-update Proceed handler captures it and
                                // saves it.
                                final String newdate1 = newFormat.format(myDate);

                                final String updateFull = topicSync.getUpdateFull();

                                // Eight-digit yyyyMMdd numbers keep calendar order, because the
                                // year, month and day are fixed-width and run from most to least
                                // significant, so a numerically larger value is always a later
                                // day. An equal date counts as not newer and goes to the
                                // missing-topic scan.
                                if (Integer.valueOf(newdate1) > Integer.valueOf(syncLastUpdatedDate)) {
                                    // The server flag is compared case-insensitively, and a null
                                    // flag never matches.
                                    if ("true".equalsIgnoreCase(updateFull)) {

                                        if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                                            syncBarLayout.setVisibility(View.GONE);
                                        }
                                        syncTitle.setVisibility(View.VISIBLE);
                                        syncLastUpdatedOn.setVisibility(View.VISIBLE);
                                        syncProceed.setVisibility(View.VISIBLE);
                                        syncTxtLater.setVisibility(View.VISIBLE);
                                        syncBack.setVisibility(View.GONE);
                                        syncTitle.setText(R.string.content_updated_sync_now);
                                        // Replaces the default handler. The new stored date, the
                                        // full-update flag and ContentSettings=false are written
                                        // only when the user taps Proceed, so choosing Later
                                        // leaves the old date in place and the prompt appears
                                        // again next time.
                                        syncProceed.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                mStore.setBoolean("syncfullupdate", true);

                                                mStore.setBoolean("ContentSettings", false);
                                                mStore.setString("LastUpdatedDate", newdate1);
                                                Intent mIntent = new Intent(getActivity(), DownloadActivity.class);
                                                getActivity().startActivity(mIntent);

                                            }
                                        });

                                        // Also replaces Later. The notification case works as in
                                        // the default handler; after that, a pending
                                        // From3Dmodelresource or FromLabTestresource flag is
                                        // cleared and a ResourceFragment is added on top with a
                                        // back-stack entry. Only when neither flag is set does it
                                        // pop.
                                        syncTxtLater.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                String mFrom = getActivity().getIntent().getStringExtra("From");
                                                if (mFrom != null && mFrom.equalsIgnoreCase("notifyFrag") && getFragmentManager().getBackStackEntryCount() == 0) {
                                                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
                                                }

                                                // The flags are checked in order and only the first
                                                // one set is cleared, so if both are set, the
                                                // lab-test flag stays for a later visit.
                                                if (mStore.getBoolean("From3Dmodelresource")) {
                                                    mStore.setBoolean("From3Dmodelresource", false);
                                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, new ResourceFragment(), "Resource")
                                                            .addToBackStack("SyncNowFragment").commit();

                                                } else if (mStore.getBoolean("FromLabTestresource")) {
                                                    mStore.setBoolean("FromLabTestresource", false);
                                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, new ResourceFragment(), "Resource")
                                                            .addToBackStack("SyncNowFragment").commit();
                                                } else {
                                                    int count = getFragmentManager().getBackStackEntryCount();
                                                    if (count > 0) {
                                                        getFragmentManager().popBackStack();
                                                    }
                                                }
                                            }
                                        });
                                    } else if (Integer.valueOf(newdate1) > Integer.valueOf(syncLastUpdatedDate)) {
                                        syncTitle.setVisibility(View.VISIBLE);
                                        syncLastUpdatedOn.setVisibility(View.VISIBLE);
                                        syncProceed.setVisibility(View.VISIBLE);
                                        syncTxtLater.setVisibility(View.VISIBLE);
                                        syncBack.setVisibility(View.GONE);
                                        syncTitle.setText(R.string.content_updated_sync_now);

                                        if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                                            syncBarLayout.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    // The progress bar stays visible while MissingTopicsTask scans
                                    // on a worker thread; its onPostExecute hides the bar again.
                                    syncBarLayout.setVisibility(View.VISIBLE);
                                    new MissingTopicsTask().execute();
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                                    syncBarLayout.setVisibility(View.GONE);
                                }
                                syncTitle.setVisibility(View.VISIBLE);
                                syncLastUpdatedOn.setVisibility(View.VISIBLE);
                                syncProceed.setVisibility(View.GONE);
                                syncTxtLater.setVisibility(View.GONE);
                                syncBack.setVisibility(View.VISIBLE);
                            }

                        }

                        // Only the network call itself failed here. The Wi-Fi button is hidden
                        // because connectivity was reported as available, and Back is left as the
                        // only way out.
                        @Override
                        public void onFailure(retrofit2.Call<TopicSync> call, Throwable t) {
                            if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                                syncBarLayout.setVisibility(View.GONE);
                            }
                            syncErrorPage.setVisibility(View.VISIBLE);
                            syncErrtext.setText(R.string.weCantProcessRequest);
                            syncButton1.setVisibility(View.GONE);

                            syncTitle.setVisibility(View.GONE);
                            syncLastUpdatedOn.setVisibility(View.GONE);
                            syncProceed.setVisibility(View.GONE);
                            syncTxtLater.setVisibility(View.GONE);
                            syncBack.setVisibility(View.VISIBLE);


                        }
                    });
        } else {
            if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                syncBarLayout.setVisibility(View.GONE);
            }
            syncErrorPage.setVisibility(View.VISIBLE);
            syncErrtext.setText(R.string.not_connected);

            syncTitle.setVisibility(View.GONE);
            syncLastUpdatedOn.setVisibility(View.GONE);
            syncProceed.setVisibility(View.GONE);
            syncTxtLater.setVisibility(View.GONE);
            syncBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs before onCreateView. It saves the current toolbar title and then shows the Sync Now
     * title; if the toolbar view is absent, the exception is printed and syncParentTitle stays
     * empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                syncTextView = (TextView) activity.findViewById(R.id.toolbartext);
                syncParentTitle = syncTextView.getText().toString();
                syncTextView.setText(R.string.sync_now);
                syncTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the toolbar title from the stored "Home" key. Both branches map the same keys to
     * the same strings; they differ only in the fallback for an unknown key. A null "Home" value
     * or an unset mStore throws, the exception is printed, and the title keeps the Sync Now text.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If a real parent title was saved and it is not the About title, an unknown key
            // restores that saved title; otherwise the fallback below shows Sync Now again.
            if (!syncParentTitle.equalsIgnoreCase("") && !syncParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    syncTextView.setText(R.string.videos);
                    syncTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    syncTextView.setText(R.string.resources);
                    syncTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    syncTextView.setText(R.string.news);
                    // For News the visible text and the spoken description come from different
                    // strings: news for the text, news_commentary for the description.
                    syncTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    syncTextView.setText(R.string.other_languages);
                    syncTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    syncTextView.setText(R.string.favourites);
                    syncTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    syncTextView.setText(R.string.calculators);
                    syncTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    syncTextView.setText(R.string.medical_topics);
                    syncTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    syncTextView.setText(R.string.about_the_merck_manuals);
                    syncTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    syncTextView.setText(R.string.settings);
                    syncTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    syncTextView.setText(R.string.faq);
                    syncTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    syncTextView.setText(R.string.sync_now);
                    syncTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    syncTextView.setText(syncParentTitle);
                    syncTextView.setContentDescription(syncParentTitle + getString(R.string.header));
                }
            } else {

                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    syncTextView.setText(R.string.videos);
                    syncTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    syncTextView.setText(R.string.resources);
                    syncTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    syncTextView.setText(R.string.news);
                    syncTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    syncTextView.setText(R.string.favourites);
                    syncTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    syncTextView.setText(R.string.calculators);
                    syncTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    syncTextView.setText(R.string.medical_topics);
                    syncTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    syncTextView.setText(R.string.about_the_merck_manuals);
                    syncTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    syncTextView.setText(R.string.faq);
                    syncTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    syncTextView.setText(R.string.sync_now);
                    syncTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    syncTextView.setText(R.string.other_languages);
                    syncTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    syncTextView.setText(R.string.settings);
                    syncTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else {
                    syncTextView.setText(getString(R.string.sync_now));
                    syncTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the section index, then each section's chapter file, then each chapter's topics, and
     * collects every topic whose .html file is absent. It runs on the worker thread, touches no
     * views, and returns the matches gathered so far when any step throws, so the list is never
     * null.
     */
    public List<MissingTopics> checkMissingTopic() {
        List<MissingTopics> missingTopicList = new ArrayList<>();
        try {
            File parent = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // Creates the version folder if it does not exist. With a fresh folder the section
            // read can come back empty, and the method returns an empty list, which onPostExecute
            // reports as up to date.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            File filesDir = new File(parent.getAbsolutePath(), "Json");
            // The index file name is Configuration.SECTION followed by "s.json", read from the
            // Json subfolder.
            String sectionJson = HomeActivity.readFile(new File(filesDir.getAbsolutePath(), Configuration.SECTION + "s" + ".json").getAbsolutePath());
            Gson sectionGson = new Gson();
            List<Sections> sections1;

            if (!sectionJson.equals("")) {
                SectionResponse sectionResponse = sectionGson.fromJson(sectionJson, SectionResponse.class);
                sections1 = sectionResponse.getSections();

                for (Sections mSection : sections1) {
                    String mSectionId = mSection.getSectionId();
                    String chapterJson = HomeActivity.readFile(new File(filesDir.getAbsolutePath(), mSectionId + ".json").getAbsolutePath());
                    Gson chapterGson = new Gson();
                    ChapterResponse chapterResponse;
                    // Gson returns null when the chapter text is empty, so a section without a
                    // readable chapter file is skipped rather than failing the whole scan.
                    chapterResponse = chapterGson.fromJson(chapterJson, ChapterResponse.class);
                    List<Chapters> chapters;
                    if (chapterResponse != null) {
                        chapters = chapterResponse.getChapters();
                        for (Chapters mChapter : chapters) {

                            List<ChapterTopics> topics = mChapter.getTopics();
                            for (ChapterTopics mTopic : topics) {

                                String topicId = mTopic.getTopicId();
                                // Topic pages sit directly in the version folder, not in its Json
                                // subfolder.
                                File checkFileExist = new File(parent.getAbsolutePath(), topicId + ".html");
                                // A MissingTopics object is created for every topic but added to
                                // the list only when the page file does not exist.
                                MissingTopics missingTopics = new MissingTopics();
                                if (!checkFileExist.exists()) {
                                    missingTopics.setTitle(mTopic.getTitle());
                                    missingTopics.setTopicId(topicId);
                                    missingTopicList.add(missingTopics);
                                }

                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return missingTopicList;
    }

    /**
     * The inner, non-static task keeps a reference to the fragment and writes straight into its
     * fields. doInBackground runs on a worker thread and onPostExecute runs on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class MissingTopicsTask extends AsyncTask<String, Integer, List<MissingTopics>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MissingTopics> doInBackground(String... strings) {
            return checkMissingTopic();
        }

        @Override
        protected void onPostExecute(List<MissingTopics> missingTopicsList) {
            // Hides the progress bar that checkUpdate showed before it started this task.
            if (syncBarLayout != null && syncBarLayout.getVisibility() == View.VISIBLE) {
                syncBarLayout.setVisibility(View.GONE);
            }

            // When topics are missing, it shows the same update prompt and sets the flag that the
            // default Proceed handler forwards. Otherwise it shows the up-to-date title and leaves
            // the visibility of Proceed and Later as the layout defines it.
            if (!missingTopicsList.isEmpty()) {
                syncIsMissingTopicAvailable = true;
                syncTitle.setVisibility(View.VISIBLE);
                syncLastUpdatedOn.setVisibility(View.VISIBLE);
                syncProceed.setVisibility(View.VISIBLE);
                syncTxtLater.setVisibility(View.VISIBLE);
                syncBack.setVisibility(View.GONE);
                syncTitle.setText(R.string.content_updated_sync_now);
            } else {
                syncTitle.setVisibility(View.VISIBLE);
                syncLastUpdatedOn.setVisibility(View.VISIBLE);
                syncTitle.setText(R.string.your_contents_are_up_to_date);
            }
        }

    }
}
