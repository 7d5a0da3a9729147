/*
 * Shows the report-problem screen: it turns two text links into actions that first check the
 * network and ask for confirmation, and it manages the toolbar title that belongs to the host
 * activity. The contact link builds a prefilled plain-text email; the adverse-event link opens a
 * web page. With no network, an error page inside the layout is shown instead. onAttach records
 * the title shown before this screen, onResume replaces it with the report title, and onDetach
 * restores a title picked from the stored "Home" value or from the recorded title. The error-page
 * buttons and the back image all go to the single onClick handler.
 */
package com.mivonia.professional.ui.about;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TextViewLinkHandler;

/**
 * 
 * ReportProblemFragment displays layout of Report problem section
 * 
 * 
 */
public class ReportProblemFragment extends Fragment implements View.OnClickListener {
	// Report problem layout root view
	private View reportPblmRootView;
	// Text view for reports
	private TextView reportPblmTextView;
	// error page layout
	private LinearLayout reportPblmErrorPage;

	// Instance of application and storage util
	private ProfessionalApplication reportPblmApplication;
	/**
	 * Read only in onDetach, where its "Home" value decides which section title goes back on the
	 * toolbar.
	 */
	private StorageUtil mStore;
	/**
	 * tvReportLink starts the email flow, reportPblmAdverse opens the web page, and
	 * reportPblmErrtext shows the no-network message on the error page.
	 */
	private TextView tvReportLink, reportPblmErrtext, reportPblmAdverse;
	/**
	 * Starts empty, so if onAttach fails before reading the toolbar, onDetach takes its second
	 * branch and falls back to the about title.
	 */
	private String reportPblmParentTitle = "";

	/**
	 * function that inflates the fragment layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with attachToRoot false, because the framework adds the returned view to the
		// container itself.
		reportPblmRootView = inflater.inflate(R.layout.fragment_abt_report,
				container, false);
		// initialization must run first, because setOnClickListener uses tvReportLink,
		// reportPblmAdverse and reportPblmApplication, which it assigns.
		initialization();
		setOnClickListener();

		return reportPblmRootView;
	}

	/**
	 * function that initialize components of Report problem layout
	 */
	private void initialization() {
		tvReportLink = (TextView) reportPblmRootView
				.findViewById(R.id.tvFaReportLink);

		// Both come from the activity, so this method needs the fragment to be attached, which
		// holds during onCreateView.
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		reportPblmApplication = (ProfessionalApplication) getActivity()
				.getApplication();

		reportPblmErrorPage = (LinearLayout) reportPblmRootView
				.findViewById(R.id.mErrorPage);

		Button ErrorPageButton1 = (Button) reportPblmRootView
				.findViewById(R.id.button1);
		Button ErrorPageButton2 = (Button) reportPblmRootView
				.findViewById(R.id.button2);
		reportPblmErrtext = (TextView) reportPblmRootView
				.findViewById(R.id.errtextview2);

		reportPblmAdverse = (TextView) reportPblmRootView
				.findViewById(R.id.tvFaAdverse);

		ImageView backImageview = (ImageView) reportPblmRootView
				.findViewById(R.id.mIvBmbPrevious);
		// The toolbar title lives in the activity's layout, not in this fragment's root, so it is
		// looked up through the activity; onAttach and onResume look it up again.
		reportPblmTextView = (TextView) getActivity().findViewById(
				R.id.toolbartext);

		// The anchor gives the text a clickable link span for the movement method set below; its
		// target is ignored, since the handler builds its own intent.
		tvReportLink.setText(Html
				.fromHtml("<a href=\"contact@mail.example\"><b>Contact The Manual</b> </a> "));

		// The fragment is the listener for all three views, and onClick tells them apart by view
		// id.
		ErrorPageButton1.setOnClickListener(this);
		ErrorPageButton2.setOnClickListener(this);
		backImageview.setOnClickListener(this);
	}

	/**
	 * function that handles user actions which redirects to link
	 */
	private void setOnClickListener() {

		// The handler's url argument is not read here, so any link in this text starts the same
		// email flow.
		tvReportLink.setMovementMethod(new TextViewLinkHandler() {
			@Override
			public void onLinkClick(String url) {

				// The confirmation dialog is built only when the application reports a network;
				// otherwise the error page is shown in place.
				if (reportPblmApplication.isNetworkAvailable()) {
					new AlertDialog.Builder(getActivity())
							.setCancelable(false)
							.setMessage(R.string.proceed_outside_app)
							.setNegativeButton(R.string.noThanks,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(R.string.proceed,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The recipient goes in EXTRA_EMAIL as a one-element
											// array, because that extra takes an array of
											// addresses.
											String defaultemailListName = "contact@mail.example";
											String defaultSubject = "From the Reference Guide app";
											Intent intent = new Intent(
													Intent.ACTION_SEND);
											intent.setType("text/plain");
											intent.putExtra(
													Intent.EXTRA_EMAIL,
													new String[] { defaultemailListName });
											intent.putExtra(Intent.EXTRA_SUBJECT,
													defaultSubject);
											intent.putExtra(
													Intent.EXTRA_TEXT,
													"Please enter your email text here.\n\nNote: To report and adverse Effect of using a pharmaceutical drug, do not send an email here but rather follow the instructions on the previous page.");
											intent.setType("text/plain");
											// Lists every activity that can handle this
											// ACTION_SEND text intent; flags 0 applies no extra
											// filtering.
											List<ResolveInfo> list = getActivity()
													.getPackageManager()
													.queryIntentActivities(
															intent, 0);
											// prefer the Gmail client when it is installed
											ResolveInfo best = null;
											// There is no break, so if several activities match,
											// the last match in the list is the one kept.
											for (final ResolveInfo info : list)
												if (info.activityInfo.packageName
														.endsWith(".gm")
														|| info.activityInfo.name
																.toLowerCase()
																.contains(
																		"gmail"))
													best = info;
											// Setting the package and class names makes the intent
											// explicit, so it skips the system chooser; if nothing
											// matched, the intent stays implicit and the system
											// resolves it.
											if (best != null)
												intent.setClassName(
														best.activityInfo.packageName,
														best.activityInfo.name);
											// The dialog is dismissed only after startActivity
											// returns; if startActivity throws, the dismiss is not
											// reached.
											startActivity(intent);
											dialog.dismiss();
										}
									}).show();
				} else {
					// bringToFront draws the error page above its siblings, and becoming visible
					// covers the report content until button2 hides it again.
					reportPblmErrorPage.bringToFront();
					reportPblmErrorPage.setVisibility(View.VISIBLE);
					reportPblmErrtext.setText(R.string.not_connected);
				}
			}
		});

		// Links in the adverse text are filtered by URL, so only links whose text contains "http"
		// are acted on.
		reportPblmAdverse.setMovementMethod(new TextViewLinkHandler() {
			@Override
			public void onLinkClick(String url) {
				// Any other link, such as one without a scheme, is ignored silently: no dialog and
				// no error page.
				if (url.contains("http")) {
					if (reportPblmApplication.isNetworkAvailable()) {
						new AlertDialog.Builder(getActivity())
								.setCancelable(false)
								.setMessage(R.string.proceed_outside_app)
								.setNegativeButton(R.string.noThanks,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										})
								.setPositiveButton(
										R.string.proceed,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// The clicked url is not used; ACTION_VIEW always
												// opens the fixed address given here, normally in a
												// browser.
												Intent ff = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://www.fda.gov/Safety/MedWatch/default.htm"));
												startActivity(ff);
												dialog.dismiss();
											}
										}).show();
					} else {
						reportPblmErrorPage.bringToFront();
						reportPblmErrorPage.setVisibility(View.VISIBLE);
						reportPblmErrtext.setText(R.string.not_connected);
					}
				}
			}
		});
	}

	/**
	 * function that is executed on Attaching the fragment to activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Runs before onCreateView and onResume, so the title read here is still the one the
			// previous screen set.
			reportPblmTextView = (TextView) activity
					.findViewById(R.id.toolbartext);
			reportPblmParentTitle = reportPblmTextView.getText().toString();
			// The title is made non-clickable while this screen is shown; nothing in this class
			// turns it clickable again.
			reportPblmTextView.setClickable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function that is executed on Detaching the fragment from activity
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The views returned by these static getters are made accessible again as this screen
			// leaves; each one is skipped if it is null.
			if (AboutHomeFragment.getAboutNext() != null) {
				AboutHomeFragment.getAboutNext().setImportantForAccessibility(
						View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			if (AboutHomeFragment.getAboutReport() != null) {
				AboutHomeFragment.getAboutReport().setImportantForAccessibility(
						View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
			// This branch runs when a parent title was recorded and it is not the about title, so
			// its last fallback puts that recorded title back.
			if (!reportPblmParentTitle.equalsIgnoreCase("")
					&& !reportPblmParentTitle
							.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
				// The stored "Home" key is compared without regard to case against fixed section
				// names; for example "videos" selects the videos title. Each title's content
				// description is that string followed by the header string.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					reportPblmTextView.setText(R.string.videos);
					reportPblmTextView.setContentDescription(getString(R.string.videos)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Resources")) {
					reportPblmTextView.setText(R.string.resources);
					reportPblmTextView.setContentDescription(getString(R.string.resources)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					reportPblmTextView.setText(R.string.news);
					reportPblmTextView.setContentDescription(getString(R.string.news_commentary)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Favorites")) {
					reportPblmTextView.setText(R.string.favourites);
					reportPblmTextView.setContentDescription(getString(R.string.favourites)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Calculator")) {
					reportPblmTextView.setText(R.string.calculators);
					reportPblmTextView.setContentDescription(getString(R.string.calculators)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
					reportPblmTextView.setText(R.string.other_languages);
					reportPblmTextView.setContentDescription(getString(R.string.other_languages)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"MedicalTopics")) {
					reportPblmTextView.setText(R.string.medical_topics);
					reportPblmTextView.setContentDescription(getString(R.string.medical_topics)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					reportPblmTextView.setText(R.string.about_the_merck_manuals);
					reportPblmTextView.setContentDescription(getString(R.string.about_the_merck_manuals)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					reportPblmTextView.setText(R.string.faq);
					reportPblmTextView.setContentDescription(getString(R.string.faq)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					reportPblmTextView.setText(R.string.sync_now);
					reportPblmTextView.setContentDescription(getString(R.string.sync_now)
							+ getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					reportPblmTextView.setText(R.string.settings);
					reportPblmTextView.setContentDescription(getString(R.string.settings)
							+ getString(R.string.header));

				} else {
					// No section name matched, so the title recorded in onAttach is restored as it
					// was; for example a recorded "Search" goes back as "Search" plus the header
					// text.
					reportPblmTextView.setText(reportPblmParentTitle);
					reportPblmTextView.setContentDescription(reportPblmParentTitle
							+ getString(R.string.header));

				}

			} else {

				// Same section mapping as above; this branch runs when the recorded title was
				// empty or was the about title.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					reportPblmTextView.setText(R.string.videos);
					reportPblmTextView.setContentDescription(getString(R.string.videos)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Resources")) {
					reportPblmTextView.setText(R.string.resources);
					reportPblmTextView.setContentDescription(getString(R.string.resources)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					reportPblmTextView.setText(R.string.news);
					reportPblmTextView.setContentDescription(getString(R.string.news_commentary)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Favorites")) {
					reportPblmTextView.setText(R.string.favourites);
					reportPblmTextView.setContentDescription(getString(R.string.favourites)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
					reportPblmTextView.setText(R.string.other_languages);
					reportPblmTextView.setContentDescription(getString(R.string.other_languages)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Calculator")) {
					reportPblmTextView.setText(R.string.calculators);
					reportPblmTextView.setContentDescription(getString(R.string.calculators)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"MedicalTopics")) {
					reportPblmTextView.setText(R.string.medical_topics);
					reportPblmTextView.setContentDescription(getString(R.string.medical_topics)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					reportPblmTextView.setText(R.string.about_the_merck_manuals);
					reportPblmTextView.setContentDescription(getString(R.string.about_the_merck_manuals)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					reportPblmTextView.setText(R.string.faq);
					reportPblmTextView.setContentDescription(getString(R.string.faq)
							+ getString(R.string.header));

				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					reportPblmTextView.setText(R.string.sync_now);
					reportPblmTextView.setContentDescription(getString(R.string.sync_now)
							+ getString(R.string.header));
				} else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
					reportPblmTextView.setText(R.string.settings);
					reportPblmTextView.setContentDescription(getString(R.string.settings)
							+ getString(R.string.header));

				} else {
					// Here the fallback is the about title, since the recorded title is empty or
					// already that title.
					reportPblmTextView.setText(getString(R.string.about_merck_manuals));
					reportPblmTextView.setContentDescription(getString(R.string.about_merck_manuals)
							+ getString(R.string.header));

				}

			}

		} catch (Exception e) {
			// Any exception, such as a null toolbar view or a null stored value, is only printed,
			// and the remaining title steps are skipped.
			e.printStackTrace();
		}

	}

	/**
	 * function that is executed when resumed the fragment
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Looked up again on every resume, so the reference points to the view of the current
			// activity.
			reportPblmTextView = (TextView) getActivity().findViewById(
					R.id.toolbartext);
			// Replaces the title recorded in onAttach; onDetach later restores a title from that
			// recorded value.
			reportPblmTextView.setText(R.string.report);
			reportPblmTextView.setContentDescription(getString(R.string.report)
					+ getString(R.string.header));


			// Keeps the soft keyboard hidden while this screen, which has no text input, is
			// showing.
			getActivity()
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * function that handles user actions
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mIvBmbPrevious:

			// Back is forwarded only when the fragment back stack has entries; with none, the tap
			// does nothing and the activity is not closed.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.button2:
			// Hides the error page, so the report content is visible again and can be tapped.
			reportPblmErrorPage.setVisibility(View.GONE);

			break;
		case R.id.button1:

			// Calls the application's static openWifiSettings helper, so the user can connect and
			// then tap a link again.
			ProfessionalApplication.openWifiSettings();
			break;

		}
	}
}
