/*
 * Shows one resource image or figure full-screen with its title, description, citation and the
 * topics it appears in, and lets the user favourite it, print it or move on from it. onCreateView
 * runs initialization first, which binds views, reads connectivity once and hides the reader
 * navigation view. It then runs setImageDetail, which takes a local file URL or the remote URL
 * from the fragment arguments, loads it with Picasso and fills the text from a bundled JSON list
 * or the database. onAttach saves the toolbar title that was showing, and onDetach restores it and
 * re-enables accessibility on the screens beneath. Favourites and shortcuts are kept in
 * StorageUtil as parallel string lists matched by index.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbData;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.FileUtils;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own click listener: every view wired in initialization is routed to onClick, which
 * switches on the view id.
 */
public class ResourceImageDetail extends Fragment implements View.OnClickListener
{
	private ImageView imageDetNext, imageDetFavorite;
	private TouchImageView resImageDet;
	private TextView   imageDetTextView, errtextview2, imgDetTitle,imgDetDescription,imgDetCitationText;
	private Context imageDetContext;
	private StorageUtil imageDetStore;
	/**
	 * Two groups of parallel lists. The shortcut lists share one index per shortcut and the
	 * favourite lists share one index per favourite resource. onClick removes the same position
	 * from each list of a group so the lists stay aligned.
	 */
	private List<String> imageDetShortcut_TopicList, imageDetShortcut_UrlList, imageDetShortcut_SectionList, imageDetShortcut_ChapterList,imageDetFavResource_TopicList, imageDetFavResource_UrlList, imageDetFavResource_CategoryList;
	private DbHelper imageDetDbHelper;

	/**
	 * Read once in initialization. setImageDetail uses it only to choose between loading remotely
	 * and showing the offline error page.
	 */
	Boolean isInternetPresent;

	/**
	 * imageDetParentTitle holds the toolbar text captured in onAttach. imgDetFromActivity is the
	 * 'SearchActivity' argument. imageDetNextFragment decides what the Next button opens and
	 * becomes 'AboutHomeFragment' once About is tapped.
	 */
	private String imageDetParentTitle = "", imageDetUrl = "",imageDetTitle="",imageDetNextFragment="",imgDetFromActivity,imageDetParentType="",imageDetRelatedTopicName, imageDetRelatedTopicID;
	private LinearLayout mErrorPage;
	ProgressBar progress;
	ScrollView fullscreen_scrollview;
	private View imgDetRootView;
	Button button1, button2;
	private LinearLayout imageDetLocation;
	RecyclerView locationRecyclerView;
	List<TopicLocations> multiLocation;
	/**
	 * multiLocationCount holds topic names and mutiLocationTopic holds topic ids, index-aligned,
	 * for the location adapter.
	 */
	ArrayList<String> multiLocationCount,mutiLocationTopic;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root is stored before initialization because every findViewById there looks up views
		// under it.
		imgDetRootView = inflater.inflate(R.layout.resource_image_detail, container, false);
		// Order matters: setImageDetail relies on the store, the connectivity flag and the views
		// that initialization assigns.
		initialization();
		setImageDetail();
		return imgDetRootView;
	}

	/**
	 * Chooses the image URL from the arguments and the 'ImageDefault' preference, shows the error
	 * page when a remote image is needed offline, and then sets the title, favourite icon, image
	 * and analytics event.
	 */
	private void setImageDetail()
	{
		try
		{
			// The favourite lists are loaded before the branches so that the icon check below and
			// later taps in onClick work on the stored values.
			imageDetFavResource_CategoryList = imageDetStore.getListString("resourceCategoryName_fav");
			imageDetFavResource_TopicList = imageDetStore.getListString("resourceTopicName_fav");
			imageDetFavResource_UrlList = imageDetStore.getListString("resourceTopicUrl_fav");
			// true when the image can be shown (on device or online); controls the analytics event
			boolean isInternet=false;
			// Root for on-device images: the files directory plus the VERSION2 folder. The same
			// root holds the Json folder that getImagesList reads.
			File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
			Serializable mediaResponseObject = getArguments().getSerializable("mediaResponse");
			// Opened from search: title, type and URL come from separate arguments rather than
			// from a MediaResponse.
			if (imgDetFromActivity != null && imgDetFromActivity.equalsIgnoreCase("figures/images")) {
					imageDetTitle = (String) getArguments().getSerializable("title");
					imageDetParentType = (String) getArguments().getSerializable("type");
					// With either on-device image preference the remote URL is mapped to a local
					// file and the spinner is hidden at once.
					if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
						progress.setVisibility(View.GONE);
						imageDetUrl = (String) getArguments().getSerializable("url");
						imageDetUrl = imageDetUrl.substring(imageDetUrl.indexOf("~"));
						imageDetUrl = "file://" + file.getAbsolutePath() + "/" + imageDetUrl;
						isInternet = true;
					} else {
						if (isInternetPresent) {
							fullscreen_scrollview.setVisibility(View.VISIBLE);
							isInternet = true;
							imageDetUrl = (String) getArguments().getSerializable("url");
						} else {
							// Offline with remote images: the content scroll view is hidden and
							// the error page is brought in front. Its two buttons open Wi-Fi
							// settings or go back.
							fullscreen_scrollview.setVisibility(View.GONE);
							mErrorPage.setVisibility(View.VISIBLE);
							mErrorPage.bringToFront();
							errtextview2.setText(R.string.not_connected);
						}
					}
					// Fills description, citation and topic locations by looking the title up in
					// the bundled JSON, so imageDetTitle must already be set.
					getFromSearchList();
			}else
			{
				// Opened from a list: the argument is a whole MediaResponse, and its URL and title
				// are used.
				if (mediaResponseObject instanceof MediaResponse) {
				MediaResponse mediaResponse = (MediaResponse) mediaResponseObject;
				if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
					progress.setVisibility(View.GONE);
					isInternet = true;
					imageDetUrl = mediaResponse.getUrl();
					imageDetUrl = imageDetUrl.substring(imageDetUrl.indexOf("~"));
					imageDetUrl = "file://" + file.getAbsolutePath() + "/" + imageDetUrl;
				} else {
					if (!isInternetPresent) {
						fullscreen_scrollview.setVisibility(View.GONE);
						mErrorPage.setVisibility(View.VISIBLE);
						mErrorPage.bringToFront();
						errtextview2.setText(R.string.not_connected);
					} else {
						isInternet = true;
						fullscreen_scrollview.setVisibility(View.VISIBLE);
						imageDetUrl = mediaResponse.getUrl();
					}
				}
				imageDetTitle = mediaResponse.getTitle();
				getFromSearchList();
			} else {
					// Any argument that is not a MediaResponse, including a plain URL string,
					// starts out counted as viewable. The String branch below resets this when
					// offline.
					isInternet = true;
				}
				// A bare URL string: title and type come from the 'figure_name' and 'type'
				// arguments instead.
				if (mediaResponseObject instanceof String) {
					imageDetUrl = (String) mediaResponseObject;
					if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
						progress.setVisibility(View.GONE);
						imageDetUrl = (String) mediaResponseObject;
						imageDetUrl = imageDetUrl.substring(imageDetUrl.indexOf("~"));
						imageDetUrl = "file://" + file.getAbsolutePath() + "/" + imageDetUrl;
					} else {
						if (isInternetPresent) {
							fullscreen_scrollview.setVisibility(View.VISIBLE);
							imageDetUrl = (String) mediaResponseObject;
						} else {
							fullscreen_scrollview.setVisibility(View.GONE);
							mErrorPage.setVisibility(View.VISIBLE);
							mErrorPage.bringToFront();
							errtextview2.setText(R.string.not_connected);
							isInternet = false;
						}
					}
					imageDetTitle = getArguments().getString(("figure_name"));
					imageDetParentType = getArguments().getString("type");
					getFromSearchList();
				}
			}
			// The icon shows whether this title is already in the favourite title list. Matching
			// is by title only, so resources with equal titles share one state.
			if (!imageDetFavResource_TopicList.contains(imageDetTitle)) {
				imageDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
			} else {
				imageDetFavorite.setImageResource(R.drawable.favoriteactive);
			}
			imageDetTextView.setText(imageDetTitle);
			// The content description is the title followed by the header string. The same pattern
			// is used wherever the toolbar text is set.
			imageDetTextView.setContentDescription(imageDetTitle+getString(R.string.header));
			imgDetTitle.setText(imageDetTitle);
			loadImage(imageDetUrl);
				// The view event is sent only when the image could be shown. The 'Clicked'
				// argument must be present: requireNonNull throws otherwise, and the shortcut
				// lists below are then left unloaded. 'ImagesClicked' logs the label 'Image' and
				// any other value logs 'Figure'.
				if(isInternet) {
					String clicked = getArguments().getString("Clicked");
					if (Objects.requireNonNull(clicked).equalsIgnoreCase("ImagesClicked")) {
						AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(imageDetTitle), "Image", "");
					} else {
						AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(imageDetTitle), "Figure", "");
					}
				}
			// Shortcut lists are read last. Only the unfavourite path in onClick uses them, to
			// drop the same title.
			imageDetShortcut_TopicList = imageDetStore.getListString("medicalTopicName_shortcuts");
			imageDetShortcut_UrlList = imageDetStore.getListString("medicalTopicUrl_shortcuts");
			imageDetShortcut_SectionList = imageDetStore.getListString("medicalSectionName_shortcuts");
			imageDetShortcut_ChapterList = imageDetStore.getListString("medicalChapterName_shortcuts");
		}
			catch(Exception e)
		{
		e.printStackTrace();
	}
}
	
	/**
	 * Binds helpers and views and wires listeners. Failures are caught and printed, so a view
	 * lookup that fails leaves its field and later fields null.
	 */
	private void initialization()
	{
		try
		{
			ProfessionalApplication professionalApplication = (ProfessionalApplication) getActivity().getApplication();
			imageDetDbHelper = new DbHelper(getActivity()
					.getApplicationContext());
			imageDetStore = StorageUtil.getInstance(getActivity()
					.getApplicationContext());
			imageDetContext = getActivity().getApplicationContext();
			ConnectionDetector cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
					// Connectivity is sampled only here. It is not checked again while the
					// fragment lives.
					isInternetPresent = cd.isConnectingToInternet();
			// Read as a Serializable. setImageDetail compares it with 'figures/images' to pick the
			// search path.
			imgDetFromActivity = (String) getArguments().getSerializable("SearchActivity");
			resImageDet = (TouchImageView) imgDetRootView.findViewById(R.id.ivRidImage);
			// The toolbar title view lives in the hosting activity, not in this fragment's layout.
			imageDetTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
			ImageView imageDetShare = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbShare);
			imageDetFavorite = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbFavorite);
			imageDetNext = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbNext);
			ImageView imageDetPrevious = (ImageView) imgDetRootView
					.findViewById(R.id.mIvBmbPrevious);
			imgDetDescription = (TextView) imgDetRootView
					.findViewById(R.id.ivDescription);
			ImageView imageDetAbout= (ImageView) imgDetRootView
					.findViewById(R.id.mIvLcAbout);
			fullscreen_scrollview=(ScrollView) imgDetRootView
					.findViewById(R.id.fullscreen_scrollview);
			imageDetLocation=(LinearLayout) imgDetRootView.findViewById(R.id.mLLLocation);
			imgDetTitle = (TextView) imgDetRootView.findViewById(R.id.mTvTitle);
			imgDetCitationText = (TextView) imgDetRootView.findViewById(R.id.mLCitationText);
			ImageView mIvLcPrint= (ImageView) imgDetRootView.findViewById(R.id.mIvLcPrint);
			mErrorPage = (LinearLayout) imgDetRootView
					.findViewById(R.id.mErrorPage);
			errtextview2 = (TextView)  imgDetRootView
					.findViewById(R.id.errtextview2);

			button1 = (Button)  imgDetRootView.findViewById(R.id.button1);
			button2 = (Button)  imgDetRootView.findViewById(R.id.button2);
			progress = imgDetRootView.findViewById(R.id.progress);
			locationRecyclerView=imgDetRootView.findViewById(R.id.location_listview);

			imageDetShare.setOnClickListener(this);
			imageDetPrevious.setOnClickListener(this);
			imageDetAbout.setOnClickListener(this);
			mIvLcPrint.setOnClickListener(this);
			imageDetFavorite.setOnClickListener(this);
			imageDetNext.setOnClickListener(this);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			// The reader navigation view stays hidden while this screen is shown. onDetach makes
			// it visible again.
			NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navViewReader);
			navigationView.setEnabled(true);
			navigationView.setVisibility(View.GONE);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Prints the whole content of the scroll view, not just the visible part, fitted to the page,
	 * with the image title as the job name.
	 */
	private void doPhotoPrint() {
		PrintHelper photoPrinter = new PrintHelper(getActivity());
		photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
		Bitmap bitmap=captureScreenshot(fullscreen_scrollview);
		photoPrinter.printBitmap(imageDetTitle,bitmap);
	}
	/**
	 * Renders a view into a new ARGB_8888 bitmap of w by h pixels, painting the background first
	 * (white if the view has none) and then the view itself. At 4 bytes per pixel, a 1080 by 3000
	 * content area takes about 13 MB.
	 */
	public Bitmap getBitmapFromView(View view, int h, int w) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null)
			bgDrawable.draw(c);
		else
			c.drawColor(Color.WHITE);
		view.draw(c);
		return b;
	}

	/**
	 * The size comes from the scroll view's first child, so the bitmap covers the full scrollable
	 * content. 'v' is only used to turn off its drawing cache; the drawing itself always uses
	 * fullscreen_scrollview.
	 */
	public Bitmap captureScreenshot(View v) {
		Bitmap screenshot = null;
		try {
			// The topic location list is hidden while drawing so it is left out of the print, and
			// it is shown again afterwards.
			imageDetLocation.setVisibility(View.GONE);
			int totalHeight = fullscreen_scrollview.getChildAt(0).getHeight();
			int totalWidth = fullscreen_scrollview.getChildAt(0).getWidth();

			screenshot = getBitmapFromView(fullscreen_scrollview, totalHeight, totalWidth);
			v.setDrawingCacheEnabled(false);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			screenshot.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
			imageDetLocation.setVisibility(View.VISIBLE);
		}catch (Exception e) {
			// On failure a warning is logged and whatever was captured, possibly null, is returned
			// to the print call.
			Log.w("Exception", e.getMessage());
		}

		return screenshot;
	}


	/**
	 * Loads the image into the zoomable view with Picasso, skipping its memory and network caches
	 * so each open loads anew.
	 */
	private void loadImage(final String url) {
		try
		{
			String urlString = url.replaceAll(" ", "%20");
			Picasso.with(imageDetContext).load(urlString).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.background).error(R.drawable.background).into(resImageDet, new Callback() {
				@Override
				public void onError() {
					progress.setVisibility(View.GONE);
					Picasso.with(imageDetContext).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.background).error(R.drawable.connect).into(resImageDet);
				}
				@Override
				public void onSuccess() {
					progress.setVisibility(View.GONE);
				}
			});
		}catch (Exception e)
		{
			Log.w("Exception", e);}
	}

	/**
	 * Runs before onCreateView, while the toolbar still shows the previous screen's title. That
	 * title is saved so onDetach can put it back.
	 */
	@Override
	public void onAttach(Activity activity) {
		try
		{
			imageDetTextView = (TextView) activity.findViewById(R.id.toolbartext);
			imageDetParentTitle = imageDetTextView.getText().toString();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	/**
	 * Undoes this screen's changes to the host. It shows the navigation view, marks the Next
	 * buttons and lists of the figure, image and favourites screens as important for accessibility
	 * again, and restores the toolbar title.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try
		{
			// The navigation view hidden while this screen was shown comes back.
			getActivity().findViewById(R.id.navViewReader).setVisibility(View.VISIBLE);
			if (ResourceFigureFragment.getResFigNext() != null)
				ResourceFigureFragment.getResFigNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			if (ResourceFigureFragment.getResFigListView() != null)
				ResourceFigureFragment.getResFigListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			if (ResourceImageFragment.getResImageNext() != null)
				ResourceImageFragment.getResImageNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			if (ResourceImageFragment.getResImageListView() != null)
				ResourceImageFragment.getResImageListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			if (FavoritesFragment.getFavoritesRecyclerView() != null)
				FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			if (FavoritesFragment.getFavoritesNext() != null)
				FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			if (FavResourcesFragment.getFavResNext() != null)
				FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			if (FavResourcesFragment.getmLvOrders() != null)
				FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			// After returning from About, the flag is cleared. The toolbar then shows this image's
			// title, or the saved parent title if no title is set.
			if (imageDetStore.getBoolean("AboutClicked")) {
				imageDetStore.setBoolean("AboutClicked",false);
				if(imageDetTitle!=null) {
					imageDetTextView.setText(imageDetTitle);
					imageDetTextView.setContentDescription(imageDetTitle+getString(R.string.header));
				}else {
					imageDetTextView.setText(imageDetParentTitle);
					imageDetTextView.setContentDescription(imageDetParentTitle+getString(R.string.header));
				}
			}else if(!imageDetParentTitle.equalsIgnoreCase("")&& !imageDetParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
				if (imageDetStore.getString("Home").equalsIgnoreCase("Videos")) {
					imageDetTextView.setText(R.string.videos);
					imageDetTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("Resources")) {
					imageDetTextView.setText(R.string.resources);
					imageDetTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("News")) {
					imageDetTextView.setText(R.string.news);
					// For News, the visible text and the spoken description use different strings.
					imageDetTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
					imageDetTextView.setText(R.string.favourites);
					imageDetTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
					imageDetTextView.setText(R.string.other_languages);
					imageDetTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("Setting")) {
					imageDetTextView.setText(R.string.settings);
					imageDetTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
					imageDetTextView.setText(R.string.calculators);
					imageDetTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					imageDetTextView.setText(R.string.medical_topics);
					imageDetTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				} else  if (imageDetStore.getString("Home").equalsIgnoreCase("About")) {
					imageDetTextView.setText(R.string.about_the_merck_manuals);
					imageDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
					imageDetTextView.setText(R.string.faq);
					imageDetTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				} else if (imageDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					imageDetTextView.setText(R.string.sync_now);
					imageDetTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				}else if (imageDetStore.getString("ResourceClicked").equalsIgnoreCase("ResImage")) {
					imageDetTextView.setText(getString(R.string.images));
					imageDetTextView.setContentDescription(getString(R.string.images)+getString(R.string.header));
					imageDetStore.setString("ResourceClicked","Resource");
				}else if (imageDetStore.getString("ResourceClicked").equalsIgnoreCase("ResFigures")) {
					imageDetTextView.setText(getString(R.string.figures));
					imageDetTextView.setContentDescription(getString(R.string.figures)+getString(R.string.header));
					imageDetStore.setString("ResourceClicked","Resource");
				}else{
					imageDetTextView.setText(imageDetParentTitle);
					imageDetTextView.setContentDescription(imageDetParentTitle+getString(R.string.header));
				}
			}
			else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked")) {
				imageDetTextView.setText(getString(R.string.figures));
				imageDetTextView.setContentDescription(getString(R.string.figures)+getString(R.string.header));
			}else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("ImagesClicked")) {
				imageDetTextView.setText(getString(R.string.images));
				imageDetTextView.setContentDescription(getString(R.string.images)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("Setting")) {
				imageDetTextView.setText(R.string.settings);
				imageDetTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("Videos")) {
				imageDetTextView.setText(R.string.videos);
				imageDetTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
				imageDetTextView.setText(R.string.other_languages);
				imageDetTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("Resources")) {
				imageDetTextView.setText(R.string.resources);
				imageDetTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("News")) {
				imageDetTextView.setText(R.string.news);
				imageDetTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
				imageDetTextView.setText(R.string.favourites);
				imageDetTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
				imageDetTextView.setText(R.string.calculators);
				imageDetTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
				imageDetTextView.setText(R.string.medical_topics);
				imageDetTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("About")) {
				imageDetTextView.setText(R.string.about_the_merck_manuals);
				imageDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
				imageDetTextView.setText(R.string.faq);
				imageDetTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
			} else if (imageDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
				imageDetTextView.setText(R.string.sync_now);
				imageDetTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
			} else if(imageDetStore.getString("HomeFav").equalsIgnoreCase("ImageFavorite")){
				imageDetTextView.setText(R.string.resources_fav);
				imageDetTextView.setContentDescription(getString(R.string.resources_fav)+getString(R.string.header));
			} else if(imageDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")){
				imageDetTextView.setText(R.string.favourites);
				imageDetTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
			}else {
				imageDetTextView.setText(getString(R.string.images));
				imageDetTextView.setContentDescription(getString(R.string.images)+getString(R.string.header));
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Looks the toolbar up again and shows this image's title each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		try
		{
			imageDetTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			imageDetTextView.setText(imageDetTitle);
			imageDetTextView.setContentDescription(imageDetTitle+getString(R.string.header));
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// button1 and button2 belong to the offline error page.
			case R.id.button1:
				FileUtils.openWifiSettings(getActivity());
				break;
			case R.id.button2:
				getActivity().onBackPressed();
				break;
			case R.id.mIvBmbNext:
				// Next opens About once the About button has set imageDetNextFragment. With
				// 'RelatedTopic' it opens the related topic taken from the database. Any other
				// value does nothing.
				if(imageDetNextFragment.equals("AboutHomeFragment"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("nextFragment", imageDetNextFragment);
					AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
					aboutHomeFragment.setArguments(bundle);
					// add keeps this fragment underneath, so going back returns here.
					getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("resourceImageDetail").commit();
				}
				else if(imageDetNextFragment.equals("RelatedTopic") && (!imageDetRelatedTopicID.isEmpty() || !imageDetRelatedTopicName.isEmpty() || !imageDetRelatedTopicID.equals("") || !imageDetRelatedTopicName.equals("")))
				{
					TopicsFragment topicsFragment = new TopicsFragment();
					Bundle data = new Bundle();
					data.putString("topicName", imageDetRelatedTopicName);
					data.putString("topicId",imageDetRelatedTopicID);
					topicsFragment.setArguments(data);
					getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "resourceImageDetail").addToBackStack("RelatedTopic").commit();
				}
				break;
			case R.id.mIvBmbFavorite:
			{
				// The three merged-favourite slots are read so that unfavouriting can clear any
				// slot holding this title.
				Favorite1Items favoriteMergedItems1 = (Favorite1Items) imageDetStore.getObject("Favorite1", Favorite1Items.class);
				Favorite1Items favoriteMergedItems2 = (Favorite1Items) imageDetStore.getObject("Favorite2", Favorite1Items.class);
				Favorite1Items favoriteMergedItems3 = (Favorite1Items) imageDetStore.getObject("Favorite3", Favorite1Items.class);
				// The current lists are written back before any change is made.
				imageDetStore.putListString("resourceCategoryName_fav", imageDetFavResource_CategoryList);
				imageDetStore.putListString("resourceTopicName_fav", imageDetFavResource_TopicList);
				imageDetStore.putListString("resourceTopicUrl_fav", imageDetFavResource_UrlList);
				// Adding appends title, URL and category at the same index of the three lists.
				if (!imageDetFavResource_TopicList.contains(imageDetTitle)) {
					imageDetFavResource_TopicList.add(imageDetTitle);
					imageDetFavResource_UrlList.add(imageDetUrl);
					// A type of 'Images' or 'Figures' becomes its localized name, and any other
					// non-empty type is stored as is. Without a type, the saved parent title is
					// used, or '' if that is null.
					if (imageDetParentType != null && !imageDetParentType.equals("")) {
						if (imageDetParentType.equals("Images")) {
							imageDetParentType = imageDetContext.getString(R.string.images);
						} else if (imageDetParentType.equals("Figures")) {
							imageDetParentType = imageDetContext.getString(R.string.figures);
						}
						imageDetFavResource_CategoryList.add(imageDetParentType);
					} else if(imageDetParentTitle!=null){
						imageDetFavResource_CategoryList.add(imageDetParentTitle);
					}else{
						imageDetFavResource_CategoryList.add("");
					}
					imageDetStore.putListString("resourceCategoryName_fav", imageDetFavResource_CategoryList);
					imageDetStore.putListString("resourceTopicName_fav", imageDetFavResource_TopicList);
					imageDetStore.putListString("resourceTopicUrl_fav", imageDetFavResource_UrlList);
					imageDetFavorite.setImageResource(R.drawable.favoriteactive);
				} else if(imageDetFavResource_TopicList.contains(imageDetTitle)){
					// Removal uses the first index of the title and drops that index from all
					// three lists so they stay aligned.
					int position = imageDetFavResource_TopicList.indexOf(imageDetTitle);
					if(position!=-1) {
						if (favoriteMergedItems1.getName() != null && favoriteMergedItems1.getName().equals(imageDetFavResource_TopicList.get(position))) {
							imageDetStore.putObject("Favorite1", null);
						}
						if (favoriteMergedItems2.getName() != null && favoriteMergedItems2.getName().equals(imageDetFavResource_TopicList.get(position))) {
							imageDetStore.putObject("Favorite2", null);
						}
						if (favoriteMergedItems3.getName() != null && favoriteMergedItems3.getName().equals(imageDetFavResource_TopicList.get(position))) {
							imageDetStore.putObject("Favorite3", null);
						}
						imageDetFavResource_CategoryList.remove(position);
						imageDetFavResource_TopicList.remove(position);
						imageDetFavResource_UrlList.remove(position);
						imageDetStore.putListString("resourceCategoryName_fav", imageDetFavResource_CategoryList);
						imageDetStore.putListString("resourceTopicName_fav", imageDetFavResource_TopicList);
						imageDetStore.putListString("resourceTopicUrl_fav", imageDetFavResource_UrlList);
						// The title is also dropped from the shortcut lists. Positions below
						// pinnedCount count as pinned, so the count falls by one only for those:
						// with 3 pinned, removing position 1 leaves 2, while removing position 4
						// leaves 3.
						if (imageDetShortcut_TopicList != null && imageDetShortcut_TopicList.size() != 0) {
							int pos = imageDetShortcut_TopicList.indexOf(imageDetTitle);
							if (pos != -1) {
								int pinCount = imageDetStore.getInt("pinnedCount");
								if (pos < pinCount) {
									imageDetStore.setInt("pinnedCount", pinCount - 1);
								}
								imageDetShortcut_TopicList.remove(pos);
								imageDetShortcut_UrlList.remove(pos);
								imageDetShortcut_SectionList.remove(pos);
								imageDetShortcut_ChapterList.remove(pos);
								imageDetStore.putListString("medicalTopicUrl_shortcuts", imageDetShortcut_UrlList);
								imageDetStore.putListString("medicalTopicName_shortcuts", imageDetShortcut_TopicList);
								imageDetStore.putListString("medicalSectionName_shortcuts", imageDetShortcut_SectionList);
								imageDetStore.putListString("medicalChapterName_shortcuts", imageDetShortcut_ChapterList);
							}
						}
					}
					imageDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
				}
				break;
			}
			case R.id.mIvLcAbout:
				// The bundle takes the previous nextFragment value before it is replaced, so About
				// receives what Next pointed at until now.
				Bundle bundle = new Bundle();
				bundle.putString("nextFragment",imageDetNextFragment);

				imageDetNextFragment = "AboutHomeFragment";
				AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
				aboutHomeFragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
				// Next becomes visible so About can be reopened from this screen.
				imageDetNext.setVisibility(View.VISIBLE);
				break;
			case R.id.mIvBmbShare:
				break;
			case R.id.mIvBmbPrevious:
				getActivity().onBackPressed();
				break;
			case R.id.mIvLcPrint:
				doPhotoPrint();
				break;

		}
	}
	/**
	 * Finds this title's entry in the bundled figures.json or images.json, chosen by 'Clicked',
	 * and fills description, citation and topic locations.
	 */
	private void getImagesList() {
		try {

			File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
			File jsonFolder = new File(file.getAbsolutePath(), "Json");
			File jsonFile;
				// The 'Clicked' argument must be present. A null value throws, and the catch below
				// leaves the text empty.
				if (getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked")) {
					jsonFile = new File(jsonFolder.getAbsolutePath(), "figures.json");
					} else {
					jsonFile = new File(jsonFolder.getAbsolutePath(), "images.json");
			}
			// A missing content folder pops this screen off the back stack.
			if (!file.exists()) {
				getFragmentManager().popBackStack();
			}
			String jsonString = HomeActivity.readFile(jsonFile.getAbsolutePath());
			Gson gson = new Gson();
			// The TypeToken keeps the generic element type so Gson builds MediaResponse objects
			// rather than maps.
			Type type = new TypeToken<List<MediaResponse>>() {
			}.getType();
			List<MediaResponse> responses = gson.fromJson(jsonString, type);

			if (responses != null) {
				// The loop does not stop at the first match. A later entry whose title matches,
				// ignoring case, overwrites the text and the list.
				for (int i = 0; i < responses.size(); i++) {
					MediaResponse mediaResponse = responses.get(i);
					if (imageDetTitle.equalsIgnoreCase(mediaResponse.getTitle())) {
						if (mediaResponse.getTopicLocations() != null) {
							List<TopicLocations> locationsList = mediaResponse.getTopicLocations();
							imgDetDescription.setText(Html.fromHtml(mediaResponse.getDescription()));
							imgDetCitationText.setText(Html.fromHtml(mediaResponse.getCopyright()));
							setListView(locationsList);
						} else {
							// Entries without topic locations fall back to the database row for
							// this figure title, which supplies a single related topic. Its name
							// and id are also kept for the Next button's 'RelatedTopic' case.
							DbData dbData = imageDetDbHelper.getSingleDataWithFigureTitle(imageDetTitle);
							if (dbData != null) {
								imageDetRelatedTopicName = dbData.getRelatedTopicName();
								imageDetRelatedTopicID = dbData.getRelatedTopicId();
								imgDetDescription.setText(Html.fromHtml(dbData.getFiguresDescription()));
								imgDetCitationText.setText(Html.fromHtml(dbData.getFiguresCopyright()));
								multiLocationCount = new ArrayList<>();
								mutiLocationTopic = new ArrayList<>();
								multiLocationCount.add(imageDetRelatedTopicName);
								mutiLocationTopic.add(imageDetRelatedTopicID);
								callRecyclerAdapter(multiLocationCount,mutiLocationTopic);

							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Splits the topic locations into two index-aligned lists of names and ids for the adapter. A
	 * null list yields an empty adapter.
	 */
	private void setListView(List<TopicLocations> topicLocationsList) {
		multiLocation = new ArrayList<>();
		multiLocationCount = new ArrayList<>();
		mutiLocationTopic = new ArrayList<>();
		multiLocation = topicLocationsList;
		int size = 0;
		if (multiLocation != null)
			size = multiLocation.size();
		for (int i = 0; i < size; i++) {
			multiLocationCount.add(multiLocation.get(i).getTopicName());
			mutiLocationTopic.add(multiLocation.get(i).getTopicId());

		}
		callRecyclerAdapter(multiLocationCount,mutiLocationTopic);
	}

	/**
	 * Binds the location list. Both callers build the name and id lists index-aligned, one entry
	 * per topic.
	 */
	private void callRecyclerAdapter(ArrayList<String> topicNamelist, ArrayList<String> topicIdlist) {
		RecyclerLocationAdapter recyclerAdapterSpeciality=new RecyclerLocationAdapter(getActivity(),topicNamelist,topicIdlist);
		locationRecyclerView.setHasFixedSize(true);
		locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		locationRecyclerView.setAdapter(recyclerAdapterSpeciality);
		locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	/**
	 * Wraps getImagesList in a catch. setImageDetail calls it in each branch after the title is
	 * set.
	 */
	private void getFromSearchList() {
		try {
			getImagesList();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
