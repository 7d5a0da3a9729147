/*
 * Shows the editorial and publishing information page, made of eight text blocks, and takes over
 * the host activity's toolbar title while it is visible. onAttach saves the toolbar's current
 * text, onResume sets the page's own title, and onDetach restores a title. onDetach picks that
 * title by comparing the "Home" value from StorageUtil against known section names, and when none
 * matches it uses either the saved text or a fixed fallback string. A back arrow in the layout
 * hands the tap to the activity's back handling only when the fragment manager holds back-stack
 * entries. Toolbar updates are wrapped in try blocks that print any exception and carry on.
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

public class EditPublishingFragment extends Fragment
{

    /**
     * Activity-level toolbar title view, shared with other screens. It is fetched again in
     * onCreateView, onAttach and onResume so that it refers to the current activity's view.
     */
    private TextView editPublishTextView;
    /**
     * Text the toolbar showed when this fragment attached. An empty value at detach means onDetach
     * skips the branch that can restore it.
     */
    private String editPublishParentTitle = "";
    private ImageView editPublishPrevious;
    /**
     * Storage helper built from the application context and read only in onDetach for the "Home"
     * section name.
     */
    private StorageUtil mStore;

    /**
     * No-argument public constructor, which the framework requires when it re-creates the fragment
     * from saved state.
     */
    public EditPublishingFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The false flag leaves attaching to the fragment manager, which inserts the returned view
        // into the container.
        View view = layoutinflater.inflate(R.layout.fragment_abt_edit_publishing, viewgroup, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        editPublishPrevious = (ImageView)view.findViewById(R.id.mIvBmbPrevious);
        // The eight content views are paired one-to-one with the string resources numbered 1 to 8
        // below, so adding a block means adding both a view ID and a matching string.
        TextView textview = (TextView)view.findViewById(R.id.tvFaAboutContent1);
        TextView textview1 = (TextView)view.findViewById(R.id.tvFaAboutContent2);
        TextView textview2 = (TextView)view.findViewById(R.id.tvFaAboutContent3);
        TextView textview3 = (TextView)view.findViewById(R.id.tvFaAboutContent4);
        TextView textview4 = (TextView)view.findViewById(R.id.tvFaAboutContent5);
        TextView textview5 = (TextView)view.findViewById(R.id.tvFaAboutContent6);
        TextView textview6 = (TextView)view.findViewById(R.id.tvFaAboutContent7);
        TextView textview7 = (TextView)view.findViewById(R.id.tvFaAboutContent8);
        editPublishTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
        // Each string is parsed as HTML, so tags inside it become styled spans instead of showing
        // as literal text.
        textview.setText(Html.fromHtml(getString(R.string.about_edit_publishing1)));
        textview1.setText(Html.fromHtml(getString(R.string.about_edit_publishing2)));
        textview2.setText(Html.fromHtml(getString(R.string.about_edit_publishing3)));
        textview3.setText(Html.fromHtml(getString(R.string.about_edit_publishing4)));
        textview4.setText(Html.fromHtml(getString(R.string.about_edit_publishing5)));
        textview5.setText(Html.fromHtml(getString(R.string.about_edit_publishing6)));
        textview6.setText(Html.fromHtml(getString(R.string.about_edit_publishing7)));
        textview7.setText(Html.fromHtml(getString(R.string.about_edit_publishing8)));
        // Called last, once editPublishPrevious has been assigned, because the listener setup
        // dereferences it.
        initListeners();
        return view;
    }

    private void initListeners()
    {
        editPublishPrevious.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                // The tap is ignored when the back stack is empty, so the arrow only forwards to
                // back handling while there is an entry to go back to.
                if(getFragmentManager().getBackStackEntryCount() > 0)
                    try
                    {
                        // Delegates to the activity, so any custom back behaviour the activity
                        // defines also applies here.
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
     * Attachment comes before view creation and resume, so the toolbar still holds the previous
     * screen's title, which is captured at this point.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            editPublishTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
            editPublishParentTitle = editPublishTextView.getText().toString();
            // Title clicks are switched off while this page is shown.
            editPublishTextView.setClickable(false);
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
            // Restores by section only when the saved title is non-empty and differs, ignoring
            // case, from the fallback string. For example, saved "Drugs" with "Home" = "settings"
            // gives the settings title, while saved "Drugs" with "Home" = "Other" gives "Drugs"
            // back.
            if(!editPublishParentTitle.equalsIgnoreCase("") && !editPublishParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))
                if(mStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    editPublishTextView.setText(R.string.videos);
                    // Accessibility text is the title followed by the header string, and every
                    // branch builds it the same way.
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.videos)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    editPublishTextView.setText(R.string.resources);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.resources)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("News"))
                {
                    editPublishTextView.setText(R.string.news);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.news_commentary)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    editPublishTextView.setText(R.string.favourites);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.favourites)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    editPublishTextView.setText(R.string.calculators);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.calculators)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    editPublishTextView.setText(R.string.medical_topics);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.medical_topics)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("Settings"))
                {
                    editPublishTextView.setText(R.string.settings);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.settings)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("About"))
                {
                    editPublishTextView.setText(R.string.about_the_merck_manuals);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_the_merck_manuals)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    editPublishTextView.setText(R.string.faq);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.faq)).append(getString(R.string.header)).toString());
                } else
                if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    editPublishTextView.setText(R.string.sync_now);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.sync_now)).append(getString(R.string.header)).toString());
                } else
                {
                    // No section name matched, so the title captured in onAttach is put back.
                    editPublishTextView.setText(editPublishParentTitle);
                    editPublishTextView.setContentDescription((new StringBuilder()).append(editPublishParentTitle).append(getString(R.string.header)).toString());
                }
            else
            if(mStore.getString("Home").equalsIgnoreCase("Videos"))
            {
                editPublishTextView.setText(R.string.videos);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.videos)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Resources"))
            {
                editPublishTextView.setText(R.string.resources);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.resources)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Settings"))
            {
                editPublishTextView.setText(R.string.settings);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.settings)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("News"))
            {
                editPublishTextView.setText(R.string.news);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.news_commentary)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
            {
                editPublishTextView.setText(R.string.favourites);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.favourites)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
            {
                editPublishTextView.setText(R.string.calculators);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.calculators)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
            {
                editPublishTextView.setText(R.string.medical_topics);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.medical_topics)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("About"))
            {
                editPublishTextView.setText(R.string.about_the_merck_manuals);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_the_merck_manuals)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
            {
                editPublishTextView.setText(R.string.faq);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.faq)).append(getString(R.string.header)).toString());
            } else
            if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
            {
                editPublishTextView.setText(R.string.sync_now);
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.sync_now)).append(getString(R.string.header)).toString());
            } else
            {
                // Fixed fallback used when "Home" matches none of the known section names.
                editPublishTextView.setText(getString(R.string.about_merck_manuals));
                editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.about_merck_manuals)).append(getString(R.string.header)).toString());
            }
        }
        catch(Exception exception)
        {
            // Exceptions from lookups or storage are printed and swallowed, leaving the toolbar
            // unchanged.
            exception.printStackTrace();
        }
    }

    public void onResume()
    {
        // Runs on each resume, so the page title is re-applied after other screens change the
        // toolbar.
        super.onResume();
        try
        {
            // Fetched again in case the activity and its toolbar were re-created after this
            // fragment last looked the view up.
            editPublishTextView = (TextView)getActivity().findViewById(R.id.toolbartext);
            // Shows the editor and publishing title while this page is in front.
            editPublishTextView.setText(R.string.editor_publishing);
            editPublishTextView.setContentDescription((new StringBuilder()).append(getString(R.string.editor_publishing)).append(getString(R.string.header)).toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
