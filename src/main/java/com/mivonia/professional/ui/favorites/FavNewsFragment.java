/*
 * Shows the user's saved favorite news items in a swipeable list and handles the previous, about
 * and next buttons for this screen. The three stored lists are read from StorageUtil when the view
 * is created: a non-empty category list gives a RecyclerView with an ItemTouchHelper, and an empty
 * one shows the empty-favorites layout. Static fields favNewsNext, mLvOrders and favNewsBundle are
 * shared with other classes and hold the views of the most recently created instance. The activity
 * toolbar title is captured in onAttach, set to the news-favorites title in onResume, and restored
 * in onDetach from stored flags and the stored "Home" value.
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
import com.mivonia.professional.ui.favorites.adapter.FavoriteNewsAdapter;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/*
 * Displays all the favorite news items
 * OnClick, it has the following functionalities
 * OnPrevious, navigates to previous fragment. 
 * OnAbout, opens the about screen
 * OnNext, reopens the last news detail or the about screen
 * 
 * Uses FavoriteNewsAdapter
 * 
 * */
public class FavNewsFragment extends Fragment implements View.OnClickListener{


	/**
	 * Inflated root view; initialization and setFavList look up their child views here, so both
	 * must run after inflation.
	 */
	private View mfavNewsRootView;
	/**
	 * Static and exposed through getFavNewsNext, so each new instance overwrites the previous
	 * instance's button here.
	 */
	static ImageView favNewsNext;
	private StorageUtil favNewsStore;
	private TextView favNewsNextView;
	/**
	 * The parent title is captured in onAttach. Both next-fragment strings start empty and become
	 * "AboutHomeFragment" once About is clicked; only favNewsNextstr is read by the Next button.
	 */
	private String favNewsParentTitle = "", favNewsNextFragment = "", favNewsNextstr = "";
	 /**
	  * When non-null, the Next button is made visible and opens a NewsDetail built from this
	  * bundle. Clicking About sets it back to null.
	  */
	 public static Bundle favNewsBundle;
    /**
     * Static like favNewsNext; it is assigned only when the favorites list is non-empty.
     */
    static RecyclerView mLvOrders;



	public static ImageView getFavNewsNext() {
		return favNewsNext;
	}
	public static RecyclerView getmLvOrders() {
		return mLvOrders;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager places the returned view into the
		// container itself.
		mfavNewsRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);

		// setFavList reads favNewsStore, which initialization assigns, so the two calls must stay
		// in this order.
		initialization();
		setFavList();
		return mfavNewsRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Identity checks make sure the statics are cleared only if they still point at this
		// instance's views, so a newer instance that reassigned them keeps its own references.
		// Setting the adapter to null detaches the list from its adapter before the reference is
		// dropped.
		if (mfavNewsRootView != null) {
			if (favNewsNext != null && favNewsNext == mfavNewsRootView.findViewById(R.id.mIvBmbNext)) {
				favNewsNext = null;
			}
			if (mLvOrders != null && mLvOrders == mfavNewsRootView.findViewById(R.id.listview)) {
				mLvOrders.setAdapter(null);
				mLvOrders = null;
			}
		}
	}
	

	private void initialization() {
		try {
			favNewsNext = (ImageView) mfavNewsRootView.findViewById(R.id.mIvBmbNext);
			ImageView mfavNewsPrevious = (ImageView) mfavNewsRootView.findViewById(R.id.mIvBmbPrevious);
			ImageView mfavNewsAbout = (ImageView) mfavNewsRootView.findViewById(R.id.mIvLcAbout);
			ImageView mfavNewsImgRes=(ImageView)mfavNewsRootView.findViewById(R.id.mImResImg);
			mfavNewsImgRes.setImageResource(R.drawable.icon_folder_topics_gray_96dp);
			favNewsStore = StorageUtil.getInstance(getActivity().getApplicationContext());
			// Next is shown only when a news bundle is pending; otherwise its visibility is left
			// as the layout sets it.
			if (FavNewsFragment.favNewsBundle != null) {
				favNewsNext.setVisibility(View.VISIBLE);
			}
			mfavNewsPrevious.setOnClickListener(this);
			mfavNewsAbout.setOnClickListener(this);
			favNewsNext.setOnClickListener(this);
			// The toolbar text lives in the activity layout, not in this fragment's view, so it is
			// looked up through getActivity.
			favNewsNextView = (TextView) getActivity().findViewById(R.id.toolbartext);

		} catch (Exception e) {
			// Any exception is logged and the remaining steps after the failing line are skipped,
			// so later listeners may not be set.
			e.printStackTrace();
		}
	}

	
	
	/*
	 * If Favorites contains news items, displays list
	 * Otherwise shows empty fav image
	 *
	 */
	
	private void setFavList() {
		// Three stored lists are passed side by side to the adapter. Whether the list is empty is
		// judged by the category list alone.
		List<String> favCategory = favNewsStore.getListString("newsCategoryName_fav");
		List<String> favList = favNewsStore.getListString("newsTopicName_fav");
		List<String> favListPath = favNewsStore.getListString("newsTopicUrl_fav");
		// The count comes from the topic-name list. For example, three saved topics give a
		// homeCount of 3, and this is set even when the empty layout is shown.
		HomeActivity.homeCount = favList.size();

		if (favCategory.size() != 0) {
			try {
				FavoriteNewsAdapter favAdapter = new FavoriteNewsAdapter(getActivity(), this, favList, favListPath, favCategory, false);
				mLvOrders = (RecyclerView) mfavNewsRootView.findViewById(R.id.listview);
				// The callback wraps the adapter so that swipe and drag gestures on rows reach it.
				// The helper must be attached to the same RecyclerView that receives the adapter.
				ItemTouchHelper.Callback mItemTouchHelperCallback = new SimpleItemTouchHelperCallback(favAdapter);
				ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
				mItemTouchHelper.attachToRecyclerView(mLvOrders);
				mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
				mLvOrders.setAdapter(favAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			((LinearLayout) mfavNewsRootView.findViewById(R.id.Listview_fav)).setVisibility(View.GONE);
			((LinearLayout) mfavNewsRootView.findViewById(R.id.mLFavList)).setVisibility(View.VISIBLE);
		}
	}

	
	/*
	 * Remembers the toolbar title of the parent screen
	 * 
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onResume replaces the toolbar text, so this captures the title
			// of the screen underneath. onDetach later uses it to decide which title to restore.
			favNewsNextView = (TextView) activity.findViewById(R.id.toolbartext);
			favNewsParentTitle = favNewsNextView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	

	@Override
	public void onDetach() {
		super.onDetach();

		// On leaving this screen, the FavoritesFragment buttons are made accessible again, and
		// then the toolbar title is restored.
		try {
			if (FavoritesFragment.getFavoritesRenews() != null) {
				FavoritesFragment.getFavoritesRenews().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			if (FavoritesFragment.getFavoritesNext() != null) {
				FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			// The AboutClicked flag is consumed here by resetting it to false. If the parent title
			// was the favourites title, the news-favorites title is shown; otherwise the captured
			// parent title is put back.
			if (favNewsStore.getBoolean("AboutClicked")) {
				favNewsStore.setBoolean("AboutClicked", false);
				if (favNewsParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
					favNewsNextView.setText(getString(R.string.newsfavorites));
					favNewsNextView.setContentDescription(getString(R.string.newsfavorites)+getString(R.string.header));
				} else {
					favNewsNextView.setText(favNewsParentTitle);
					favNewsNextView.setContentDescription(favNewsParentTitle+getString(R.string.header));
				}
			} else if ((!favNewsParentTitle.equalsIgnoreCase("") && !favNewsParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))) {
				if (favNewsStore.getString("Home").equalsIgnoreCase("Videos")) {
					favNewsNextView.setText(R.string.videos);
					favNewsNextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("Resources")) {
					favNewsNextView.setText(R.string.resources);
					favNewsNextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("News")) {
					favNewsNextView.setText(R.string.news);
					favNewsNextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("Setting")) {
					favNewsNextView.setText(R.string.settings);
					favNewsNextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("AppsList")) {
					favNewsNextView.setText(R.string.other_languages);
					favNewsNextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
				}else if (favNewsStore.getString("Home").equalsIgnoreCase("Favorites")) {
					favNewsNextView.setText(R.string.favourites);
					favNewsNextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				}else if (favNewsStore.getString("Home").equalsIgnoreCase("Calculator")) {
					favNewsNextView.setText(R.string.calculators);
					favNewsNextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				}else if (favNewsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					favNewsNextView.setText(R.string.medical_topics);
					favNewsNextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				}else if (favNewsStore.getString("Home").equalsIgnoreCase("About")) {
					favNewsNextView.setText(R.string.about_the_merck_manuals);
					favNewsNextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("FAQ")){
					favNewsNextView.setText(R.string.faq);
					favNewsNextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				} else if (favNewsStore.getString("Home").equalsIgnoreCase("SyncNow")){
					favNewsNextView.setText(R.string.sync_now);
					favNewsNextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				}else {
					favNewsNextView.setText(getString(R.string.favourites));
					favNewsNextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				}
			} else if (favNewsStore.getString("Home").equalsIgnoreCase("Videos")) {
				favNewsNextView.setText(R.string.videos);
				favNewsNextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
			} else if (favNewsStore.getString("Home").equalsIgnoreCase("Resources")) {
				favNewsNextView.setText(R.string.resources);
				favNewsNextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
			}
			else if (favNewsStore.getString("Home").equalsIgnoreCase("AppsList"))
			{
				favNewsNextView.setText(R.string.other_languages);
				favNewsNextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
			}
			else if (favNewsStore.getString("Home").equalsIgnoreCase("News")) {
				favNewsNextView.setText(R.string.news);
				favNewsNextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
			} else if (favNewsStore.getString("Home").equalsIgnoreCase("Setting")) {
				favNewsNextView.setText(R.string.settings);
				favNewsNextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("Favorites")) {
				favNewsNextView.setText(R.string.favourites);
				favNewsNextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("Calculator")) {
				favNewsNextView.setText(R.string.calculators);
				favNewsNextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
				favNewsNextView.setText(R.string.medical_topics);
				favNewsNextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("About")) {
				favNewsNextView.setText(R.string.about_the_merck_manuals );
				favNewsNextView.setContentDescription(getString(R.string.about_the_merck_manuals )+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("FAQ")){
				favNewsNextView.setText(R.string.faq);
				favNewsNextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
			}else if (favNewsStore.getString("Home").equalsIgnoreCase("SyncNow")){
				favNewsNextView.setText(R.string.sync_now);
				favNewsNextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
			}  else {
				favNewsNextView.setText(getString(R.string.favourites));
				favNewsNextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
			}
		} catch (Exception e) {
			// Failures such as a null toolbar view or an unattached fragment in getString are
			// logged, and the title is left unchanged.
			e.printStackTrace();
		}
	}

	/*
	 * Sets the title bar
	 * 
	 */
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// The toolbar is looked up again and set to the news-favorites title every time this
			// fragment resumes.
			favNewsNextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			favNewsNextView.setText(R.string.newsfavorites);
			favNewsNextView.setContentDescription(getString(R.string.newsfavorites)+getString(R.string.header));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 
	 * Intiates based on the user interaction
	 * Necessary action will be taken
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mIvBmbPrevious:
				// Previous only acts when the back stack holds an entry; with an empty stack the
				// click does nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					try {
						getActivity().onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.mIvLcAbout:
				AboutHomeFragment mFragAbout;
				Bundle bundle = new Bundle();
				// The bundle carries the value from before this click: an empty string on the
				// first About click and "AboutHomeFragment" on later ones.
				bundle.putString("nextFragment", favNewsNextFragment);
				favNewsNextFragment = "AboutHomeFragment";
				favNewsNextstr = "AboutHomeFragment";
				// Clearing the shared bundle makes the next Next click skip the news branch and
				// reopen About instead.
				FavNewsFragment.favNewsBundle = null;
				mFragAbout = new AboutHomeFragment();
				mFragAbout.setArguments(bundle);
				// add is used rather than replace, so this fragment stays underneath, and the back
				// stack entry lets Back remove About again.
				getFragmentManager().beginTransaction()
						.add(R.id.container_fragment, mFragAbout, "AboutHomeFragment")
						.addToBackStack("homeFragment1").commit();
				// Next is made visible so that About can be reopened through it after the user
				// goes back.
				favNewsNext.setVisibility(View.VISIBLE);
				break;
			case R.id.mIvBmbNext:
				// A pending news bundle takes precedence over reopening About. If neither applies,
				// the click does nothing.
				if (FavNewsFragment.favNewsBundle != null) {
					// This writes into the shared static bundle itself, so the "favorite_page" tag
					// stays in it for any later use.
					FavNewsFragment.favNewsBundle.putString("favorite_page", "favoriteNewsFragment");
					NewsDetail mFragNewsDetail = new NewsDetail();
					mFragNewsDetail.setArguments(FavNewsFragment.favNewsBundle);
					getFragmentManager().beginTransaction()
							.add(R.id.container_fragment, mFragNewsDetail)
							.addToBackStack("favoriteNewsFragment").commit();
				} else if (favNewsNextstr.equals("AboutHomeFragment")) {
					AboutHomeFragment mFragAboutHomeFragment = new AboutHomeFragment();
					Bundle bundle1 = new Bundle();
					// Here nextFragment is always "AboutHomeFragment", because this branch runs
					// only when favNewsNextstr equals that value.
					bundle1.putString("nextFragment", favNewsNextstr);
					mFragAboutHomeFragment.setArguments(bundle1);
					getFragmentManager().beginTransaction()
							.add(R.id.container_fragment, mFragAboutHomeFragment, "AboutHomeFragment")
							.addToBackStack("homeFragment1").commit();
				}
				break;
		}
	}
}
