/*
 * Shows the user's saved favorite medical topics in a swipeable list and handles the header's
 * previous, next and About arrows. onAttach records the toolbar title that was showing before this
 * fragment, onCreateView binds the views and fills the list from StorageUtil, onResume sets this
 * screen's own title, and onDetach puts a title back based on stored navigation state. The next
 * arrow, the list and a pending topic bundle are held in static fields, so other classes can reach
 * them, and onDestroyView clears them. Taps either add a new fragment on top of this one or go
 * back.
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

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.adapter.FavoriteMedicalTopicsAdapter;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/**
 * Shows the list of favorite medical topics.
 */
public class FavMedicaltopicsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so other classes can reach the next arrow through getFavMedNext; it is reassigned by
     * each instance's initialization and set to null in onDestroyView.
     */
    static ImageView favMedNext;
    private View favmedRootView;
    private StorageUtil mStore;
    static RecyclerView mLvOrders;
    /**
     * Becomes "AboutHomeFragment" after the About arrow is tapped; the next arrow then reopens
     * About instead of doing nothing.
     */
    private String favMedNextStr = "";
    private String favMedParentTitle = "";
    /**
     * Value passed to AboutHomeFragment as "nextFragment"; it is read before being overwritten, so
     * the first About tap passes "" and later taps pass "AboutHomeFragment".
     */
    private String favMedNextFragment = "";
    /**
     * Arguments for the topic page that the next arrow opens; when non-null the arrow is shown and
     * takes priority over the About route. The About arrow sets it to null.
     */
    public static Bundle favMedBundle;
    private TextView textView;

    public FavMedicaltopicsFragment() {
    }

    /**
     * Returns null before any view is created, or after onDestroyView has cleared the field.
     */
    public static ImageView getFavMedNext() {
        return favMedNext;
    }

    public static RecyclerView getmLvOrders() {
        return mLvOrders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the list is filled, because setMedicalList relies on mStore
        // set in initialization.
        favmedRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        initialization();
        setMedicalList();
        return favmedRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (favmedRootView != null) {
            // Checks identity against this fragment's own view, so a static value that another
            // instance has since replaced is not cleared.
            if (favMedNext == favmedRootView.findViewById(R.id.mIvBmbNext)) {
                favMedNext = null;
            }
            if (mLvOrders == favmedRootView.findViewById(R.id.listview)) {
                mLvOrders = null;
            }
        }
    }

    /**
     * Initializes the resources
     */
    private void initialization() {
        try {
            favMedNext = favmedRootView.findViewById(R.id.mIvBmbNext);
            ImageView mIvBmbPrevious = favmedRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView mIvLcAbout = favmedRootView.findViewById(R.id.mIvLcAbout);

            // getActivity() is non-null here because this runs from onCreateView while attached.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            ImageView mResImg = favmedRootView.findViewById(R.id.mImResImg);

            mResImg.setImageResource(R.drawable.icon_folder_topics_gray_96dp);

            // The next arrow is only made visible when a topic bundle is waiting.
            if (favMedBundle != null) {
                favMedNext.setVisibility(View.VISIBLE);
            }

            mIvBmbPrevious.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            favMedNext.setOnClickListener(this);

            // Any failure above is only logged, and the views bound up to that point stay as they
            // are.
            textView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the favorite medical topic lists from storage and shows them.
     */
    private void setMedicalList() {
        // The four stored favorite lists go to the adapter together; only the size of the name
        // list decides between showing the list and the empty view.
        List<String> medicalname = mStore.getListString("medicalTopicName_fav");
        List<String> medicalurl = mStore.getListString("medicalTopicUrl_fav");
        List<String> medicalsectionname = mStore.getListString("medicalSectionName_fav");
        List<String> medicalthapWiseName = mStore.getListString("medicalChapterName_fav");
        // Publishes the favorite count to HomeActivity, zero included, whichever branch is taken
        // below.
        HomeActivity.homeCount = medicalname.size();
        if (medicalname.size() != 0) {
            try {
                FavoriteMedicalTopicsAdapter mLcAdapter = new FavoriteMedicalTopicsAdapter(getActivity(), this,
                        medicalname, medicalurl, medicalsectionname, medicalthapWiseName, false);
                mLvOrders = favmedRootView.findViewById(R.id.listview);
                // ItemTouchHelper adds drag and swipe gestures to the list, limited to what the
                // callback built around the adapter allows.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mLcAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(mLvOrders);
                RecyclerView.LayoutManager mLayoutManager =
                        new LinearLayoutManager(getActivity());
                mLvOrders.setLayoutManager(mLayoutManager);
                mLvOrders.setAdapter(mLcAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no favorites, the list container is hidden and the empty-favorites layout is
            // shown in its place.
            LinearLayout listlayout = favmedRootView.findViewById(R.id.Listview_fav);
            listlayout.setVisibility(View.GONE);
            LinearLayout favListlayout = favmedRootView.findViewById(R.id.mLFavList);
            favListlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView and onResume, so this captures the parent screen's
            // title before onResume replaces it with this screen's title.
            textView = activity.findViewById(R.id.toolbartext);
            favMedParentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // While this fragment was on top, the Favorites screen views behind it may have been
            // hidden from accessibility; detaching turns them back on for screen readers.
            if (FavoritesFragment.getFavoritesRelativeLayout() != null) {
                FavoritesFragment.getFavoritesRelativeLayout()
                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext()
                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The AboutClicked flag is used once and reset. If the parent title was the Favorites
            // title, this screen's title is shown; otherwise the parent title is put back.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (favMedParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    textView.setText(getString(R.string.medicaltopicsfavorites));
                    // Each content description is the title followed by the header string, so
                    // screen readers announce the toolbar text as a heading.
                    textView.setContentDescription(getString(R.string.medicaltopicsfavorites) +
                            getString(R.string.header));
                } else {
                    textView.setText(favMedParentTitle);
                    textView.setContentDescription(favMedParentTitle + getString(R.string.header));
                }

            } else if (!favMedParentTitle.equalsIgnoreCase("") &&
                    !favMedParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.favourites));
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.favourites));
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            // Runs on every resume, including when a fragment added on top is popped, so the
            // toolbar always shows this screen's title while it is visible.
            textView.setText(R.string.medicaltopicsfavorites);
            textView.setContentDescription(getString(R.string.medicaltopicsfavorites) +
                    getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBmbNext:
                // A pending topic bundle wins over the About route. It is tagged with
                // "favorite_page" so the opened page can tell it came from here.
                if (favMedBundle != null) {
                    favMedBundle.putString("favorite_page", "favoriteMedicalFragment");
                    // A stored "NextFavorite" of "Symptoms", in any case, opens the symptoms page;
                    // any other value opens the general topic page.
                    if (mStore.getString("NextFavorite").equalsIgnoreCase("Symptoms")) {
                        // The next favorite is a symptoms page
                        SymtomsSubTopicFragment mMedT = new SymtomsSubTopicFragment();
                        mMedT.setArguments(favMedBundle);
                        try {
                            // add rather than replace keeps this fragment beneath the new one, and
                            // the back stack entry lets the back button return here.
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, mMedT, "TopicFragment")
                                    .addToBackStack("favoriteMedicalFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //Shows the Next Topic page Fragment
                        TopicsFragment mMedT = new TopicsFragment();
                        mMedT.setArguments(favMedBundle);
                        try {
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, mMedT, "TopicFragment")
                                    .addToBackStack("favoriteMedicalFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (favMedNextStr.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", favMedNextStr);
                    AboutHomeFragment aboutFragment = new AboutHomeFragment();
                    aboutFragment.setArguments(bundle);
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container_fragment, aboutFragment, "AboutHomeFragment")
                            .addToBackStack("homeFragment1")
                            .commit();
                    break;
                }
                break;
            case R.id.mIvBmbPrevious:
                try {
                    // The activity's back handling pops the current back stack entry, which
                    // returns to whatever showed this list.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mIvLcAbout:
                Bundle bundle = new Bundle();
                // The bundle takes the old value of favMedNextFragment before the assignment below
                // changes it.
                bundle.putString("nextFragment", favMedNextFragment);
                favMedNextFragment = "AboutHomeFragment";
                favMedNextStr = "AboutHomeFragment";
                // Clearing the pending bundle sends later next taps to the About branch instead of
                // the topic page.
                favMedBundle = null;
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                // The next arrow stays visible after About opens, so after going back the user can
                // move forward to About again.
                favMedNext.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
