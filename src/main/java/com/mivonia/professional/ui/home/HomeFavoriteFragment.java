/*
 * Builds a single row list out of several favourite lists kept in StorageUtil and shows it through
 * HomeFavoriteAdapter3. Medical topics come first, then symptoms, resources, calculators, videos
 * and news, each in stored order. In slots 1 and 2, tapping a row writes a Favorite1Items under
 * the slot key and pops back; slot 3 is left to the adapter. While attached, the toolbar shows the
 * add-favourite title, and the earlier title is put back on detach.
 */
package com.mivonia.professional.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.home.adapter.HomeFavoriteAdapter3;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one saved favourite for the home slot "Favorite1". HomeFavoriteFragment2 and
 * HomeFavoriteFragment3 do the same for slots 2 and 3. The rows are grouped by type, the order
 * HomeFavoriteAdapter3 needs for its headers.
 */
public class HomeFavoriteFragment extends Fragment {

    /**
     * Subclasses set this in their constructor. It is the StorageUtil key the chosen item is
     * written under.
     */
    protected String slot = "Favorite1";
    /**
     * Index i in each of the five lists describes row i. addRow is the only writer, so all five
     * stay the same length.
     */
    private final List<String> names = new ArrayList<>(), urls = new ArrayList<>(), sections = new ArrayList<>(),
            categories = new ArrayList<>(), types = new ArrayList<>();
    private StorageUtil mStore;
    private TextView homeFavTextView;
    private String homeFavParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_favorite, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // The four medical lists are read together by index, so they must be equally long. A
        // shorter one would throw IndexOutOfBoundsException.
        List<String> medNames = mStore.getListString("medicalTopicName_fav");
        List<String> medUrls = mStore.getListString("medicalTopicUrl_fav");
        List<String> medSections = mStore.getListString("medicalSectionName_fav");
        List<String> medChapters = mStore.getListString("medicalChapterName_fav");
        // Symptom favourites are kept with the medical topics, under the section "Symptoms".
        for (String type : new String[]{"Medical Topics", "Symptoms"}) {
            for (int i = 0; i < medNames.size(); i++) {
                // Both passes walk the same lists. The first keeps rows whose section is not
                // "Symptoms", the second only those whose section is. For example, sections
                // [Cardio, Symptoms, Renal] give rows 0 and 2 as Medical Topics, then row 1 as
                // Symptoms.
                if (type.equals("Symptoms") == "Symptoms".equals(medSections.get(i))) {
                    addRow(medNames.get(i), medUrls.get(i), medSections.get(i), medChapters.get(i), type);
                }
            }
        }
        // Each of these kinds uses kind + "TopicName_fav", "TopicUrl_fav" and "CategoryName_fav",
        // and its display type also serves as the row's section.
        addRows("resource", "Resources");
        addRows("calculators", "Clinical Calculators");
        addRows("videos", "Videos");
        addRows("news", "News & Commentary");

        ListView listView = rootView.findViewById(R.id.homeFavList);
        listView.setEmptyView(rootView.findViewById(R.id.homeFavEmpty));
        listView.setAdapter(new HomeFavoriteAdapter3(getActivity(), names, urls, sections, categories, types) {
            @NonNull
            @Override
            public View getView(final int position, View view, @NonNull ViewGroup parent) {
                View row = super.getView(position, view, parent);
                // The adapter itself fills slot 3; the other slots store the same item under their own key.
                if (!slot.equals("Favorite3")) {
                    row.findViewById(R.id.mLLFavItem).setOnClickListener(v -> {
                        Favorite1Items item = new Favorite1Items();
                        item.setName(names.get(position));
                        item.setUrl(urls.get(position));
                        // Resource rows store their category as the type; every other row stores
                        // its display type, for example "Videos".
                        item.setType(types.get(position).equals("Resources") ? categories.get(position) : types.get(position));
                        mStore.putObject(slot, item);
                        // Popping returns to the screen that opened the picker, and this
                        // fragment's onDetach then restores the toolbar title.
                        getFragmentManager().popBackStack();
                    });
                }
                return row;
            }
        });
        return rootView;
    }

    /** One kind of favourite: its name, url and category lists, all rows of the given type. */
    private void addRows(String kind, String type) {
        List<String> kindNames = mStore.getListString(kind + "TopicName_fav");
        List<String> kindUrls = mStore.getListString(kind + "TopicUrl_fav");
        List<String> kindCategories = mStore.getListString(kind + "CategoryName_fav");
        // The lists are read by index, so the three lists of a kind must be equally long.
        for (int i = 0; i < kindNames.size(); i++) {
            addRow(kindNames.get(i), kindUrls.get(i), type, kindCategories.get(i), type);
        }
    }

    private void addRow(String name, String url, String section, String category, String type) {
        names.add(name);
        urls.add(url);
        sections.add(section);
        categories.add(category);
        types.add(type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            homeFavTextView = activity.findViewById(R.id.toolbartext);
            // The title showing at attach time is kept so that onDetach can put it back.
            homeFavParentTitle = homeFavTextView.getText().toString();
            HomeActivity.setToolbarTitle(homeFavTextView, getString(R.string.addFavorite));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            HomeActivity.setToolbarTitle(homeFavTextView, homeFavParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
