/*
 * Shows an editorial board screen as a vertical list of rows built from two parallel string
 * arrays, and swaps the activity toolbar title while it is visible. onAttach first records the
 * toolbar's current text as the parent title. onCreateView then fills the rows and wires the back
 * arrow, and onResume puts the editorial board title in the toolbar. onDetach puts back a title
 * chosen from the stored "Home" value, falling back to the recorded parent title or the about
 * title.
 */
package com.mivonia.professional.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.utils.StorageUtil;

public class EditorialBoardFragment extends Fragment {

    private View editBoardRootView;
    private LinearLayout editBoardMain;
    private ImageView editBoardPrevious;
    private TextView editBoardTextView;
    /**
     * Starts empty so the equalsIgnoreCase checks in onDetach still work when onAttach could not
     * read the toolbar text.
     */
    private String editBoardParentTitle = "";
    private StorageUtil mStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        editBoardRootView = inflater.inflate(R.layout.fragment_abt_editorial, container, false);


        //initialise
        editBoardMain = (LinearLayout) editBoardRootView.findViewById(R.id.llFaeMain);
        // onDetach reads the "Home" value through this store, so it is only usable there once
        // onCreateView has run; otherwise the resulting exception is caught and no title is
        // restored.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        initViews();
        initListeners();
        /*
         * Returning our layout file
		 * */
        return editBoardRootView;
    }

    /**
     * function to initialise all the views of layout
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        editBoardPrevious = (ImageView) editBoardRootView.findViewById(R.id.mIvBmbPrevious);
        // The toolbar title view belongs to the activity layout, not this fragment's root, so it
        // is looked up through getActivity().
        editBoardTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        Resources res = getResources();
        String[] groupTitles = res.getStringArray(R.array.editorial_header);
        String[] groupContentTitles = res.getStringArray(R.array.editorial_content);

        // The row count comes from the header array, so the content array must have at least as
        // many entries. With 3 headers and 2 contents, the third pass reads index 2 and throws.
        int length = groupTitles.length;

        for (int i = 0; i < length; i++) {

            // The inflater is fetched on every pass; if it cannot be obtained, that row is skipped
            // rather than the whole list failing.
            LayoutInflater inflater = null;
            try {
                inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            View cv;
            if (inflater != null) {

                // Inflated with no parent (hence the lint suppression) and attached afterwards by
                // addView, so rows appear in array order.
                cv = inflater.inflate(R.layout.editorial_row_about, null);
                TextView grpTitle = (TextView) cv.findViewById(R.id.mTvEraHeader);
                TextView childContent = (TextView) cv.findViewById(R.id.mTvEraContent);
                grpTitle.setText(groupTitles[i]);
                childContent.setText(groupContentTitles[i]);
                editBoardMain.addView(cv);
            }
        }
    }

    /**
     * function to initialise all the listeners for various events
     */
    private void initListeners() {
        editBoardPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only acts when this fragment's manager has back stack entries, so
                // with an empty stack the click does nothing instead of leaving the activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        EditorialBoardFragment.this.getActivity().onBackPressed();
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
            // Runs before onResume changes the title, so the text captured here is the title of
            // the screen underneath, later used as the fallback in onDetach.
            editBoardTextView = (TextView) activity.findViewById(R.id.toolbartext);
            editBoardParentTitle = editBoardTextView.getText().toString();
            // The toolbar title is made non-clickable while this screen is attached; nothing shown
            // here makes it clickable again.
            editBoardTextView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        /*
         * Setting title of our previous fragment
         */
        try {
            // The two branches map the same stored "Home" keys to the same titles (key order
            // differs but keys are distinct). They differ only in the fallback: the captured
            // parent title when it is non-empty and not the about title, else the about title. For
            // example, Home "Other" with parent "Drugs" restores "Drugs"; with parent "" it
            // restores the about title.
            if (!editBoardParentTitle.equalsIgnoreCase("") && !editBoardParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // Each comparison calls the store again and is case-insensitive, so "videos" and
                // "Videos" both select the videos title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    editBoardTextView.setText(R.string.videos);
                    editBoardTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    editBoardTextView.setText(R.string.resources);
                    editBoardTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    editBoardTextView.setText(R.string.news);
                    // The news key is the one case where text and spoken description differ: the
                    // text is the news string but the description uses the news commentary string.
                    editBoardTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    editBoardTextView.setText(R.string.favourites);
                    editBoardTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    editBoardTextView.setText(R.string.settings);
                    editBoardTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    editBoardTextView.setText(R.string.calculators);
                    editBoardTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    editBoardTextView.setText(R.string.medical_topics);
                    editBoardTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    editBoardTextView.setText(R.string.about_the_merck_manuals);
                    editBoardTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    editBoardTextView.setText(R.string.faq);
                    editBoardTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    editBoardTextView.setText(R.string.sync_now);
                    editBoardTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // No known key matched, so the title captured in onAttach is restored,
                    // followed by the header suffix in the description as in every other case.
                    editBoardTextView.setText(editBoardParentTitle);
                    editBoardTextView.setContentDescription(editBoardParentTitle + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    editBoardTextView.setText(R.string.videos);
                    editBoardTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    editBoardTextView.setText(R.string.resources);
                    editBoardTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    editBoardTextView.setText(R.string.news);
                    editBoardTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    editBoardTextView.setText(R.string.favourites);
                    editBoardTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    editBoardTextView.setText(R.string.calculators);
                    editBoardTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    editBoardTextView.setText(R.string.medical_topics);
                    editBoardTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    editBoardTextView.setText(R.string.about_the_merck_manuals);
                    editBoardTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    editBoardTextView.setText(R.string.faq);
                    editBoardTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    editBoardTextView.setText(R.string.sync_now);
                    editBoardTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    editBoardTextView.setText(R.string.settings);
                    editBoardTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else {
                    // Reached when the parent title was empty or already the about title and no
                    // key matched, so the about title is shown.
                    editBoardTextView.setText(getString(R.string.about_merck_manuals));
                    editBoardTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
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
            // Looked up again from the current activity rather than relying on the reference from
            // onAttach or initViews.
            editBoardTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            editBoardTextView.setText(R.string.editorial_board);
            // The spoken description appends the shared header suffix to the title, the same
            // pattern onDetach uses when restoring titles.
            editBoardTextView.setContentDescription(getString(R.string.editorial_board) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
