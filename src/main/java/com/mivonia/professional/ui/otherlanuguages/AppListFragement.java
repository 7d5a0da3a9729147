/*
 * Shows two vertical lists, related apps and other-language apps, and drives the toolbar title it
 * shares with the host activity. Each list is built from a names list and a drawable list kept in
 * the same order. On attach it saves the current toolbar text and shows the related-apps title;
 * onCreateView runs later and replaces that with the other-languages title, then wires up the back
 * and about buttons. On detach it sets a title chosen from the stored "Home" value. If that value
 * matches no known key, it falls back to the saved text or to the other-languages title.
 */
package com.mivonia.professional.ui.otherlanuguages;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.otherlanuguages.adapter.OtherLanguagesAdapter;
import com.mivonia.professional.ui.otherlanuguages.adapter.RelatedAppsSettingsAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;

public class AppListFragement extends Fragment implements View.OnClickListener{

    RecyclerView apps_recyclerview,relatedapps_recyclerview;
    private TextView textView;
    private StorageUtil mStore;
    /**
     * parentTitle keeps the toolbar text seen on attach so that onDetach can restore it; it starts
     * empty, which onDetach treats as nothing saved.
     */
    private String parentTitle = "", nextFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.app_list_page, container, false);
        apps_recyclerview = view.findViewById(R.id.otherlanguages_recyclerview);
        relatedapps_recyclerview = view.findViewById(R.id.relatedapps_recyclerview);
        // The toolbar belongs to the activity, not to this fragment's view, so it is looked up
        // there; the title set here replaces the related-apps title set earlier in onAttach.
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        // mStore is first set here, so onDetach depends on this method having run; if it has not,
        // the lookup in onDetach throws, and onDetach catches and prints the error.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        textView.setText(R.string.other_languages);
        textView.setContentDescription(getString(R.string.other_languages) +getString(R.string.header));
        ImageView mIvBmbPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mIvBmbPrevious.setOnClickListener(this);
        ImageView mIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        mIvLcAbout.setOnClickListener(this);

        // The names and the images come as two separate lists of eight entries each, built in the
        // same order, so index i in one list matches index i in the other.
        RelatedAppsSettingsAdapter relatedAppsSettingsAdapter = new RelatedAppsSettingsAdapter(getActivity(), loadRelatedNamesListItems(), loadRelatedAppsImagesListItems());
        // setHasFixedSize tells the RecyclerView that changes to its items do not change its own
        // size, so it can skip measuring itself again.
        relatedapps_recyclerview.setHasFixedSize(true);
        relatedapps_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        relatedapps_recyclerview.setAdapter(relatedAppsSettingsAdapter);

        // Same pattern as above, with seven entries in each list.
        OtherLanguagesAdapter otherLanguagesAdapter = new OtherLanguagesAdapter(getActivity(), loadOtherLanguagesListItems(), loadOtherLangImagesListItems());
        apps_recyclerview.setHasFixedSize(true);
        apps_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        apps_recyclerview.setAdapter(otherLanguagesAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                Bundle args = new Bundle();
                args.putString("nextFragment", nextFragment);
                nextFragment ="AboutHomeFragment";
                AboutHomeFragment fragment = new AboutHomeFragment();
                fragment.setArguments(args);
                // add rather than replace keeps this fragment alive underneath the About page, and
                // the back-stack entry lets back remove the About page and return here.
                getActivity().getFragmentManager().beginTransaction()
                        .addToBackStack("SettingFragment")
                        .add(R.id.container_fragment, fragment).commit();
                break;
            case R.id.mIvBmbPrevious:
                // Back is passed to the activity, so it behaves like the system back key.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Seven drawables in the same order as the seven names from loadOtherLanguagesListItems; a new
     * app must be added to both lists at the same index, or names and images fall out of step.
     */
    private ArrayList<Integer> loadOtherLangImagesListItems(){
        ArrayList<Integer> images_other = new ArrayList<>();
        images_other.add(R.drawable.msd_spanish_pv);
        images_other.add(R.drawable.msd_frnch_pv);
        images_other.add(R.drawable.msd_chinese_pv);
        images_other.add(R.drawable.msd_japanese_pv);
        images_other.add(R.drawable.msd_portuguese_pv);
        images_other.add(R.drawable.msd_italian_pv);
        images_other.add(R.drawable.msd_russian_pv);
        return images_other;
    }

    /**
     * The names come from string resources, so they follow the device locale.
     */
    private ArrayList<String> loadOtherLanguagesListItems(){
        ArrayList<String> items_name = new ArrayList<>();
        items_name.add(getString(R.string.msd_spanish_pv_name));
        items_name.add(getString(R.string.msd_french_pv_name));
        items_name.add(getString(R.string.msd_chinese_pv_name));
        items_name.add(getString(R.string.msd_japanese_pv_name));
        items_name.add(getString(R.string.msd_portuguese_pv_name));
        items_name.add(getString(R.string.msd_italian_pv_name));
        items_name.add(getString(R.string.msd_russian_pv_name));
        return items_name;
    }

    /**
     * Eight names that match loadRelatedAppsImagesListItems one for one; reordering one list
     * without the other puts the wrong image next to a name.
     */
    private ArrayList<String> loadRelatedNamesListItems(){
        ArrayList<String> items_name = new ArrayList<>();
        items_name.add(getString(R.string.msd_cons_name));
        items_name.add(getString(R.string.msd_spanish_cv_name));
        items_name.add(getString(R.string.msd_french_cv_name));
        items_name.add(getString(R.string.msd_chinese_cv_name));
        items_name.add(getString(R.string.msd_japanese_cv_name));
        items_name.add(getString(R.string.msd_arabic_name));
        items_name.add(getString(R.string.msd_obst_name));
        items_name.add(getString(R.string.msd_vet_name));
        return items_name;
    }

    private ArrayList<Integer> loadRelatedAppsImagesListItems(){
        ArrayList<Integer> related_images = new ArrayList<>();
        related_images.add(R.drawable.msd_cons);
        related_images.add(R.drawable.msd_spanish_cv);
        related_images.add(R.drawable.msd_frnch_cv);
        related_images.add(R.drawable.msd_chinese_cv);
        related_images.add(R.drawable.msd_japanese_cv);
        related_images.add(R.drawable.msd_arabic_cv);
        related_images.add(R.drawable.msd_obst);
        related_images.add(R.drawable.msd_vet);
        return related_images;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The title is captured here, before onCreateView runs, so parentTitle holds the title
        // shown before this fragment appeared.
        if (activity != null) {
            try {
                textView = (TextView) activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();
                // This related-apps title stays visible only until onCreateView sets the
                // other-languages title.
                textView.setText(R.string.related_apps);
                textView.setContentDescription(getString(R.string.related_apps) + getString(R.string.header));
            } catch(Exception e) {
                // A missing toolbar view makes getText throw; the error is printed and parentTitle
                // stays empty.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The first branch runs when a title was saved and it is not the about-page title from
            // the string resources. Both branches map the same stored "Home" values to titles and
            // differ only in their fallback.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // The stored "Home" value is compared, ignoring case, with ten section keys; for
                // example "videos" matches "Videos" and sets the videos title. Each description
                // adds the header string, so screen readers read the title followed by that
                // string.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // For News, the description uses the news_commentary string while the visible
                    // text uses news.
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                }else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else {
                    // No key matched, so the title saved in onAttach is restored.
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle+getString(R.string.header));
                }


            } else {
                // Reached when nothing was saved or the saved title was the about-page title; the
                // same key checks apply.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                }else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else {
                    // With no saved title to go back to, the other-languages title is kept.
                    textView.setText(getString(R.string.other_languages));
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                }

            }
        } catch(Exception e) {
            // Any failure here, such as mStore still being null because the view was never
            // created, is printed instead of crashing the detach.
            e.printStackTrace();
        }
    }
}
