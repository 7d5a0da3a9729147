/*
 * Shows a privacy policy screen built from four HTML string resources, whose links open in an
 * outside viewer only after a network check and a confirmation dialog. While attached, the
 * fragment borrows the host activity's toolbar title view. onAttach saves that view's current text
 * and makes it unclickable, onResume replaces it with the privacy title, and onDetach restores a
 * title chosen from the "Home" value held in StorageUtil. When the network is down, an error panel
 * in this layout shows a not-connected message; one of its buttons calls
 * ProfessionalApplication.openWifiSettings and the other hides the panel.
 */
package com.mivonia.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TextViewLinkHandler;

public class PrivacyFragment extends Fragment{
    /**
     * Title view in the host activity's layout, not this fragment's; it is looked up again in
     * onAttach, onCreateView and onResume, so each of them works on whatever view the activity
     * holds at that moment.
     */
    private TextView textView;
    /**
     * Toolbar text captured in onAttach; it stays empty if that lookup failed, which sends
     * onDetach to its second branch.
     */
    private String parentTitle="";
    /**
     * Only read in onDetach through getString("Home"); it is assigned in onCreateView, so a detach
     * without a created view throws here and the catch leaves the title as it was.
     */
    private StorageUtil mStore;
    private ImageView ivBmPrevious;
    /**
     * Error panel that the link handlers show when offline and button2 hides again.
     */
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    private ProfessionalApplication application;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_about_privacy, container, false);
        // The cast requires the application class to be ProfessionalApplication; the instance is
        // kept for the isNetworkAvailable checks in the link handlers.
        application = (ProfessionalApplication) getActivity().getApplication();
        TextView privacyText1 = (TextView) view.findViewById(R.id.tvFap1);
        TextView privacyText2 = (TextView) view.findViewById(R.id.tvFap2);
        TextView privacyText3 = (TextView) view.findViewById(R.id.tvFap3);
        TextView privacyText4 = (TextView) view.findViewById(R.id.tvFap4);
        // Looked up through the activity because the toolbar is outside this fragment's inflated
        // view.
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);

        errtextview2 = (TextView) view.findViewById(R.id.errtextview2);
        // button1 and button2 belong to the error panel, so they only matter while it is visible.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionalApplication.openWifiSettings();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.setVisibility(View.GONE);

            }
        });

        // Html.fromHtml turns the resource markup into spanned text, so link spans exist for
        // TextViewLinkHandler to intercept; each of the four paragraphs gets the same
        // online-or-error handling.
        privacyText1.setText(Html.fromHtml(getString(R.string.privacy_1)));
        privacyText1.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {


                    // Online, the URL goes to the confirmation dialog. Offline, bringToFront makes
                    // the panel draw above the text before it is made visible and given the
                    // not-connected message.
                    if (application.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }

            }
        });
        privacyText2.setText(Html.fromHtml(getString(R.string.privacy_2)));
        privacyText2.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {
                // Same handling as the first paragraph's links.
                if (application.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    mErrorPage.bringToFront();
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            }
        });
        privacyText3.setText(Html.fromHtml(getString(R.string.privacy_3)));
        privacyText3.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {
                if (application.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    mErrorPage.bringToFront();
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            }
        });
        privacyText4.setText(Html.fromHtml(getString(R.string.privacy_4)));
        privacyText4.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {
                if (application.isNetworkAvailable()) {
                    createAlertDialog(url);
                } else {
                    mErrorPage.bringToFront();
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            }
        });
        // Must be assigned before initListeners runs, because that method sets a listener on it.
        ivBmPrevious = (ImageView)view.findViewById(R.id.mIvBmbPrevious);
        initListeners();
        return view;
    }

    /**
     * Not cancelable, so a tap outside or the back key cannot dismiss it; the user must pick
     * proceed or no thanks. Proceed parses the URL into an ACTION_VIEW intent and hands it to
     * whichever app handles that URI, then dismisses.
     */
    private void createAlertDialog(final String url){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Wires the back image; called once from onCreateView.
     */
    private void initListeners(){

        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    // Pops back only when the fragment manager has entries. With zero entries,
                    // onBackPressed would instead leave the activity, so the tap then does
                    // nothing.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }
    /**
     * onAttach runs before onCreateView and onResume, so parentTitle holds the previous screen's
     * title before onResume overwrites it with the privacy title. If the toolbar view is missing,
     * the exception is caught and parentTitle stays empty.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            textView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();

            textView.setClickable(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Restores the toolbar title when the fragment leaves. The content description is always the
     * title string plus the header string.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {

            // First branch: a non-empty parentTitle that is not the about-manuals string. Both
            // branches map the same "Home" values, compared ignoring case, to the same titles.
            // They differ only in the fallback, which is parentTitle here and the about-manuals
            // string in the second branch.
            if(!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
                // For "News", the text uses R.string.news but the description uses
                // R.string.news_commentary.
                if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header)); }
                else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else {
                    // Unknown "Home" value: the saved title comes back. For example, with
                    // parentTitle "Drugs" and Home "X", the text becomes "Drugs" and the
                    // description becomes "Drugs" followed by the header string.
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle+ getString(R.string.header));
                }
            }
            else{
                // Reached when parentTitle is empty or equals the about-manuals string. A known
                // "Home" value still wins; for example, Home "favorites" gives the favourites
                // title.
                if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else {
                    // Unknown "Home" with no usable parentTitle falls back to the about-manuals
                    // title.
                    textView.setText(getString(R.string.about_merck_manuals));
                    textView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs each time the fragment resumes, including after returning from the outside viewer. It
     * reasserts the privacy title in case another screen changed the toolbar meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Looked up again rather than reusing the field, so the title goes to the activity's
            // current toolbar view.
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            textView.setText(R.string.privacy_policy);
            textView.setContentDescription(getString(R.string.privacy_policy) + getString(R.string.header));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
