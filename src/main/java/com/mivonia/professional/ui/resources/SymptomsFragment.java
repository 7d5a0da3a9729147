/*
 * Builds a two-level symptom list. readSymptoms parses symptoms.json into symptomsGroups, and
 * onCreateView maps each group's index to its symptoms for ExpandableSymptomsListAdapter. A tap on
 * a symptom pushes a SymtomsSubTopicFragment carrying the symptom's text, its group's title and
 * its Uri. The toolbar title is saved from TopicsFragment on attach, replaced with the symptoms
 * title while this screen shows, and put back on detach. The back button returns and the about
 * button pushes AboutHomeFragment.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Symptoms;
import com.mivonia.professional.ui.model.SymptomsGroup;
import com.mivonia.professional.ui.model.SymptomsResponse;
import com.mivonia.professional.ui.resources.adapter.ExpandableSymptomsListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The symptom groups of Json/symptoms.json, each with its symptoms; a symptom opens its page in
 * SymtomsSubTopicFragment.
 */
public class SymptomsFragment extends Fragment implements View.OnClickListener {

    /**
     * Toolbar title from before this fragment; it stays empty until onAttach reads it.
     */
    private String parentTitle = "";
    /**
     * Starts as an empty list, so a missing or unparsable file leaves the screen with no groups
     * instead of null.
     */
    private List<SymptomsGroup> symptomsGroups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_symptoms, container, false);
        // Has to run before the loop below, which reads symptomsGroups.
        readSymptoms();
        HashMap<Integer, List<Symptoms>> symptoms = new HashMap<>();
        // Keys are group indexes, e.g. 0 maps to the first group's symptoms, matching the
        // groupPosition the list passes back on a tap.
        for (int i = 0; i < symptomsGroups.size(); i++) {
            symptoms.put(i, symptomsGroups.get(i).getSymptoms());
        }
        ExpandableListView listView = root.findViewById(R.id.symptomsList);
        listView.setAdapter(new ExpandableSymptomsListAdapter(getActivity(), symptomsGroups, symptoms));
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Symptoms symptom = symptoms.get(groupPosition).get(childPosition);
            Bundle bundle = new Bundle();
            // These keys are the ones SymtomsSubTopicFragment.findTopic reads, and the symptom's
            // Uri becomes the page path it opens.
            bundle.putString("symptoms_name", symptom.getText());
            bundle.putString("symptomsGroup_name", symptomsGroups.get(groupPosition).getTitle());
            bundle.putString("symptoms_id", symptom.getUri());
            bundle.putString("topicName", symptom.getText());
            SymtomsSubTopicFragment symtomsSubTopicFragment = new SymtomsSubTopicFragment();
            symtomsSubTopicFragment.setArguments(bundle);
            // add, not replace, keeps this list under the page, and the back stack name matches
            // the sub-fragment's aboutBackStack.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, symtomsSubTopicFragment, "SymptomsSubTopicFragment")
                    .addToBackStack("symptomsFragment").commit();
            return true;
        });
        root.findViewById(R.id.favoriteButton).setVisibility(View.GONE);
        root.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        root.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        TopicsFragment.setTitle(getActivity(), getString(R.string.s2_symptoms));
        return root;
    }

    private void readSymptoms() {
        // Resolves to filesDirectory/VERSION2/Json/symptoms.json.
        File json = new File(new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), "Json"), "symptoms.json");
        try {
            SymptomsResponse response = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()), SymptomsResponse.class);
            // A null body or a null group list keeps the empty list set above.
            if (response != null && response.getSymptomsGroup() != null) {
                symptomsGroups = response.getSymptomsGroup();
            }
        } catch (IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and about buttons register this listener, so any other id here is the
        // about button.
        if (v.getId() == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", "");
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("symptomsFragment").commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentTitle = TopicsFragment.getTitle(activity);
    }

    @Override
    public void onDetach() {
        // Puts back the title saved in onAttach before the fragment leaves.
        TopicsFragment.setTitle(getActivity(), parentTitle);
        super.onDetach();
    }
}
