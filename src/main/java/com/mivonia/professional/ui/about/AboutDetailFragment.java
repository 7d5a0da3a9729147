/*
 * Shows a static about detail page and manages the activity toolbar around it. onAttach saves the
 * current toolbar title and puts up the about heading, and onResume puts the heading back each
 * time the fragment resumes. onDetach restores the saved title and turns accessibility back on for
 * two views that AboutHomeFragment exposes through static getters. The previous arrow goes back
 * through the activity's back handling, but only while the fragment back stack has entries.
 */
package com.mivonia.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.professional.R;

/**
 *
 * This AboutDetailFragment is the next page to the AboutHomeFragment.
 */
public class AboutDetailFragment extends Fragment {

    private ImageView aboutDetailPrevious;
    private TextView aboutDetailTextView;
    /**
     * The toolbar title from before this page. onAttach fills it and onDetach restores it; it
     * stays empty if the lookup in onAttach fails.
     */
    private String aboutDetailParentTitle= "";

    public AboutDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about_detail, container, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }


    private void initViews(View aboutDetailView) {

        aboutDetailPrevious = aboutDetailView.findViewById(R.id.mIvBmbPrevious);
        // The toolbar lives in the activity layout, not in this fragment's layout, so it is looked
        // up through the activity.
        aboutDetailTextView = getActivity().findViewById(R.id.toolbartext);
    }

    private void initListeners() {

        aboutDetailPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the back stack is empty the click does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        // Previous fragment page
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // get parent title and sets parent view to toolbar
            aboutDetailTextView = activity.findViewById(R.id.toolbartext);
            // This must run before the setText below; otherwise the saved title would already be
            // the about heading and onDetach would restore the wrong text.
            aboutDetailParentTitle = aboutDetailTextView.getText().toString();
            aboutDetailTextView.setClickable(false);
            aboutDetailTextView.setText(R.string.about_merck_manuals);
            // The header string is appended to the title, so the spoken description differs from
            // the visible text.
            aboutDetailTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Each view is skipped when its getter returns null, so detaching still works when
            // AboutHomeFragment has not created its views.
            if (AboutHomeFragment.getAboutNext() != null) {
                AboutHomeFragment.getAboutNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutContinueRead() != null) {
                AboutHomeFragment.getAboutContinueRead().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            //Give title of the toolbar when user goes to the previous page
            aboutDetailTextView .setText(aboutDetailParentTitle);
            // If onAttach failed, the text view can still be null here; the exception is caught
            // below and the toolbar is left as it was.
            aboutDetailTextView .setContentDescription(aboutDetailParentTitle + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // get Name of the Toolbar
            aboutDetailTextView = getActivity().findViewById(R.id.toolbartext);
            // Re-applied on every resume, so the heading comes back even if something else changed
            // the toolbar while this page was attached.
            aboutDetailTextView.setText(R.string.about_merck_manuals);
            aboutDetailTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
