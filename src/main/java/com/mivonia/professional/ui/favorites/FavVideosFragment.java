/*
 * Shows the saved favorite videos as a list, or an empty-state layout when there are none, and
 * manages the toolbar title and the next, previous and about buttons while it is on screen.
 * onCreateView wires the buttons in initialization and then builds the list in setVideoList, which
 * needs the StorageUtil instance set up first. State is shared through static fields:
 * favVideoBundle decides whether next leads to video playback, and the list and next button views
 * are exposed through static getters. onAttach records the toolbar title shown before this
 * fragment, onResume replaces it, and onDetach picks which title to put back from a stored flag
 * and the stored Home value.
 */
package com.mivonia.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.adapter.FavoriteVideosAdapter;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.VideoUtils;

import java.util.List;

public class FavVideosFragment extends Fragment implements View.OnClickListener {

    /**
     * Arguments for the video to open when next is pressed; this class reads them and clears them
     * when About is opened. While non-null, a newly created view shows the next button, and next
     * adds a VideoPlayFragment with these arguments.
     */
    public static Bundle favVideoBundle;
    /**
     * Assigned only when the favorites list is non-empty, so after an empty-list view it still
     * holds the list from an earlier instance, or null if none was ever built.
     */
    static RecyclerView mLvOrders;
    /**
     * Static so other classes and the click handler reach the next button of the most recently
     * created view through getFavVideoNext.
     */
    static ImageView favVideoNext;
    private TextView favVideoTextView;
    private View favVideoRootView;
    /**
     * Toolbar text captured in onAttach before onResume overwrites it; onDetach compares it with
     * the favourites and about strings to choose the title to restore. Stays empty if the capture
     * failed.
     */
    private String favVideoParentTitle = "";
    /**
     * Records that About was opened from this fragment, so a later next press without
     * favVideoBundle reopens AboutHomeFragment.
     */
    private String favVideoNextFragment = "";
    private StorageUtil favVideoStore;

    public static ImageView getFavVideoNext() {
        return favVideoNext;
    }

    public static RecyclerView getmLvOrders() {
        return mLvOrders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favVideoRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        // initialization must run before setVideoList, because setVideoList reads favVideoStore,
        // which initialization assigns.
        initialization();
        setVideoList();
        return favVideoRootView;
    }

    private void initialization() {
        // Any failure here, such as a missing view, is only logged, and every field after the
        // failing line stays unassigned.
        try {
            ImageView mImResImg = favVideoRootView.findViewById(R.id.mImResImg);
            mImResImg.setImageResource(R.drawable.icon_folder_video_gray_96dp);
            favVideoNext = favVideoRootView.findViewById(R.id.mIvBmbNext);
            ImageView mIvBmbPrevious = favVideoRootView.findViewById(R.id.mIvBmbPrevious);
            favVideoStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ImageView mIvLcAbout = favVideoRootView.findViewById(R.id.mIvLcAbout);
            mIvLcAbout.setOnClickListener(this);
            mIvBmbPrevious.setOnClickListener(this);
            favVideoNext.setOnClickListener(this);
            // The toolbar belongs to the activity layout, not this fragment's view, so it is
            // looked up through getActivity.
            favVideoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Next keeps the visibility the layout gives it unless a video bundle is pending.
            if (favVideoBundle != null) {
                favVideoNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVideoList() {
        FavoriteVideosAdapter favoriteVideosAdapter;
        // Three lists stored under separate keys are passed together to the adapter; only the
        // names list decides whether the list or the empty state is shown.
        List<String> videosTopicName = favVideoStore.getListString("videosTopicName_fav");
        List<String> videosTopicUrl = favVideoStore.getListString("videosTopicUrl_fav");
        List<String> videosCategoryName = favVideoStore.getListString("videosCategoryName_fav");
        // The favorites count is published to HomeActivity each time the view is built; for
        // example three saved names give homeCount 3 and the list below, while zero gives 0 and
        // the empty layout.
        HomeActivity.homeCount = videosTopicName.size();
        if (videosTopicName.size() != 0) {
            try {
                favoriteVideosAdapter = new FavoriteVideosAdapter(getActivity(), this, videosTopicName, videosTopicUrl, videosCategoryName, false);
                mLvOrders = (RecyclerView) favVideoRootView.findViewById(R.id.listview);
                // ItemTouchHelper takes its gesture rules from the callback, which is built around
                // the same adapter that is set on the list.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(favoriteVideosAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(mLvOrders);
                mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                mLvOrders.setAdapter(favoriteVideosAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty case: the list container is hidden and the empty-state container is shown in
            // its place.
            LinearLayout mLvFav = (LinearLayout) favVideoRootView.findViewById(R.id.Listview_fav);
            mLvFav.setVisibility(View.GONE);
            LinearLayout mLFavList = (LinearLayout) favVideoRootView.findViewById(R.id.mLFavList);
            mLFavList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView and onResume, so the toolbar still shows the previous
            // screen's title, which is kept as favVideoParentTitle.
            favVideoTextView = (TextView) activity.findViewById(R.id.toolbartext);
            favVideoParentTitle = favVideoTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Puts the FavoritesFragment next button and videos row back into the accessibility
            // tree, each only if its static getter returns a view.
            if (FavoritesFragment.getFavoritesNext() != null)
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavoritesFragment.getFavoritesRelVideos() != null)
                FavoritesFragment.getFavoritesRelVideos().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // A true AboutClicked flag is reset here so it is handled once. If the captured title
            // was the favourites string, the video favorites label is shown; otherwise the
            // captured title itself is restored.
            if (favVideoStore.getBoolean("AboutClicked")) {
                favVideoStore.setBoolean("AboutClicked", false);

                if (favVideoParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favVideoTextView.setText(getString(R.string.videofavorites));
                    favVideoTextView.setContentDescription(getString(R.string.videofavorites) + getString(R.string.header));
                } else {
                    favVideoTextView.setText(favVideoParentTitle);
                    favVideoTextView.setContentDescription(favVideoParentTitle + getString(R.string.header));
                }
            } else {
                // Without that flag the title follows the stored Home value. For example, Home
                // "News" with a captured title of "Favourites" sets the text to the news string
                // and the description to news commentary plus the header suffix.
                if (!favVideoParentTitle.equalsIgnoreCase("") && !favVideoParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                    if (favVideoStore.getString("Home").equalsIgnoreCase("Videos")) {
                        favVideoTextView.setText(R.string.videos);
                        favVideoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Resources")) {
                        favVideoTextView.setText(R.string.resources);
                        favVideoTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("News")) {
                        favVideoTextView.setText(R.string.news);
                        // News is the one case where the spoken description differs from the
                        // visible text.
                        favVideoTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        favVideoTextView.setText(R.string.favourites);
                        favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        favVideoTextView.setText(R.string.calculators);
                        favVideoTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        favVideoTextView.setText(R.string.medical_topics);
                        favVideoTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        favVideoTextView.setText(R.string.other_languages);
                        favVideoTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Setting")) {
                        favVideoTextView.setText(R.string.settings);
                        favVideoTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("About")) {
                        favVideoTextView.setText(R.string.about_the_merck_manuals);
                        favVideoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        favVideoTextView.setText(R.string.faq);
                        favVideoTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        favVideoTextView.setText(R.string.sync_now);
                        favVideoTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else {
                        // Any other Home value, including an empty one, falls back to favourites.
                        favVideoTextView.setText(getString(R.string.favourites));
                        favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    }
                } else {
                    // Reached when the captured title is empty or the about string; it maps the
                    // same Home values to the same titles as the branch above, only in a different
                    // check order.
                    if (favVideoStore.getString("Home").equalsIgnoreCase("Videos")) {
                        favVideoTextView.setText(R.string.videos);
                        favVideoTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Resources")) {
                        favVideoTextView.setText(R.string.resources);
                        favVideoTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Setting")) {
                        favVideoTextView.setText(R.string.settings);
                        favVideoTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("News")) {
                        favVideoTextView.setText(R.string.news);
                        favVideoTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        favVideoTextView.setText(R.string.favourites);
                        favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        favVideoTextView.setText(R.string.other_languages);
                        favVideoTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        favVideoTextView.setText(R.string.calculators);
                        favVideoTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        favVideoTextView.setText(R.string.medical_topics);
                        favVideoTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("About")) {
                        favVideoTextView.setText(R.string.about_the_merck_manuals);
                        favVideoTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        favVideoTextView.setText(R.string.faq);
                        favVideoTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                    } else if (favVideoStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        favVideoTextView.setText(R.string.sync_now);
                        favVideoTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                    } else {
                        favVideoTextView.setText(getString(R.string.favourites));
                        favVideoTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a null store or toolbar are only logged, so restoring the title never
            // stops the detach.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar is looked up again on each resume, and its description is set together
            // with the text so screen readers announce the video favorites header.
            favVideoTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favVideoTextView.setContentDescription(getString(R.string.videofavorites)
                    + getString(R.string.header));
            favVideoTextView.setText(R.string.videofavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // The bundle carries the value held before this click, so the first About press from
            // this instance passes an empty string and later presses pass AboutHomeFragment.
            bundle.putString("nextFragment", favVideoNextFragment);
            favVideoNextFragment = "AboutHomeFragment";
            // Clearing the shared bundle makes a later next press reopen About instead of playing
            // a video.
            FavVideosFragment.favVideoBundle = null;
            AboutHomeFragment fragmentAbout = new AboutHomeFragment();
            fragmentAbout.setArguments(bundle);
            // About is added over this fragment rather than replacing it, and the transaction goes
            // on the back stack, so back returns to this list.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentAbout, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // Next is shown so the user can go back to About from here.
            FavVideosFragment.favVideoNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            if (FavVideosFragment.favVideoBundle != null) {
                VideoPlayFragment videoPlayFragment;
                // The video is identified by the videoResponse string in the bundle.
                String strUrl = FavVideosFragment.favVideoBundle.getString("videoResponse");
                ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                Boolean isInternetPresent = cd.isConnectingToInternet();
                // Playback is refused only when both hold: the utility reports no local file with
                // the string "false" and there is no connection. Then a toast asks the user to go
                // online and next is hidden; a local file plays even offline.
                if (VideoUtils.checkVideoFileExist(strUrl).equals("false") && !isInternetPresent) {
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(getActivity(), R.string.turnOnInternet, duration);
                    toast.show();
                    FavVideosFragment.favVideoNext.setVisibility(View.GONE);
                } else {
                    // The player is added on top of this fragment under the back-stack name
                    // favoriteVideosFragment, so back returns to the list.
                    videoPlayFragment = new VideoPlayFragment();
                    videoPlayFragment.setArguments(FavVideosFragment.favVideoBundle);
                    getFragmentManager().
                            beginTransaction()
                            .add(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("favoriteVideosFragment")
                            .commit();
                }
            } else {

                // Without a video bundle, next only acts after About was opened from this
                // fragment.
                if (favVideoNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", favVideoNextFragment);
                    AboutHomeFragment fragment = new AboutHomeFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                }
            }
        } else if (id == R.id.mIvBmbPrevious) {
            // Previous does nothing when the back stack is empty; otherwise it hands off to the
            // activity's back handling, with any failure only logged.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
