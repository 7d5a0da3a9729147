/*
 * Runs the content update in a background AsyncTask and shows its progress on the download screen.
 * Creating the activity, and each tap on Try again, marks the update unfinished and starts a fresh
 * task. The task collects topic ids and fetches each topic's assets into the content folder. A
 * full update also writes the section and chapter JSON, swaps in a new search index and stores the
 * new sync date. A true result clears the flag and returns home, while false shows Try again; any
 * exception counts as false, and files already fetched stay on disk.
 */
package com.mivonia.professional.gcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.services.RetrofitApi;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Assets;
import com.mivonia.professional.ui.model.ChapterResponse;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Chapters;
import com.mivonia.professional.ui.model.MissingTopics;
import com.mivonia.professional.ui.model.SearchContentResponse;
import com.mivonia.professional.ui.model.SectionResponse;
import com.mivonia.professional.ui.model.Sections;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.utils.StorageUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The incremental content update that Sync Now starts. It fetches the topics changed since
 * LastUpdatedDate, or with "isMissingTopicAvailable" only the topics missing on the device, writes
 * them under VERSION2, refreshes the search index and LastUpdatedDate and goes back to
 * HomeActivity. NotificationDownloadCompleted stays false until it is done and is removed then, so
 * DownloadActivity resumes an interrupted update here and otherwise takes its other branches.
 */
public class NotificationActivity extends Activity {

    private ProgressBar notifyProgressBar;
    private Button notifyTryAgain;
    private StorageUtil mStore;
    private UpdateTask notifyTask;
    /**
     * The field is initialised at construction and reads the static filesDirectory that the
     * Application sets in its onCreate.
     */
    private final File contentRoot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        mStore = StorageUtil.getInstance(getApplicationContext());
        notifyProgressBar = findViewById(R.id.progressBar1);
        ((TextView) findViewById(R.id.mTvDownloading)).setText(R.string.downloadingFiles);
        ((TextView) findViewById(R.id.downloading_info)).setText(R.string.downloading_infotext);
        notifyTryAgain = findViewById(R.id.btnSsTryAgain);
        // Try again runs startUpdate, which builds a new task, because an AsyncTask can be
        // executed only once.
        notifyTryAgain.setOnClickListener(view -> startUpdate());
        startUpdate();
    }

    private void startUpdate() {
        notifyTryAgain.setVisibility(View.GONE);
        mStore.setBoolean("NotificationDownloadCompleted", false);
        notifyTask = new UpdateTask();
        notifyTask.execute();
    }

    /** "2024-05-01T00:00:00" or "20240501" as yyyyMMdd. */
    private static int toDate(String date) {
        // Takes the part before "T" and drops the dashes, so a timestamp and a plain date both
        // become one eight-digit int that compares in date order. Any other shape throws
        // NumberFormatException, which the task turns into failure.
        return Integer.parseInt(date.split("T")[0].replace("-", ""));
    }

    /** A content file, by its path under VERSION2, from the server into VERSION2. */
    private void fetch(String path) throws IOException {
        // The same relative path is used on the server and under the local content folder.
        // copyURLToFile creates missing parent folders, overwrites an existing file, and uses
        // 15-second connect and read timeouts.
        FileUtils.copyURLToFile(new URL(Configuration.DOWNLOAD_URL + Configuration.VERSION2 + "/" + path),
                new File(contentRoot, path), 15000, 15000);
    }

    private void writeJson(String name, Object response) throws IOException {
        // The file holds Gson's serialisation of the parsed response, not the server's raw bytes.
        FileUtils.writeStringToFile(new File(new File(contentRoot, "Json"), name), new Gson().toJson(response), StandardCharsets.UTF_8);
    }

    /** Replaces the search table with Json/SEARCHCONTENT.json; the old rows come back if that fails. */
    private boolean refreshSearchIndex() throws IOException {
        String searchJson = HomeActivity.readFile(new File(new File(contentRoot, "Json"), Configuration.SEARCHCONTENT + ".json").getAbsolutePath());
        List<SearchContentResponse> rows = new Gson().fromJson(searchJson, new TypeToken<List<SearchContentResponse>>() {
        }.getType());
        DbHelper dbHelper = new DbHelper(this);
        // The backup has to come before the delete so that restoreData can bring back the old
        // rows. A null parse result or a true return from insertSearchContent both lead to the
        // restore path and a false result.
        dbHelper.backData();
        dbHelper.deleteTable();
        if (rows == null || dbHelper.insertSearchContent(rows, Arrays.asList(getResources().getStringArray(R.array.calculators1)))) {
            dbHelper.deleteTable();
            dbHelper.restoreData();
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private class UpdateTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                RetrofitApi api = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL);
                // missingOnly skips the section walk, the search refresh and the date update, so
                // only assets are downloaded.
                boolean missingOnly = getIntent().getBooleanExtra("isMissingTopicAvailable", false);
                List<String> topicIds = new ArrayList<>();
                if (missingOnly) {
                    // The missing topics come from a new SyncNowFragment's check, which runs here
                    // on the background thread.
                    for (MissingTopics missingTopic : new SyncNowFragment().checkMissingTopic()) {
                        topicIds.add(missingTopic.getTopicId());
                    }
                } else {
                    // LastUpdatedDate must be present and numeric; otherwise parseInt throws and
                    // the task fails.
                    int lastUpdatedDate = Integer.parseInt(mStore.getString("LastUpdatedDate"));
                    SectionResponse sectionResponse = api.getSectionResponse("merck-manuals/v1/sections",
                            Configuration.VERSION, Configuration.LOCALE, Configuration.SECTION).execute().body();
                    writeJson(Configuration.SECTION + "s.json", sectionResponse);
                    for (Sections section : sectionResponse.getSections()) {
                        ChapterResponse chapterResponse = api.getChapterResponse("merck-manuals/v1/chapters",
                                Configuration.VERSION, Configuration.LOCALE, section.getSectionId()).execute().body();
                        writeJson(section.getSectionId() + ".json", chapterResponse);
                        for (Chapters chapter : chapterResponse.getChapters()) {
                            for (ChapterTopics topic : chapter.getTopics()) {
                                // A topic is queued when it is newer than the last sync or its
                                // html file is absent. topicIds is a list, so a topic met twice is
                                // queued twice.
                                if (toDate(topic.getLastUpdatedDate()) > lastUpdatedDate
                                        || !new File(contentRoot, topic.getTopicId() + ".html").exists()) {
                                    topicIds.add(topic.getTopicId());
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < topicIds.size(); i++) {
                    for (Assets asset : api.getTopicAssertResponse("merck-manuals/v1/topicassets", Configuration.VERSION,
                            Configuration.LOCALE, topicIds.get(i), "topic").execute().body()) {
                        fetch(asset.getURL());
                    }
                    // With 3 topics the bar shows 25, 50 and 75. The +1 keeps it short of 100
                    // until onPostExecute, and with no topics queued the bar does not move until
                    // the end.
                    publishProgress((i + 1) * 100 / (topicIds.size() + 1));
                }
                if (!missingOnly) {
                    // The sync date is saved last, so a failure before that point keeps the old
                    // date, and the next full update queues the same topics again.
                    fetch("Json/" + Configuration.SEARCHCONTENT + ".json");
                    if (!refreshSearchIndex()) {
                        return false;
                    }
                    TopicSync topicSync = api.getTopicSyncResponse("merck-manuals/v1/topicsyncdate",
                            Configuration.VERSION, Configuration.LOCALE).execute().body();
                    // The date is stored as digits from toDate, the form that parseInt reads back
                    // at the start of the next full update.
                    mStore.setString("LastUpdatedDate", String.valueOf(toDate(topicSync.getTopicSyncDate())));
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notifyProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (done) {
                notifyProgressBar.setProgress(100);
                mStore.remove("NotificationDownloadCompleted");
                // This flag is stored as the string "false", not as a boolean.
                mStore.setString("contentUpdateStr", "false");
                Intent intent = new Intent(NotificationActivity.this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity in this task and finishes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                notifyTryAgain.setVisibility(View.VISIBLE);
                Toast.makeText(NotificationActivity.this, R.string.click_try_again, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * From Sync Now, Back stops the update and returns there (it resumes on the next start);
     * resumed at start-up there is nothing behind it, so it keeps running in the background.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("FromSyncNow", false)) {
            // After cancel, onPostExecute does not run, so the flag stays false and the update
            // resumes on the next start.
            notifyTask.cancel(true);
            finish();
        } else {
            // The task goes to the background with this activity and its update still running.
            moveTaskToBack(true);
        }
    }
}
