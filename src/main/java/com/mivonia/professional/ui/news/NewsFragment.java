/*
 * Shows a paged list of news items fetched over Retrofit, with a spinner choosing the item type
 * and a popup choosing the time filter. Either choice clears the list and reloads page 1 through
 * callNewsApi, and scrolling to the last row asks for the next page of ten. Responses are appended
 * to newsMediaList, which the adapter shares, and mNewsCall holds the single request whose
 * callbacks may still change the screen. Tapping a row or the about icon adds a fragment over this
 * one and records it in newsNextFragment so the next arrow can reopen it. The fragment also
 * manages the activity toolbar title: it saves the prior title on attach, sets its own on attach
 * and resume, and picks a title from the stored "Home" value on detach.
 */
package com.mivonia.professional.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.model.NewsMediaResponse;
import com.mivonia.professional.ui.model.NewsResponse;
import com.mivonia.professional.ui.news.adapter.NewsAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so one onClick can route the buttons and icons of both the list
 * layout and its error page by view id.
 */
public class NewsFragment extends Fragment implements View.OnClickListener {
	/**
	 * These two views are static so the static getters below can hand them to other classes; each
	 * onCreateView overwrites them with the newest instance's views.
	 */
	static ListView newsListView;
	static ImageView newsNext;
	private ImageView newsFilter;
	/**
	 * Holds every item loaded so far across pages; after the first response mediaTempList points
	 * to this same list, and the adapter is built on it.
	 */
	private List<NewsMediaResponse> newsMediaList;
	private List<NewsMediaResponse> mediaTempList;
	private NewsAdapter newsListAdapter;
	private NewsMediaResponse mResp = null;
	/**
	 * Static copy of the arguments of the last row opened, kept so the next arrow can rebuild the
	 * same detail fragment later.
	 */
	private static Bundle newsBundle;
	private TextView newsTextView;
	private PopupWindow newsPopWindow;
	private TextView newsLatest;
	private TextView newsPastDay;
	private TextView newsPastWeek;
	private TextView newsPastMonth;
	private StorageUtil mStore;
	/**
	 * Spinner labels in display order; the selected label is sent unchanged as the type parameter
	 * of the request.
	 */
	private List<String> newsSpinnerValue = new ArrayList<>();
	private View newsPopupView = null;
	private Button newsButton1;
	private RelativeLayout newsBarLayout;
	private LinearLayout newsErrorPage;
	private Spinner newsSpinner;
	private TextView newsErrtext;
	/**
	 * Toolbar title seen at attach time, restored on detach; an empty value means none was
	 * captured.
	 */
	private String newsParentTitle = "";
	/**
	 * Either "newsDetail" or "AboutHomeFragment" once something was opened, telling the next arrow
	 * what to reopen; empty means it does nothing.
	 */
	private String newsNextFragment = "";
	/**
	 * Page number as a string, because it is passed straight into the request; "1" also means the
	 * adapter must be rebuilt.
	 */
	private String newsPageNo = "1";
	private String newsType = "All";
	/**
	 * The default "Latest" matches the tick that setPopUp places on the Latest row at start.
	 */
	private String newsFilterBy = "Latest";
	/**
	 * Total reported by the server; it stays 0 until a response arrives, which keeps the scroll
	 * listener from paging before the first load.
	 */
	private int mTotalNewsCount;
	/**
	 * The request currently allowed to update the screen, or null when none is pending; the scroll
	 * listener also uses null as its "free to load" test.
	 */
	private Call<NewsResponse> mNewsCall;
	private ProfessionalApplication newsApplication;
	private View mnewsRootView;

	public static ListView getNewsListView() {
		return newsListView;
	}

	public static ImageView getNewsNext() {
		return newsNext;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mnewsRootView = inflater.inflate(R.layout.news_list, container, false);

		// initialization must run first, because setOnClickListener attaches listeners to views it
		// looks up.
		initialization();

		setOnClickListener();


		return mnewsRootView;

	}

	private void initialization() {

		try {

			newsApplication = (ProfessionalApplication) getActivity()
					.getApplication();
			newsListView = (ListView) mnewsRootView.findViewById(R.id.mNlListView);
			newsErrorPage = (LinearLayout) mnewsRootView.findViewById(R.id.mErrorPage);
			newsButton1 = (Button) mnewsRootView.findViewById(R.id.button1);
			Button button2 = (Button) mnewsRootView.findViewById(R.id.button2);
			newsNext = (ImageView) mnewsRootView.findViewById(R.id.mIvBmbNext);
			ImageView newsBack = (ImageView) mnewsRootView
					.findViewById(R.id.mIvBmbPrevious);
			newsFilter = (ImageView) mnewsRootView.findViewById(R.id.ivNlFilter);
			ImageView newsAbout = (ImageView) mnewsRootView
					.findViewById(R.id.mIvLcAbout);
			newsBarLayout = (RelativeLayout) mnewsRootView
					.findViewById(R.id.pBarLayout);
			newsSpinner = (Spinner) mnewsRootView.findViewById(R.id.tvTitle);
			newsErrtext = (TextView) mnewsRootView.findViewById(R.id.errtextview2);
			// The title view belongs to the activity layout, not this fragment's root view.
			newsTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

			newsMediaList = new ArrayList<NewsMediaResponse>();
			mediaTempList = new ArrayList<NewsMediaResponse>();
			newsTextView.setText(R.string.news_commentary);
			newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
			newsSpinnerValue.add("All");
			newsSpinnerValue.add("News");
			newsSpinnerValue.add("Commentary");
			// Setting the adapter leads the spinner to report its first selection, and that
			// callback is what starts the first load, since the other callers of callNewsApi need
			// a user action or a known total.
			createSpinner(newsSpinner, newsSpinnerValue);
			button2.setOnClickListener(this);
			newsButton1.setOnClickListener(this);
			newsBack.setOnClickListener(this);
			newsAbout.setOnClickListener(this);
			newsNext.setOnClickListener(this);
			newsFilter.setOnClickListener(this);
			setPopUp();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setOnClickListener() {
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
				try {
					newsListView
							.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					newsNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					// Reads by position from mediaTempList, which after a load is the same list
					// the adapter shows.
					mResp = mediaTempList.get(position);
					NewsDetail newsDetailFragment = new NewsDetail();
					mStore.setString("HomeFav", "HomeFav");
					// "HomePage" matches none of the names tested in onDetach, so a later detach
					// falls through to its final else branch.
					mStore.setString("Home", "HomePage");
					if (newsMediaList != null && newsMediaList.size() != 0) {
						Bundle data = new Bundle();
						data.putSerializable("mediaResponse", mResp);
						// Kept in the static field as well so the next arrow can reopen this item
						// after the user comes back.
						newsBundle = data;
						newsDetailFragment.setArguments(data);
						newsNextFragment = "newsDetail";

						// add rather than replace leaves this list in place underneath, which is
						// why its accessibility is hidden first.
						getActivity()
								.getFragmentManager()
								.beginTransaction()
								.add(R.id.container_fragment, newsDetailFragment)
								.addToBackStack("newsFragment").commit();
					}
					newsNext.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// With threshold 1 the check below fires only when the very last row is on
					// screen, e.g. count 20 means last visible position 19.
					int threshold = 1;
					int count = newsListView.getCount();

					// Load the next page of 10 once the last loaded item is reached
					if (scrollState == SCROLL_STATE_IDLE) {
						if (newsListView.getLastVisiblePosition() == count
								- threshold) {

							// Once every item is loaded, count equals the total and no further
							// page is asked for.
							if (count != mTotalNewsCount) {
								// A pending request blocks another one, so repeated idle events at
								// the bottom send only one page request.
								if (mTotalNewsCount > 0 && mNewsCall == null) {
									// Pages hold ten items, so 20 loaded items gives page 20 / 10
									// + 1 = 3.
									newsPageNo = String.valueOf(count / 10 + 1);
									callNewsApi();
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		newsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(final AdapterView<?> parent,
									   View view, int position, long arg3) {
				try {
					// Runs on the UI thread already, so runOnUiThread executes the reset at once
					// rather than later.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// Both the type and the page are reset and the lists emptied before
							// reloading, so the new results replace the old instead of being
							// appended.
							if (newsMediaList != null && mediaTempList != null) {
								newsType = parent.getSelectedItem().toString();
								newsPageNo = "1";
								newsMediaList.clear();
								mediaTempList.clear();
								callNewsApi();
							}
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	private void callNewsApi() {
		// The progress bar is shown before the network check. The offline branch and both
		// callbacks of the current request hide it again.
		newsBarLayout.setVisibility(View.VISIBLE);
		// The offline branch never creates a request and reports the missing connection on the
		// error page instead.
		if (newsApplication.isNetworkAvailable()) {
			RetrofitRestClient retrofitRestClient = new RetrofitRestClient();
			// The fixed path and the configuration values stay constant; only page, type and
			// filter change between requests.
			Call<NewsResponse> newsCall = retrofitRestClient.urlInfoRetrofit(Configuration.BASE_URL)
					.getNewsResponse("merck-manuals/v1/news", Configuration.VERSION, Configuration.LOCALE,
							Configuration.COUNTRY, "18000101T000000", newsPageNo, newsType, newsFilterBy);

			// Recording the new call first makes any earlier call still in flight stale, so its
			// callbacks return without touching the list.
			mNewsCall = newsCall;
			newsCall.enqueue(new Callback<NewsResponse>() {

				@Override
				public void onResponse(Call<NewsResponse> call,
									   Response<NewsResponse> response) {
					// Identity test against the latest call; e.g. a filter change during a page
					// load discards the old page's late answer.
					if (call != mNewsCall) {
						return;
					}
					mNewsCall = null;
					// Retrofit gives a null body for responses that were not successful, and that
					// case shows the error page below.
					NewsResponse newsResponse = response.body();
					if (newsResponse != null) {
						newsErrorPage.setVisibility(View.GONE);
						if (newsBarLayout != null
								&& newsBarLayout.getVisibility() == View.VISIBLE) {
							newsBarLayout.setVisibility(View.GONE);
						}
						List<NewsMediaResponse> newsMedia = newsResponse
								.getNews();
						// Appends rather than replaces, because a filter or type change has
						// already emptied the list before page 1 is requested.
						newsMediaList.addAll(newsMedia);
						mTotalNewsCount = newsResponse.getTotalCount();
						// From here both fields name one list, so the later clear() calls in the
						// filter handlers empty the same list twice.
						mediaTempList = newsMediaList;
						try {
							// Page 1 builds a fresh adapter; later pages only tell the existing
							// adapter that its shared list grew.
							if (newsPageNo.equals("1")) {
								newsListAdapter = new NewsAdapter(getActivity(),
										mediaTempList);
								newsListView.setAdapter(newsListAdapter);
							} else {
								newsListAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						newsBarLayout.setVisibility(View.GONE);
						newsErrorPage.setVisibility(View.VISIBLE);
						newsErrtext.setText(R.string.weCantProcessRequest);
					}
				}

				@Override
				public void onFailure(Call<NewsResponse> call, Throwable t) {
					// Same stale-call test as onResponse, so a failure of an outdated request is
					// ignored.
					if (call != mNewsCall) {
						return;
					}
					mNewsCall = null;
					if (newsBarLayout != null
							&& newsBarLayout.getVisibility() == View.VISIBLE) {
						newsBarLayout.setVisibility(View.GONE);
					}
					newsErrorPage.setVisibility(View.VISIBLE);
					newsErrtext.setText(R.string.weCantProcessRequest);
					// Hides the first error-page button, which otherwise opens Wi-Fi settings.
					newsButton1.setVisibility(View.GONE);

				}
			});
		} else {
			if (newsBarLayout != null
					&& newsBarLayout.getVisibility() == View.VISIBLE) {
				newsBarLayout.setVisibility(View.GONE);
			}
			newsErrorPage.setVisibility(View.VISIBLE);
			newsErrorPage.bringToFront();
			newsErrtext.setText(R.string.not_connected);
			// Clearing the pending call keeps the scroll listener able to try again later.
			mNewsCall = null;
		}
	}

	@SuppressLint("InflateParams")
	private void setPopUp() {
		try {
			// The popup is inflated without a parent because it lives in its own window, not in
			// the fragment layout.
			LayoutInflater newsinflater = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
			if (newsinflater != null) {

				newsPopupView = newsinflater.inflate(R.layout.news_sort_row,
						null, false);
			}
			newsPopWindow = new PopupWindow(newsPopupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			newsPopWindow.setOutsideTouchable(true);
			newsPopWindow.setFocusable(true);
			// A background drawable is set with outside-touchable so that a touch outside can
			// dismiss the popup.
			newsPopWindow.setBackgroundDrawable(new BitmapDrawable());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The four filter rows act as a single-choice list: each click ticks its own row, clears
		// the other three and reloads.
		newsLatest = (TextView) newsPopupView.findViewById(R.id.tvNsrLatest);
		newsPastDay = (TextView) newsPopupView.findViewById(R.id.tvNsrPastDay);
		newsPastWeek = (TextView) newsPopupView.findViewById(R.id.tvNsrPastWeek);
		newsPastMonth = (TextView) newsPopupView.findViewById(R.id.tvNsrPastMonth);
		newsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

		newsLatest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				newsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.tick, 0);
				newsPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastMonth
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPopWindow.dismiss();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// The row's visible text becomes the filter parameter of the request, so
						// the labels must match what the server expects.
						newsFilterBy = newsLatest.getText().toString();
						newsPageNo = "1";
						newsMediaList.clear();
						mediaTempList.clear();
						callNewsApi();
					}
				});

			}

		});

		newsPastDay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				newsPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.tick, 0);
				newsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastMonth
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPopWindow.dismiss();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						newsFilterBy = newsPastDay.getText().toString();
						newsPageNo = "1";
						newsMediaList.clear();
						mediaTempList.clear();
						callNewsApi();
					}
				});
			}

		});
		newsPastWeek.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				newsPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.tick, 0);
				newsPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastMonth
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPopWindow.dismiss();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						newsFilterBy = newsPastWeek.getText().toString();
						newsPageNo = "1";
						newsMediaList.clear();
						mediaTempList.clear();
						callNewsApi();

					}
				});
			}

		});
		newsPastMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				newsPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.tick, 0);
				newsPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				newsPopWindow.dismiss();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						newsFilterBy = newsPastMonth.getText().toString();
						newsPageNo = "1";
						newsMediaList.clear();
						mediaTempList.clear();
						callNewsApi();

					}
				});
			}

		});

	}

	private void sendScreenImageName() {
	}

	private void createSpinner(Spinner spinnerType,
							   List<String> spinnerfrequency) {

		try {
			// Uses the platform's simple spinner layouts for both the closed view and the
			// drop-down rows.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					spinnerfrequency);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerType.setAdapter(dataAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The toolbar title is captured before being overwritten, so onDetach can restore it.
			newsTextView = (TextView) activity.findViewById(R.id.toolbartext);
			newsParentTitle = newsTextView.getText().toString();
			newsTextView.setText(R.string.news_commentary);
			newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The outer test only changes the final fallback: a usable saved title is restored,
			// otherwise the news title is used.
			if (!newsParentTitle.equalsIgnoreCase("")
					&& !newsParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
				// Each stored "Home" value maps to its own title and content description; values
				// not listed, such as "HomePage", reach the last else.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					newsTextView.setText(R.string.videos);
					newsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
				} else if (mStore.getString("Home")
						.equalsIgnoreCase("Resources")) {
					newsTextView.setText(R.string.resources);
					newsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					newsTextView.setText(R.string.news);
					newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					newsTextView.setText(R.string.favourites);
					newsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					newsTextView.setText(R.string.calculators);
					newsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					newsTextView.setText(R.string.settings);
					newsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					newsTextView.setText(R.string.medical_topics);
					newsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					newsTextView.setText(R.string.about_the_merck_manuals);
					newsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					newsTextView.setText(R.string.faq);
					newsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					newsTextView.setText(R.string.sync_now);
					newsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
				} else {
					// Example: if the stored value is "HomePage" and the title at attach was
					// "Settings", the toolbar goes back to "Settings".
					newsTextView.setText(newsParentTitle);
					newsTextView.setContentDescription(newsParentTitle + getString(R.string.header));
				}

			} else {
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					newsTextView.setText(R.string.videos);
					newsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					newsTextView.setText(R.string.resources);
					newsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					newsTextView.setText(R.string.news);
					newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					newsTextView.setText(R.string.favourites);
					newsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					newsTextView.setText(R.string.settings);
					newsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					newsTextView.setText(R.string.calculators);
					newsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					newsTextView.setText(R.string.medical_topics);
					newsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					newsTextView.setText(R.string.about_the_merck_manuals);
					newsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					newsTextView.setText(R.string.faq);
					newsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					newsTextView.setText(R.string.sync_now);
					newsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
				} else {
					// Reached when no parent title was saved or it was the about title, so the
					// news title stays in place.
					newsTextView.setText(R.string.news_commentary);
					newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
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
			// The title view is fetched again because the activity's view may differ from the one
			// seen at attach.
			newsTextView = (TextView) getActivity().findViewById(
					R.id.toolbartext);
			newsTextView.setText(R.string.news_commentary);
			newsTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ivNlFilter) {
			// Shows the filter popup anchored below the filter icon.
			newsPopWindow.showAsDropDown(newsFilter);

		} else if (id == R.id.button1) {
			ProfessionalApplication.openWifiSettings();

		} else if (id == R.id.button2) {
			// Pops only when there is an entry to pop, so an empty back stack leaves the screen as
			// it is.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}

		} else if (id == R.id.mIvBmbPrevious) {
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (id == R.id.mIvLcAbout) {
			Bundle data = new Bundle();
			// The bundle receives the previous target before the field is overwritten, so the
			// about screen learns what was open before it.
			data.putString("nextFragment", newsNextFragment);
			newsNextFragment = "AboutHomeFragment";
			AboutHomeFragment fragmentDetail = new AboutHomeFragment();
			fragmentDetail.setArguments(data);
			getFragmentManager()
					.beginTransaction()
					.add(R.id.container_fragment, fragmentDetail,
							"AboutHomeFragment")
					.addToBackStack("newsFragment").commit();
			newsNext.setVisibility(View.VISIBLE);

		} else if (id == R.id.mIvBmbNext) {
			newsListView
					.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			newsNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			// Reopens whatever was opened last; with no earlier row tap or about visit the field
			// is empty and nothing happens.
			if (newsNextFragment.equals("newsDetail")) {
				// newsBundle is null until a row has been tapped, so a missing bundle skips the
				// transaction.
				if (newsBundle != null) {
					NewsDetail newsDetailFragment = new NewsDetail();
					newsDetailFragment.setArguments(newsBundle);
					try {
						getActivity()
								.getFragmentManager()
								.beginTransaction()
								.add(R.id.container_fragment,
										newsDetailFragment)
								.addToBackStack("newsFragment").commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (newsNextFragment.equals("AboutHomeFragment")) {
				Bundle data1 = new Bundle();
				data1.putString("nextFragment", newsNextFragment);
				AboutHomeFragment fragmentDetail1 = new AboutHomeFragment();

				fragmentDetail1.setArguments(data1);
				getFragmentManager().beginTransaction()
						.add(R.id.container_fragment, fragmentDetail1,
								"AboutHomeFragment")
						.addToBackStack("newsFragment")
						.commit();
				newsNext.setVisibility(View.VISIBLE);
			}
		}
	}


}
