/*
 * Shows the terms-of-use screen: three body texts are filled from HTML string resources. Tapping
 * an http link in the second or third text opens a confirmation dialog before an external browser,
 * or shows an in-layout error panel when the application reports no network. The activity's shared
 * toolbar title is captured on attach and replaced with the terms title on every resume. On detach
 * it is restored from the "Home" value kept in StorageUtil. The error panel's buttons open Wi-Fi
 * settings or hide the panel, and the header image goes back.
 */
package com.mivonia.professional.ui.about;

import android.annotation.SuppressLint;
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

/**
 * The fragment is itself the click listener for its error-panel buttons and header image, so
 * onClick tells them apart by view id.
 */
public class TermsFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initialization and setOnClickListener look views up in it, so both
     * must run after inflation.
     */
    private View mTermsRootView;
    /**
     * termsTextView is the activity's toolbar title, not a view of this layout, which is why it is
     * looked up through the activity in onAttach, initialization and onResume.
     */
    private TextView termsTextView, termsErrtext, termsContent2, termsContent3;
    private LinearLayout termsErrorPage;
    private StorageUtil mStore;
    /**
     * Holds the toolbar title as it was before this fragment changed it; stays "" if the lookup in
     * onAttach throws, which sends onDetach into its second branch.
     */
    private String termsParentTitle = "";
    private ProfessionalApplication termsApplication;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mTermsRootView = inflater.inflate(R.layout.fragment_abt_terms, container, false);
        // initialization assigns termsContent2 and termsContent3, which setOnClickListener uses,
        // so swapping these two calls would throw a NullPointerException.
        initialization();
        setOnClickListener();
        return mTermsRootView;
    }

    /**
     * This initialization method used to initialize
     * view declaration and it will call when the view
     * is created.
     */
    @SuppressLint("CutPasteId")
    private void initialization() {
        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        termsApplication = ((ProfessionalApplication) getActivity().getApplication());
        TextView termsContent1 = mTermsRootView.findViewById(R.id.tvFaAboutContent);
        termsContent2 = mTermsRootView.findViewById(R.id.tvFaAboutContent2);
        termsContent3 = mTermsRootView.findViewById(R.id.tvFaAboutContent3);
        TextView termsHeader = mTermsRootView.findViewById(R.id.tvFaAboutHeader);
        // Html.fromHtml turns the resource markup into styled spans, including the link spans that
        // the movement methods below react to.
        termsHeader.setText(Html.fromHtml(getString(R.string.about_terms)));
        termsContent1.setText(Html.fromHtml(getString(R.string.about_terms_of_use)));
        termsContent2.setText(Html.fromHtml(getString(R.string.about_terms_of_use2)));
        termsContent3.setText(Html.fromHtml(getString(R.string.about_terms_of_use3)));
        ImageView headerLogo = mTermsRootView.findViewById(R.id.mIvBmbPrevious);
        termsErrorPage = mTermsRootView.findViewById(R.id.mErrorPage);
        Button termsError1 = mTermsRootView.findViewById(R.id.button1);
        Button termsError2 = mTermsRootView.findViewById(R.id.button2);
        termsErrtext = mTermsRootView.findViewById(R.id.errtextview2);
        // The toolbar belongs to the activity layout, so it is found through getActivity() rather
        // than the fragment's root view.
        termsTextView = getActivity().findViewById(R.id.toolbartext);
        // All three views share this fragment's onClick, which dispatches on their ids.
        termsError2.setOnClickListener(this);
        termsError1.setOnClickListener(this);
        headerLogo.setOnClickListener(this);


    }

    /**
     * This method is used to handling click
     * event of links in the texts
     */
    private void setOnClickListener() {
        // TextViewLinkHandler reports the tapped link's URL through onLinkClick. termsContent1
        // gets no handler here, so its links are not routed through this logic.
        termsContent2.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {
                // Only URLs containing "http" act; any other link, such as a mailto: link without
                // that substring, does nothing.
                if (url.contains("http")) {
                    if (termsApplication.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        // bringToFront makes the error panel draw above the terms text before it
                        // becomes visible with the not_connected message.
                        termsErrorPage.bringToFront();
                        termsErrorPage.setVisibility(View.VISIBLE);
                        termsErrtext.setText(R.string.not_connected);
                    }
                }
            }
        });
        // Same link logic as for termsContent2; the two handlers are duplicated, so a change to
        // one usually belongs in both.
        termsContent3.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(final String url) {
                if (url.contains("http")) {
                    if (termsApplication.isNetworkAvailable()) {
                        createAlertDialog(url);
                    } else {
                        termsErrorPage.bringToFront();
                        termsErrorPage.setVisibility(View.VISIBLE);
                        termsErrtext.setText(R.string.not_connected);
                    }
                }
            }
        });
    }

    /**
     * This method calls when user click link available in the texts
     * & opens external browser.
     */
    private void createAlertDialog(final String url) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so a back press or outside tap cannot close the dialog; the user must
        // pick one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // ACTION_VIEW with the parsed URI lets the system choose an app, normally
                        // a browser, to open the link outside this app.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
        // Create and show the AlertDialog
        builder.show();
    }


    /**
     * This method stores the parent title and sets the toolbar
     * TextView to clickable false.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The title is read before onResume overwrites it, so onDetach can decide what to
            // restore. If the toolbar view is missing, the exception is only logged and
            // termsParentTitle stays "".
            termsTextView = activity.findViewById(R.id.toolbartext);
            termsParentTitle = termsTextView.getText().toString();
            // The title cannot be tapped while the terms are shown; nothing in this class makes it
            // clickable again.
            termsTextView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables accessibility on two views owned by AboutHomeFragment, then puts back a toolbar
     * title and content description chosen from the stored "Home" key.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("deprecation")
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The two static views from AboutHomeFragment are null-checked before being made
            // important for accessibility again.
            if (AboutHomeFragment.getAboutNext() != null) {
                AboutHomeFragment.getAboutNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutTermsofuse() != null) {
                AboutHomeFragment.getAboutTermsofuse().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Both branches map the same "Home" keys, compared ignoring case, to the same titles
            // and differ only in the fallback. Example: Home "News" gives the news title either
            // way. An unmatched key restores the captured title in this branch, or the about title
            // in the else branch, which runs when the captured title was empty or was itself the
            // about title.
            if (!termsParentTitle.equalsIgnoreCase("")
                    && !termsParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // If the stored value is null, the resulting NullPointerException is caught at the
                // end and the toolbar keeps the terms title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    termsTextView.setText(R.string.videos);
                    // Appending the header string to the content description makes screen readers
                    // announce the title as a header.
                    termsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    termsTextView.setText(R.string.resources);
                    termsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    termsTextView.setText(R.string.news);
                    termsTextView.setContentDescription(getString(R.string.news) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    termsTextView.setText(R.string.favourites);
                    termsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    termsTextView.setText(R.string.calculators);
                    termsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    termsTextView.setText(R.string.medical_topics);
                    termsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    termsTextView.setText(R.string.about_the_merck_manuals);
                    termsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    termsTextView.setText(R.string.settings);
                    termsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    termsTextView.setText(R.string.faq);
                    termsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    termsTextView.setText(R.string.other_languages);
                    termsTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    termsTextView.setText(R.string.sync_now);
                    termsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // No stored key matched, so the title captured in onAttach is put back.
                    termsTextView.setText(termsParentTitle);
                    termsTextView.setContentDescription(termsParentTitle + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    termsTextView.setText(R.string.videos);
                    termsTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    termsTextView.setText(R.string.resources);
                    termsTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    termsTextView.setText(R.string.news);
                    termsTextView.setContentDescription(getString(R.string.news) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    termsTextView.setText(R.string.other_languages);
                    termsTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    termsTextView.setText(R.string.favourites);
                    termsTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    termsTextView.setText(R.string.calculators);
                    termsTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    termsTextView.setText(R.string.medical_topics);
                    termsTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    termsTextView.setText(R.string.settings);
                    termsTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    termsTextView.setText(R.string.about_the_merck_manuals);
                    termsTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    termsTextView.setText(R.string.faq);
                    termsTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    termsTextView.setText(R.string.sync_now);
                    termsTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Fallback when there was no usable parent title: the about title.
                    termsTextView.setText(getString((R.string.about_merck_manuals)));
                    termsTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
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
            // Runs on every resume, including a return from the browser, so the toolbar always
            // shows the terms title while this fragment is visible.
            termsTextView = getActivity().findViewById(R.id.toolbartext);
            termsTextView.setText(R.string.terms_of_use);
            termsTextView.setContentDescription(getString(R.string.terms_of_use) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClick handle the ui view on click actions
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.button1:
                //opens wifi settings
                ProfessionalApplication.openWifiSettings();
                break;
            case R.id.button2:
                //sets visibility of page to GONE
                termsErrorPage.setVisibility(View.GONE);
                break;
            case R.id.mIvBmbPrevious:
                // Goes back only when the back stack has entries; otherwise the tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
