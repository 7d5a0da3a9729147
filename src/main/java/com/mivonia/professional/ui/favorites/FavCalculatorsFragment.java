/*
 * Shows the saved favourite calculators as a reorderable RecyclerView, or an empty placeholder
 * when none are stored. Three parallel string lists read from StorageUtil feed
 * FavoriteCalculatorsAdapter, and ItemTouchHelper sends touch gestures to it through
 * SimpleItemTouchHelperCallback. The lifecycle shares the toolbar title view: onAttach saves the
 * current title, onResume replaces it with the favourite-calculators title, and onDetach restores
 * a title chosen from the AboutClicked flag and the stored "Home" value. Static fields expose the
 * next arrow and the list to other classes, and a static bundle decides whether the next arrow
 * opens a CalculatorWebViewFragment or an AboutHomeFragment. onDestroyView clears those static
 * views only while they still belong to this instance's layout.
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
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.favorites.adapter.FavoriteCalculatorsAdapter;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

public class FavCalculatorsFragment extends Fragment implements View.OnClickListener{

    /*--------------------------------------------------------------------------*
     |                                                      								|
     |                        Properties	    										|
     |							                                                    |
     |																				|
     *--------------------------------------------------------------------------*/

    private View favCalcRootView;
    /**
     * favCalcParentTitle holds the toolbar text captured in onAttach; favCalcNextFragment becomes
     * "AboutHomeFragment" after the About icon is tapped, and onClick then routes the next arrow
     * there.
     */
    private String favCalcParentTitle = "", favCalcNextFragment = "";
    /**
     * Static so that other classes can reach it through getFavCalcNext; it is set in
     * initialization and cleared in onDestroyView.
     */
    static ImageView favCalcNext;
    /**
     * Static list reference, exposed by getmLvOrders and assigned only when favourites exist.
     */
    static RecyclerView  mLvOrders;
    private TextView favCalcTextView;
    /**
     * Shared by every instance: when non-null, the next arrow is shown and opens a web view with
     * these arguments; an About click sets it back to null.
     */
    public static Bundle favCalcBundle;
    /**
     * Assigned in initialization from the application context; onDetach reads its "AboutClicked"
     * and "Home" values.
     */
    private StorageUtil favCalcStore;

    public static ImageView getFavCalcNext(){
        return favCalcNext;
    }

    public static RecyclerView getmLvOrders(){
        return mLvOrders;
    }

    /*--------------------------------------------------------------------------*
     |                                                      								|
     |                        Override methods							    	|
     |																				|
     |																				|
     *--------------------------------------------------------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initialization must run before setCalcList, because setCalcList reads favCalcStore,
        // which initialization assigns.
        favCalcRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        initialization();
        setCalcList();
        return favCalcRootView;
    }

    private void setCalcList(){
        // The three lists are parallel, so index i in each refers to the same favourite; the
        // adapter receives topic names, URLs and categories in that order.
        List<String> listString = favCalcStore.getListString("calculatorsCategoryName_fav");
        List<String> calculatorsTopicName = favCalcStore.getListString("calculatorsTopicName_fav");
        List<String> listString2 = favCalcStore.getListString("calculatorsTopicUrl_fav");
        // HomeActivity.homeCount gets the favourite count, which may be 0.
        HomeActivity.homeCount = calculatorsTopicName.size();
        // With favourites, the list is wired up; with none, the list container is hidden and the
        // placeholder layout is shown instead.
        if (calculatorsTopicName.size() != 0) {
            try{
                final FavoriteCalculatorsAdapter mFavCalculatorAdapter = new FavoriteCalculatorsAdapter(getActivity(), this, calculatorsTopicName, listString2, listString, false);
                mLvOrders = (RecyclerView) favCalcRootView.findViewById(R.id.listview);
                // The callback wraps the adapter, so drag or swipe gestures on the RecyclerView
                // are passed to the adapter.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mFavCalculatorAdapter);
                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mLvOrders);
                mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                mLvOrders.setAdapter(mFavCalculatorAdapter);
            } catch(Exception e){
                // A failure here is only printed, and the list is left without an adapter.
                e.printStackTrace();
            }

        } else {
            ((LinearLayout) favCalcRootView.findViewById(R.id.Listview_fav)).setVisibility(View.GONE);
            ((LinearLayout) favCalcRootView.findViewById(R.id.mLFavList)).setVisibility(View.VISIBLE);
        }
    }

    /*--------------------------------------------------------------------------*
     |                                                      								|
     |                        Private methods									    |
     |																				|
     |																				|
     *--------------------------------------------------------------------------*/
    private void initialization() {
        ImageView previous = null;
        // Stored in the static field so that other classes can toggle the arrow's visibility.
        favCalcNext = (ImageView) favCalcRootView.findViewById(R.id.mIvBmbNext);
        previous = (ImageView) favCalcRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView mIvLcAbout = (ImageView)favCalcRootView.findViewById(R.id.mIvLcAbout);

        try {
            // The application context, not the activity, is passed to StorageUtil.getInstance.
            favCalcStore= StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView mImResImg = (ImageView) favCalcRootView.findViewById(R.id.mImResImg);
        mImResImg.setImageResource(R.drawable.icon_folder_calculator_gray_96dp);

        // The next arrow is made visible only when a pending calculator bundle exists; otherwise
        // it keeps the visibility set by the layout.
        if (favCalcBundle != null) {
            favCalcNext.setVisibility(View.VISIBLE);
        }
        // The toolbar title belongs to the activity layout, not the fragment, so it is looked up
        // through getActivity.
        favCalcTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        mIvLcAbout.setOnClickListener(this);
        previous.setOnClickListener(this);
        favCalcNext.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity favCalcActivity) {
        super.onAttach(favCalcActivity);
        try {
            // Captured before onResume overwrites the title, so onDetach can put back what was
            // shown earlier; on failure the saved title stays "".
            favCalcTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            favCalcParentTitle = favCalcTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes FavoritesFragment's views important for accessibility again, where they exist.
            if (FavoritesFragment.getFavoritesRelCalculators()!=null){
                FavoritesFragment.getFavoritesRelCalculators().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext()!=null){
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // Records this fragment's tag in HomeActivity.mhomeNextFragment.
            HomeActivity.mhomeNextFragment = getTag();
            // Three cases. If the AboutClicked flag is set, it is cleared and the saved title is
            // restored. If the saved title is non-empty and is not the About title, the title
            // comes from the stored "Home" value. Otherwise the last branch applies.
            if (favCalcStore.getBoolean("AboutClicked")) {
                favCalcStore.setBoolean("AboutClicked", false);
                // Example: a saved title matching the favourites string case-insensitively is
                // shown as the favourite-calculators title, not repeated.
                if (favCalcParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    favCalcTextView.setText(getString(R.string.calculators_fav));
                    favCalcTextView.setContentDescription(getString(R.string.calculators_fav) + getString(R.string.header));
                } else {
                    favCalcTextView.setText(favCalcParentTitle);
                    favCalcTextView.setContentDescription(favCalcParentTitle + getString(R.string.header));
                }
            } else if (!favCalcParentTitle.equalsIgnoreCase("") && !favCalcParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
                // Each "Home" value is compared case-insensitively, and any value not listed falls
                // back to the favourites title.
                if (favCalcStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favCalcTextView.setText(R.string.videos);
                    favCalcTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favCalcTextView.setText(R.string.resources);
                    favCalcTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favCalcTextView.setText(R.string.settings);
                    favCalcTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("News")) {
                    favCalcTextView.setText(R.string.news);
                    // For News, the visible text is the news string, but the content description
                    // uses news_commentary.
                    favCalcTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favCalcTextView.setText(R.string.favourites);
                    favCalcTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favCalcTextView.setText(R.string.calculators);
                    favCalcTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favCalcTextView.setText(R.string.other_languages);
                    favCalcTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favCalcTextView.setText(R.string.medical_topics);
                    favCalcTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("About")) {
                    favCalcTextView.setText(R.string.about_the_merck_manuals);
                    favCalcTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favCalcTextView.setText(R.string.faq);
                    favCalcTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favCalcTextView.setText(R.string.sync_now);
                    favCalcTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }else {
                    favCalcTextView.setText(getString(R.string.favourites));
                    favCalcTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }

            } else {

                // Reached when the saved title is empty or equals the About title; it gives the
                // same title for each "Home" value as the previous branch, only with the checks in
                // a different order.
                if (favCalcStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favCalcTextView.setText(R.string.videos);
                    favCalcTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favCalcTextView.setText(R.string.resources);
                    favCalcTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("News")) {
                    favCalcTextView.setText(R.string.news);
                    favCalcTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favCalcTextView.setText(R.string.settings);
                    favCalcTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favCalcTextView.setText(R.string.favourites);
                    favCalcTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favCalcTextView.setText(R.string.other_languages);
                    favCalcTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favCalcTextView.setText(R.string.calculators);
                    favCalcTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favCalcTextView.setText(R.string.medical_topics);
                    favCalcTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("About")) {
                    favCalcTextView.setText(R.string.about_the_merck_manuals);
                    favCalcTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favCalcTextView.setText(R.string.faq);
                    favCalcTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (favCalcStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favCalcTextView.setText(R.string.sync_now);
                    favCalcTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }else {
                    favCalcTextView.setText(getString(R.string.favourites));
                    favCalcTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing store or toolbar, stops the rest of the title
            // restoration and is only printed.
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another instance may have replaced the static references since; they are cleared only
        // when they still point into this fragment's view.
        if (favCalcNext == favCalcRootView.findViewById(R.id.mIvBmbNext)) {
            favCalcNext = null;
        }
        if (mLvOrders == favCalcRootView.findViewById(R.id.listview)) {
            mLvOrders = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is looked up again on each resume rather than reused from onAttach.
            favCalcTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // The title is replaced on every resume; onDetach restores the earlier title.
            favCalcTextView.setText(R.string.calculators_fav);
            favCalcTextView.setContentDescription(getString(R.string.calculators_fav) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------------------------------------------*
			|																				|
			|									Events Region								|
			|																				|
			|																				|
	 *--------------------------------------------------------------------------*/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next with a bundle adds the web view on top of this fragment with add, not replace, so
        // this fragment stays beneath it on the back stack. Without a bundle, the arrow acts only
        // after About was opened, and otherwise does nothing.
        if (id == R.id.mIvBmbNext) {
            if (favCalcBundle != null) {
                CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                calculatorWebViewFragment.setArguments(favCalcBundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment,
                                calculatorWebViewFragment)
                        .addToBackStack("favoriteCalculatorFragment")
                        .commit();
            } else if (favCalcNextFragment.equals("AboutHomeFragment")) {
                // The About screen receives "nextFragment" set to "AboutHomeFragment".
                Bundle mBundle = new Bundle();
                mBundle.putString("nextFragment", favCalcNextFragment);
                AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
                mAboutHomeFragment.setArguments(mBundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment,
                                mAboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("favoriteCalculatorFragment")
                        .commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            try {
                // Previous defers to the activity's back handling, which pops the back stack entry
                // added for this screen.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mIvLcAbout) {
            // The bundle captures favCalcNextFragment before it is overwritten, e.g. the first
            // About tap passes "" and then sets "AboutHomeFragment". Clearing favCalcBundle makes
            // the next arrow open About, not the web view.
            Bundle mBundle = new Bundle();
            mBundle.putString("nextFragment", favCalcNextFragment);
            favCalcNextFragment = "AboutHomeFragment";
            favCalcBundle = null;
            AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
            mAboutHomeFragment.setArguments(mBundle);
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_fragment,
                            mAboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1")
                    .commit();
            // The arrow is shown so that a later next tap takes the AboutHomeFragment branch in
            // onClick.
            favCalcNext.setVisibility(View.VISIBLE);
        }
    }
}
