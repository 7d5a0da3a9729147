/*
 * Shows a static disclaimer page and borrows the host activity's shared toolbar title while it is
 * on screen. onAttach records the title the toolbar showed before this fragment arrived, onResume
 * replaces it with the disclaimer title, and onDetach puts a title back. That title is chosen from
 * the section name stored under the key "Home" in StorageUtil, and when no name matches it is
 * either the recorded title or a fixed fallback string. The back arrow in the layout passes the
 * tap to the activity only when the fragment manager's back stack has entries. Each toolbar change
 * sits in a try block, so a failure is printed and then ignored.
 */
package com.mivonia.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.professional.R;
import com.mivonia.professional.utils.StorageUtil;

public class DisclaimerFragment extends Fragment
{

    /**
     * Toolbar title view owned by the activity rather than by this fragment's layout. It is looked
     * up again in onAttach, onCreateView and onResume instead of being kept from one lookup.
     */
    private TextView disclaimerTextView;
    /**
     * Toolbar text captured in onAttach. It starts empty, and if it is still empty at detach,
     * onDetach takes its second branch, which never restores this value.
     */
    private String disclaimerParentTitle = "";
    private ImageView disclaimerPrevious;
    /**
     * Obtained with the application context and read only in onDetach, for the "Home" key.
     */
    private StorageUtil mStore;

    /**
     * Public no-argument constructor, which the framework needs so it can re-create the fragment.
     */
    public DisclaimerFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutinflater.inflate(R.layout.fragment_abt_disclaimer, viewgroup, false);
        disclaimerTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        disclaimerPrevious = (ImageView)view.findViewById(R.id.mIvBmbPrevious);
        ((TextView)view.findViewById(R.id.tvFaAboutContent)).setText(Html.fromHtml(getString(R.string.about_disclaimer)));
        // Must run after disclaimerPrevious is found above, because initListeners dereferences it.
        initListeners();
        return view;
    }

    private void initListeners()
    {
        disclaimerPrevious.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                // With zero back-stack entries the tap does nothing at all, so this arrow never
                // drives the activity's back handling from an empty stack.
                if(getFragmentManager().getBackStackEntryCount() > 0)
                    try
                    {
                        getActivity().onBackPressed();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
            }

        });
    }

    /**
     * Runs before onCreateView and onResume, so the toolbar still shows the previous screen's
     * title, which is saved before onResume overwrites it.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            disclaimerTextView = (TextView)activity.findViewById(R.id.toolbartext);
            disclaimerParentTitle = disclaimerTextView.getText().toString();
            // Title clicks are switched off while this page owns the toolbar.
            disclaimerTextView.setClickable(false);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void onDetach()
    {
        super.onDetach();
        try
        {
            // With a captured title that is neither empty nor the fallback string (case ignored),
            // the title comes from "Home", and an unmatched value restores the captured title. For
            // example, "Home" = "faq" with captured "Drugs" restores the FAQ title, and "Home" =
            // "Other" restores "Drugs".
            if(!disclaimerParentTitle.equalsIgnoreCase("") && !disclaimerParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))
                if(mStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    disclaimerTextView.setText(R.string.videos);
                    // Accessibility text is the title followed by the header string, and every
                    // branch below builds it the same way.
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.videos)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    disclaimerTextView.setText(R.string.resources);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.resources)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("News"))
                {
                    disclaimerTextView.setText(R.string.news);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.news_commentary)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    disclaimerTextView.setText(R.string.favourites);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.favourites)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    disclaimerTextView.setText(R.string.calculators);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.calculators)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    disclaimerTextView.setText(R.string.medical_topics);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.medical_topics)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("About"))
                {
                    disclaimerTextView.setText(R.string.about_the_merck_manuals);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_the_merck_manuals)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    disclaimerTextView.setText(R.string.faq);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.faq)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    disclaimerTextView.setText(R.string.sync_now);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.sync_now)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Setting"))
                {
                    disclaimerTextView.setText(R.string.settings);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.settings)).append(getString(R.string.header)).toString());
                } else
                {
                    // Falls back to the title saved in onAttach, because no known section name
                    // matched.
                    disclaimerTextView.setText(disclaimerParentTitle);
                    disclaimerTextView.setContentDescription((new StringBuilder()).append(disclaimerParentTitle).append(getString(R.string.header)).toString());
                }
            else
            if(mStore.getString("Home").equalsIgnoreCase("Videos"))
            {
                disclaimerTextView.setText(R.string.videos);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.videos)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Resources"))
            {
                disclaimerTextView.setText(R.string.resources);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.resources)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("News"))
            {
                disclaimerTextView.setText(R.string.news);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.news_commentary)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
            {
                disclaimerTextView.setText(R.string.favourites);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.favourites)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
            {
                disclaimerTextView.setText(R.string.calculators);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.calculators)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
            {
                disclaimerTextView.setText(R.string.medical_topics);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.medical_topics)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Setting"))
            {
                disclaimerTextView.setText(R.string.settings);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.settings)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("About"))
            {
                disclaimerTextView.setText(R.string.about_the_merck_manuals);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_the_merck_manuals)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
            {
                disclaimerTextView.setText(R.string.faq);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.faq)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
            {
                disclaimerTextView.setText(R.string.sync_now);
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.sync_now)).append(getString(R.string.header)).toString());
            } else
            {
                // Default used when "Home" matches none of the listed names.
                disclaimerTextView.setText(getString(R.string.about_merck_manuals));
                disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_merck_manuals)).append(getString(R.string.header)).toString());
            }
        }
        catch(Exception exception)
        {
            // Any failure, such as a missing toolbar view, is printed, and the toolbar keeps
            // whatever it showed before.
            exception.printStackTrace();
        }
    }

    public void onResume()
    {
        // Runs on every resume, so the disclaimer title comes back after another screen has
        // changed the toolbar in the meantime.
        super.onResume();
        try
        {
            // Looked up again because the view found in onAttach or onCreateView may belong to an
            // activity instance that has since been re-created.
            disclaimerTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
            disclaimerTextView.setText(R.string.disclaimer);
            disclaimerTextView.setContentDescription((new StringBuilder()).append(getString(R.string.disclaimer)).append(getString(R.string.header)).toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
