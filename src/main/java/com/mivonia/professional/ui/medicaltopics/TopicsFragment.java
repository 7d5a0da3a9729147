/*
 * Shows one topic's local HTML page in a WebView, with back, about and favourite buttons.
 * findTopic resolves the topic's id, name, section and chapter from the arguments, the favourite
 * lists and DbHelper, and logs a recent-topic row before anything is drawn. Every link in the page
 * goes through openLink. The favourite button keeps four parallel StorageUtil lists in step, along
 * with the shortcut lists, the pinned count and the three home slots. The toolbar title is
 * replaced while attached and the earlier one is put back on detach.
 */
package com.mivonia.professional.ui.medicaltopics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbData;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.professional.ui.model.Chapters;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.RecentTopic;
import com.mivonia.professional.ui.video.VideoTopicActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * One topic's page, filesDirectory/VERSION2/topicId.html, found by the topicId argument or by
 * topicName through DbHelper. It records the recent topic and toggles the medical-topic favourite.
 */
public class TopicsFragment extends Fragment implements View.OnClickListener {

    public static List<Chapters> mChapters;
    public static int mChapterParentPosition;
    public static int mChapterChildPosition;

    /** The four parallel favourite lists, each under key + "_fav" and key + "_shortcuts". */
    private static final String[] FAVORITE_KEYS = {"medicalTopicName", "medicalTopicUrl", "medicalSectionName", "medicalChapterName"};

    /**
     * After findTopic, topicName, sectionName and chapterName are never null, since missing values
     * become "". topicId is left as it was found.
     */
    protected String topicName, topicId, sectionName, chapterName;
    protected String aboutBackStack = "topicFragment";
    protected StorageUtil store;
    private String parentTitle = "";
    private WebView webView;
    private ImageView favorite;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_topic, container, false);
        store = StorageUtil.getInstance(getActivity().getApplicationContext());
        // findTopic must run first, because the favourite icon and the title both read topicName.
        findTopic();
        webView = root.findViewById(R.id.topicWebView);
        favorite = root.findViewById(R.id.mIvBmbFavorite);
        progress = root.findViewById(R.id.pBarLayout);
        // The icon reflects membership by topic name in the favourites list, not by id.
        favorite.setImageResource(store.getListString(FAVORITE_KEYS[0] + "_fav").contains(topicName)
                ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
        root.findViewById(R.id.favoriteButton).setOnClickListener(this);
        root.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        root.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        setTitle(getActivity(), topicName);
        setWebView();
        return root;
    }

    /** Fills the topic fields from the arguments and the search index, and records the recent topic. */
    protected void findTopic() {
        // Missing arguments are treated as an empty bundle, so every key reads as null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        topicId = args.getString("topicId");
        // The stored "topicName" is used only when no topicId was passed. With an id, a missing
        // name stays null and is taken from the database below.
        topicName = args.getString("topicName", topicId == null ? store.getString("topicName") : null);
        sectionName = args.getString("sectionName");
        chapterName = args.getString("chapterName");
        if (topicId == null) {
            // Without an id, the name is looked up in the favourite names, and the id is taken
            // from the url list at the same index, where toggleFavorite stores topicId.
            int index = store.getListString(FAVORITE_KEYS[0] + "_fav").indexOf(topicName);
            if (index >= 0) {
                topicId = store.getListString(FAVORITE_KEYS[1] + "_fav").get(index);
            }
        }
        DbHelper dbHelper = new DbHelper(getActivity());
        // An id, when there is one, selects the database row; otherwise the name does. Argument
        // values then win over database values field by field.
        DbData data = topicId != null ? dbHelper.getSingleDataWithTopicID(topicId) : dbHelper.getSingleData(topicName);
        topicId = topicId != null ? topicId : data.getTopicId();
        // Objects.toString turns a null from both sources into "", so later equals and contains
        // calls always get a string.
        topicName = Objects.toString(topicName != null ? topicName : data.getTopicName(), "");
        sectionName = Objects.toString(sectionName != null ? sectionName : data.getSectionName(), "");
        chapterName = Objects.toString(chapterName != null ? chapterName : data.getChapterName(), "");
        RecentTopic recentTopic = new RecentTopic();
        recentTopic.setTopicName(topicName);
        recentTopic.setTopicID(topicId);
        recentTopic.setSectionName(sectionName);
        recentTopic.setChapterName(chapterName);
        // findTopic runs from onCreateView, so a new recent-topic row is inserted each time the
        // view is built.
        dbHelper.insertIntoRecentTopic(recentTopic);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page attempts is handed to openLink and cancelled here. A
                // link that openLink does not handle does nothing.
                openLink(url);
                return true;
            }
        });
        // An optional anchor argument becomes the URL fragment. For example, topicId T with anchor
        // "dose" loads filesDirectory/VERSION2/T.html#dose.
        String anchor = getArguments() != null ? getArguments().getString("anchor") : null;
        webView.loadUrl("file://" + new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2) + "/" + pagePath()
                + (anchor != null ? "#" + anchor : ""));
    }

    /** The page under the content root: topicId.html. */
    protected String pagePath() {
        // openLink compares link file names against this path to tell this topic's page from
        // another topic's.
        return topicId + ".html";
    }

    /**
     * A "video:Name" link plays that video, an outside link asks first, another local topic page
     * opens as a new topic at its anchor, and an anchor in this topic or other local file loads in place.
     */
    private void openLink(final String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("video:")) {
            // The scheme-specific part is everything after "video:", so "video:Knee" plays the
            // video named "Knee".
            startActivity(new Intent(getActivity(), VideoTopicActivity.class).putExtra("videoName", uri.getSchemeSpecificPart()));
        } else if (url.startsWith("http")) {
            // Any URL starting with "http", https included, opens in another app only after the
            // user confirms. The dialog cannot be dismissed by Back or by tapping outside.
            new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
                    .setNegativeButton(R.string.noThanks, null)
                    .setPositiveButton(R.string.proceed, (dialog, which) ->
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                    .show();
        } else if (url.startsWith("file:") && new File(uri.getPath()).exists()) {
            // Only file links to files that exist are followed. A missing file or any other scheme
            // does nothing.
            String name = new File(uri.getPath()).getName();
            // A different .html file opens as a new TopicsFragment added on top, so Back returns
            // to this page. For example, "123.html#dose" gives topicId 123 and anchor dose.
            if (name.endsWith(".html") && !name.equals(Uri.parse(pagePath()).getPath())) {
                Bundle bundle = new Bundle();
                bundle.putString("topicId", name.substring(0, name.length() - ".html".length()));
                bundle.putString("anchor", uri.getFragment());
                TopicsFragment topicsFragment = new TopicsFragment();
                topicsFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                        .addToBackStack("topicFragment").commit();
            } else {
                // The same page with another anchor, or a local file that is not HTML, loads in
                // this WebView and joins its history, which the back button walks first.
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            // Back walks the WebView's history first. When the page was opened from the topics
            // search, it then closes the activity; otherwise it acts like the system Back.
            String searchActivity = getArguments() != null ? getArguments().getString("SearchActivity") : null;
            if (webView.canGoBack()) {
                webView.goBack();
            } else if ("topics".equalsIgnoreCase(searchActivity)) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvLcAbout) {
            // The about screen gets the topic's name and id and the SearchActivity origin. It is
            // added on top, so this page stays beneath it, and it is pushed under aboutBackStack,
            // which subclasses may change.
            Bundle bundle = new Bundle();
            bundle.putString("topicName", topicName);
            bundle.putString("topicId", topicId);
            bundle.putString("SearchActivity", getArguments() != null ? getArguments().getString("SearchActivity") : null);
            bundle.putString("nextFragment", "");
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack(aboutBackStack).commit();
        } else if (id == R.id.favoriteButton) {
            toggleFavorite();
        }
    }

    /**
     * Adds the topic to the favourite lists, or removes it from them, from the shortcut lists and
     * from the home slots that name it.
     */
    private void toggleFavorite() {
        // removeFromLists both tests and removes. A result of -1 means the name was absent, so the
        // topic is added; otherwise its row is already gone.
        boolean added = removeFromLists("_fav") < 0;
        if (added) {
            String[] values = {topicName, topicId, sectionName, chapterName};
            // Each list gets one value at its end, which keeps index i aligned across all four.
            // The id, for example, goes to medicalTopicUrl_fav.
            for (int i = 0; i < FAVORITE_KEYS.length; i++) {
                List<String> list = store.getListString(FAVORITE_KEYS[i] + "_fav");
                list.add(values[i]);
                store.putListString(FAVORITE_KEYS[i] + "_fav", list);
            }
        } else {
            int shortcut = removeFromLists("_shortcuts");
            // Only shortcuts before the pinned count reduce it. With pinnedCount 3, a topic at
            // index 1 leaves a count of 2, while one at index 3 or later leaves it at 3.
            if (shortcut >= 0 && shortcut < store.getInt("pinnedCount")) {
                store.setInt("pinnedCount", store.getInt("pinnedCount") - 1);
            }
            // Home slots are matched by topic name, and each match is cleared by storing null.
            for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
                Favorite1Items item = (Favorite1Items) store.getObject(slot, Favorite1Items.class);
                if (item != null && topicName.equals(item.getName())) {
                    store.putObject(slot, null);
                }
            }
        }
        favorite.setImageResource(added ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
    }

    /** Removes the topic's row from the four lists with this suffix; returns its index or -1. */
    private int removeFromLists(String suffix) {
        // The row is found by name in the first list, and the same index is removed from all four.
        // Only the first match goes.
        int index = store.getListString(FAVORITE_KEYS[0] + suffix).indexOf(topicName);
        if (index >= 0) {
            for (String key : FAVORITE_KEYS) {
                List<String> list = store.getListString(key + suffix);
                list.remove(index);
                store.putListString(key + suffix, list);
            }
        }
        return index;
    }

    /** Sets the toolbar title and its spoken heading, where the activity has the toolbar. */
    public static void setTitle(Activity activity, String title) {
        TextView toolbarText = activity.findViewById(R.id.toolbartext);
        // This is null when the activity's layout has no view with that id, and then nothing
        // changes.
        if (toolbarText != null) {
            toolbarText.setText(title);
            toolbarText.setContentDescription(title + activity.getString(R.string.header));
        }
    }

    /** The toolbar title now shown, "" where the activity has no toolbar. */
    public static String getTitle(Activity activity) {
        TextView toolbarText = activity.findViewById(R.id.toolbartext);
        return toolbarText != null ? toolbarText.getText().toString() : "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is saved at attach time, before onCreateView sets this topic's own title.
        parentTitle = getTitle(activity);
    }

    @Override
    public void onDetach() {
        // The screen underneath stays resumed when this one is popped, so its title is put back here,
        // and the favourites list that hid itself from accessibility when it opened this page shows again.
        setTitle(getActivity(), parentTitle);
        for (View hidden : new View[]{FavMedicaltopicsFragment.getFavMedNext(), FavMedicaltopicsFragment.getmLvOrders()}) {
            if (hidden != null) {
                hidden.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        super.onDetach();
    }
}
