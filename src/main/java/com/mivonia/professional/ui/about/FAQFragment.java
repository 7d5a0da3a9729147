/*
 * Shows a two-section FAQ screen built from string resources. Each section is an
 * ExpandableListView whose height is set by hand, so both lists lay out as fixed-size blocks.
 * onCreateView inflates the layout, then initialization wires the buttons, the app-tour link and
 * both lists. A group click recomputes height, via the int overload of setListViewHeight, before
 * the list toggles that group. The public callAlertDialog either opens a confirmation dialog that
 * sends a mail intent or raises an in-page error panel. onAttach saves the toolbar title, onResume
 * sets the FAQ title, and onDetach restores a title chosen from the stored "Home" value.
 */
package com.mivonia.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.about.adapter.FaqExpandableListAdapter;
import com.mivonia.professional.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.professional.utils.MyTagHandler;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TextViewLinkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQFragment extends Fragment implements View.OnClickListener{

	/**
	 * Root of the inflated layout; every lookup in initialization except the toolbar goes through
	 * it, so initialization must run after the inflate in onCreateView.
	 */
	private View mfaqRootView;
	/**
	 * Error panel raised when there is no network, either from callAlertDialog or from the
	 * dialog's positive button; button2 hides it again.
	 */
	private LinearLayout mfaqErrorPage;
	private ProfessionalApplication mfaqApplication;
	private ExpandableListView ELVHowToUse, ELVAboutTheManual;
	/**
	 * Each header string is also the key into its child map, so two headers with identical text
	 * would share one child list, the one put last.
	 */
	List<String> listDataHeaderHowToUse, listDataHeaderAboutTheManual;
	HashMap<String, List<String>> listDataChildHowToUse, listDataChildAboutTheManual;
	/**
	 * faqTextView is the activity's toolbar title, not a view of this fragment's layout, so it is
	 * looked up through getActivity() in onAttach, initialization and onResume.
	 */
	private TextView faqTextView, faqErrtext;
	private StorageUtil mStore;
	/**
	 * Starts empty so that onDetach takes its second branch when onAttach could not read a title.
	 */
	private String faqParentTitle="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		mfaqRootView = inflater.inflate(R.layout.fragment_abt_faq, container, false);
		// Runs only after mfaqRootView is assigned, since every view lookup inside depends on it.
		initialization();
		return mfaqRootView;
	}

	/**initialization**/
	private void initialization(){

		// The cast requires the application class to be ProfessionalApplication; the instance is
		// kept for the network checks.
		mfaqApplication     = (ProfessionalApplication)getActivity().getApplication();
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

		final TextView appTourText= (TextView) mfaqRootView.findViewById(R.id.mTvAppTour);
		Button btnReload, btnClose;
		ImageView previous = (ImageView) mfaqRootView.findViewById(R.id.mIvBmbPrevious);

		mfaqErrorPage = (LinearLayout) mfaqRootView.findViewById(R.id.mErrorPage);
		btnReload = (Button) mfaqRootView.findViewById(R.id.button1);
		btnClose = (Button) mfaqRootView.findViewById(R.id.button2);
		faqErrtext = (TextView)mfaqRootView.findViewById(R.id.errtextview2);
		ELVHowToUse = (ExpandableListView) mfaqRootView.findViewById(R.id.ELVHowToUse);
		ELVAboutTheManual = (ExpandableListView) mfaqRootView.findViewById(R.id.ELVAboutTheManual);
		// Found through the activity rather than mfaqRootView because the toolbar belongs to the
		// hosting screen.
		faqTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		/**click listener**/
		previous.setOnClickListener(this);
		btnReload.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		/**set clickable text**/
		appTourText.setText(Html.fromHtml(getString(R.string.SeeAlsoAppTour), null, new MyTagHandler()));
		/**Creating expandable list**/
		createExpandableHowToUse();
		// Each create method fills its own header and child data first, then builds an adapter and
		// sets an initial height.
		createExpandableAboutTheManual();

		/**Listener for click action**/
		appTourText.setMovementMethod(new TextViewLinkHandler(){
			// Only links whose URL contains "App_Tour" act; any other link in the text is ignored.
			@Override
			public void onLinkClick(String url) {
				if(url.contains("App_Tour")) {
					try {
							/**launch for app tour**/
							Intent launchTour = new Intent(getActivity().getBaseContext(), FeatureGuideActivity.class);
							// Marks the launch with FromPage set to FAQ for the receiving
							// activity.
							launchTour.putExtra("FromPage","FAQ");
							startActivity(launchTour);

					} catch (Exception e) {
						// A failed launch is printed and the FAQ screen stays as it is.
						e.printStackTrace();
					}
				}
			}});
	}

	/**Check for network connection and showing error page**/
	public void callAlertDialog (String gotoUrl){
		// With a network the confirmation dialog opens; without one the error panel is raised
		// instead.
		if(mfaqApplication.isNetworkAvailable())
			createAlertDialog(gotoUrl);
		else {
			// display error page
			mfaqErrorPage.bringToFront();
			// bringToFront is called before making the panel visible so it draws above the two
			// lists that share its parent.
			mfaqErrorPage.setVisibility(View.VISIBLE);
			faqErrtext.setText(R.string.not_connected);
		}
	}

	/**Creating an expandable list**/
	private void createExpandableHowToUse(){
		//preparing list data
		prepareListDataHowToUse();
		// The adapter also receives this fragment, the only route shown by which code outside this
		// class can reach callAlertDialog.
		final FaqExpandableListAdapter howToUseListAdapter = new FaqExpandableListAdapter(getActivity(),this, listDataHeaderHowToUse, listDataChildHowToUse);
		// setting the list adapter
		ELVHowToUse.setAdapter(howToUseListAdapter);
		// false selects the small padding of 5 in the boolean overload; at this point no group is
		// expanded, so only group rows are counted.
		setListViewHeight(ELVHowToUse,false);

		// Listview Group click listener
		ELVHowToUse.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// This listener runs before the list toggles the group. The int overload therefore
				// predicts the state after the toggle, and returning false lets the list perform
				// its normal expand or collapse.
				setListViewHeight(parent,groupPosition);
				return false;
			}

		});
		// Listview Group expanded listener
		ELVHowToUse.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {

			// Left empty; the height is already adjusted in the group click listener.
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		// Listview Group collapsed listener
		ELVHowToUse.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}

		});
		// Listview on child click listener
		ELVHowToUse.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
	}

	/**Creating an expandable list**/
	private void createExpandableAboutTheManual(){
		//preparing list data
		prepareListDataAboutTheManual();
		final FaqExpandableListAdapter AboutTheManualListAdapter = new FaqExpandableListAdapter(getActivity(),this, listDataHeaderAboutTheManual, listDataChildAboutTheManual);
		// setting the list adapter
		ELVAboutTheManual.setAdapter(AboutTheManualListAdapter);
		// true selects the larger padding of 140 for this section's initial height.
		setListViewHeight(ELVAboutTheManual,true);
		// Listview Group click listener
		ELVAboutTheManual.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Same prediction as the first list: the height is computed for the state the
				// clicked group is about to enter.
				setListViewHeight(parent,groupPosition);
				return false;
			}
		});
		// Listview Group expanded listener
		ELVAboutTheManual.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		// Listview Group collapsed listener
		ELVAboutTheManual.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}

		});
		// Listview on child click listener
		ELVAboutTheManual.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				return false;
			}
		});
	}

	/**Creating alert dialog**/
	private void createAlertDialog(final String url){
		// Not cancelable, so only the two buttons can close the dialog.
		new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
				.setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog,
								final int which) {
				// Acts only when the URL contains the contact address; for any other URL the
				// button does nothing beyond the dialog's own dismissal.
				if(url.contains("contact@mail.example")) {
					/**Creating email body**/
					if(mfaqApplication.isNetworkAvailable()){
						// The network is checked again because it can drop while the dialog is
						// open.
						final Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						String emailSubject = "From the medical reference app";
						String emailText="Please enter your email text here.\n\nNote: To report and adverse Effect of using a pharmaceutical drug, do not send an email here but rather follow the instructions on the previous page.";
						// EXTRA_EMAIL takes an array; the whole URL string becomes the single
						// recipient.
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url});
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,emailText);

						emailIntent.setType("text/plain");
						// Lists every activity able to handle the send intent so a preferred mail
						// client can be picked.
						final List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
						// prefer the Gmail client when it is installed
						ResolveInfo best = null;
						// The loop keeps the last match, not the first; if nothing matches, the
						// intent stays implicit and the system resolves it.
						for (final ResolveInfo info : matches)
							if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
								best = info;
						if (best != null)
							emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
						startActivity(emailIntent);
					}
					else {
						// display error page
						mfaqErrorPage.bringToFront();
						mfaqErrorPage.setVisibility(View.VISIBLE);
						faqErrtext.setText(R.string.not_connected);
					}
					// Reached on both the online and offline paths.
					dialog.dismiss();
				}
			}
		}).show();
	}

	/**remembering the toolbar title of the parent screen**/
	@Override
	public void onAttach(Activity activity) {
		// After super.onAttach, getActivity() returns the activity being attached, so the toolbar
		// lookup below can succeed.
		super.onAttach(activity);
		try {
			faqTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			// Saved so onDetach can fall back to it when the stored "Home" value matches none of
			// the known screens.
			faqParentTitle = faqTextView.getText().toString();
			// The title stays non-clickable while this fragment is shown; onDetach does not set it
			// back.
			faqTextView.setClickable(false);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**restoring the toolbar title of the screen underneath**/
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the views exposed by AboutHomeFragment back to accessibility-important; the
			// null checks cover the case where those views do not exist.
			if(null!=AboutHomeFragment.getAboutNext())
				AboutHomeFragment.getAboutNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			if(null!=AboutHomeFragment.getAboutFAQ())
				AboutHomeFragment.getAboutFAQ().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

			// The two branches map the same "Home" values to the same titles, though in a
			// different order, which does not change the result because each comparison is exact.
			// They differ only in the fallback: a saved title that is non-empty and not the about
			// string is restored, otherwise the about string is used. Example: Home "Unknown" with
			// saved title "Drugs" gives "Drugs" followed by the header suffix.
			if(!faqParentTitle.equalsIgnoreCase("")&&!faqParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){

				// getString("Home") is read again for each comparison, and equalsIgnoreCase means
				// "videos" also matches.
				if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
					faqTextView.setText(R.string.videos);
					faqTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
					faqTextView.setText(R.string.resources);
					faqTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("News")) {
					faqTextView.setText(R.string.news);
					// The News title shows one string but announces news_commentary, so the
					// visible title and the spoken title differ.
					faqTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					faqTextView.setText(R.string.favourites);
					faqTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					faqTextView.setText(R.string.calculators);
					faqTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("AppsList")) {
					faqTextView.setText(R.string.other_languages);
					faqTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					faqTextView.setText(R.string.medical_topics);
					faqTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("About")) {
					faqTextView.setText(R.string.about_the_merck_manuals);
					faqTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
					faqTextView.setText(R.string.settings);
					faqTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					faqTextView.setText(R.string.faq);
					faqTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					faqTextView.setText(R.string.sync_now);
					faqTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				}else {
					// Fallback to the title captured in onAttach, with the header suffix appended
					// for accessibility.
					faqTextView.setText(faqParentTitle);
					faqTextView.setContentDescription(faqParentTitle+getString(R.string.header));
				}

			}
			else {
				if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
					faqTextView.setText(R.string.videos);
					faqTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
					faqTextView.setText(R.string.resources);
					faqTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("News")) {
					faqTextView.setText(R.string.news);
					faqTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					faqTextView.setText(R.string.favourites);
					faqTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("AppsList")) {
					faqTextView.setText(R.string.other_languages);
					faqTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					faqTextView.setText(R.string.calculators);
					faqTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					faqTextView.setText(R.string.medical_topics);
					faqTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("About")) {
					faqTextView.setText(R.string.about_the_merck_manuals);
					faqTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
					faqTextView.setText(R.string.settings);
					faqTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					faqTextView.setText(R.string.faq);
					faqTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
				}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					faqTextView.setText(R.string.sync_now);
					faqTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
				}else {
					// Fallback when the saved title was empty or already equal to the about
					// string.
					faqTextView.setText(getString(R.string.about_merck_manuals));
					faqTextView.setContentDescription(getString(R.string.about_merck_manuals)+getString(R.string.header));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		try {

			// Looked up again on every resume, then set to the FAQ title; an exception here, such
			// as the activity having no toolbar view, is printed and ignored.
			faqTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			faqTextView.setText(R.string.faq);
			faqTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**expandable list preparation**/
	private void prepareListDataHowToUse() {
		// Fresh collections on each call, so rebuilding replaces the data instead of appending
		// duplicates.
		listDataHeaderHowToUse = new ArrayList<>();
		listDataChildHowToUse = new HashMap<>();

		listDataHeaderHowToUse.add(getString(R.string.hTitle1));
		listDataHeaderHowToUse.add(getString(R.string.hTitle2));
		listDataHeaderHowToUse.add(getString(R.string.hTitle3));
		listDataHeaderHowToUse.add(getString(R.string.hTitle4));
		listDataHeaderHowToUse.add(getString(R.string.hTitle5));
		listDataHeaderHowToUse.add(getString(R.string.hTitle6));
		listDataHeaderHowToUse.add(getString(R.string.hTitle7));

		// Adding child data
		List<String> ques1 = new ArrayList<>();
		ques1.add(getString(R.string.hContent1));

		List<String> ques2 = new ArrayList<>();
		ques2.add(getString(R.string.hContent2));

		List<String> ques3 = new ArrayList<>();
		ques3.add(getString(R.string.hContent3));

		List<String> ques4 = new ArrayList<>();
		ques4.add(getString(R.string.hContent4));

		List<String> ques5 = new ArrayList<>();
		ques5.add(getString(R.string.hContent5));

		List<String> ques6 = new ArrayList<>();
		ques6.add(getString(R.string.hContent6));

		List<String> ques7 = new ArrayList<>();
		ques7.add(getString(R.string.hContent7));

		// Children are keyed by header text, and the adapter pairs each header with its answer
		// through that key.
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(0), ques1); // Header, Child data
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(1), ques2);
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(2), ques3);
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(3), ques4);
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(4), ques5);
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(5), ques6);
		listDataChildHowToUse.put(listDataHeaderHowToUse.get(6), ques7);
	}

	/**expandable list preparation**/
	private void prepareListDataAboutTheManual() {
		// Same structure as the how-to list: seven headers, each with a one-item answer list.
		listDataHeaderAboutTheManual = new ArrayList<>();
		listDataChildAboutTheManual = new HashMap<>();

		listDataHeaderAboutTheManual.add(getString(R.string.aTitle1));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle2));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle3));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle4));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle5));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle6));
		listDataHeaderAboutTheManual.add(getString(R.string.aTitle7));

		// Adding child data
		List<String> ques1 = new ArrayList<>();
		ques1.add(getString(R.string.aContent1));

		List<String> ques2 = new ArrayList<>();
		ques2.add(getString(R.string.aContent2));

		List<String> ques3 = new ArrayList<>();
		ques3.add(getString(R.string.aContent3));

		List<String> ques4 = new ArrayList<>();
		ques4.add(getString(R.string.aContent4));

		List<String> ques5 = new ArrayList<>();
		ques5.add(getString(R.string.aContent5));

		List<String> ques6 = new ArrayList<>();
		ques6.add(getString(R.string.aContent6));

		List<String> ques7 = new ArrayList<>();
		ques7.add(getString(R.string.aContent7));

		// Keyed by header text, as in the how-to list.
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(0), ques1); // Header, Child data
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(1), ques2);
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(2), ques3);
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(3), ques4);
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(4), ques5);
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(5), ques6);
		listDataChildAboutTheManual.put(listDataHeaderAboutTheManual.get(6), ques7);

	}

	/**Setting listview height for expandable list**/
	private void setListViewHeight(ExpandableListView listView, boolean aboutPage){
		// Any exception, such as a list with no adapter yet, is printed and leaves the height
		// unchanged.
		try {
			ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
			int totalHeight = 0;

			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				// A null convertView makes the adapter build a new view for each group just for
				// measuring; every group is asked for with its expanded flag set to true.
				View groupItem = listAdapter.getGroupView(i, true, null, listView);
				// A spec of 0 is UNSPECIFIED with size 0 in both directions, so rows are measured
				// at their natural width without wrapping to the list's width.
				groupItem.measure(0, 0);

				totalHeight += groupItem.getMeasuredHeight();

				// Only groups already expanded add their children; on first setup none are, so the
				// sum covers the group rows alone.
				if (listView.isGroupExpanded(i)) {
					for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
						View listItem = listAdapter.getChildView(i, j, false, null, listView);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
				}
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			// Dividers number one fewer than groups. Example: 7 groups of 100px with a divider of
			// 2 give 700 + 12 + 140 = 852 here, or 700 + 12 + 5 = 717 in the other branch.
			if(aboutPage) {
				params.height = (totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1)))+140;
			}
			else {
				params.height = (totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1)))+5;
			}

			// requestLayout makes the new fixed height take effect on the next layout pass.
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**Setting listview height for expandable list, anticipating the toggle of the clicked group**/
	private void setListViewHeight(ExpandableListView listView, int group) {
		try {
			ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
			int totalHeight = 0;
			// Rows are measured at exactly the list's current width, so wrapped text is counted.
			// If the list has not been laid out yet, its width is 0.
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				// Group views are measured in their collapsed form regardless of their real state.
				View groupItem = listAdapter.getGroupView(i, false, null, listView);
				groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

				totalHeight += groupItem.getMeasuredHeight();

				// Counts children for the state after the pending toggle: expanded groups other
				// than the clicked one, plus the clicked group if it is currently collapsed.
				// Example: if only group 2 is open and group 2 is clicked, no children are
				// counted.
				if (((listView.isGroupExpanded(i)) && (i != group))
						|| ((!listView.isGroupExpanded(i)) && (i == group))) {
					for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
						View listItem = listAdapter.getChildView(i, j, false, null, listView);
						listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

						totalHeight += listItem.getMeasuredHeight();

					}
				}
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// No extra padding is added here, unlike the 140 or 5 of the boolean overload, so
			// after the first click the padding is dropped.
			int height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
			// Guards against an empty or unmeasured list; with zero groups the divider term is
			// negative (for example 0 + 2 × (0 − 1) = −2), which becomes 200.
			if (height < 10)
				height = 200;
			params.height = height;
			listView.setLayoutParams(params);
			listView.requestLayout();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// On click listener
	@Override
	public void onClick(View v) {

		// A single handler serves the back image and the two error-panel buttons, told apart by
		// view id.
		switch (v.getId()) {
			case R.id.mIvBmbPrevious:
				// Both branches call onBackPressed; only the one taken when there are back-stack
				// entries catches exceptions.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					try{
						getActivity().onBackPressed();
					}catch (Exception e){
						e.printStackTrace();
					}
				} else {
					getActivity().onBackPressed();
				}
				break;

			case R.id.button1:
				// button1 on the error panel opens the device's Wi-Fi settings through the
				// application class.
				ProfessionalApplication.openWifiSettings();
				break;
			case R.id.button2:
				// GONE, not INVISIBLE, so the hidden panel also takes no layout space.
				mfaqErrorPage.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
