package com.mivonia.professional.ui.resources;

import android.os.Bundle;

import com.mivonia.professional.ui.medicaltopics.TopicsFragment;

/**
 * One symptom's page, filesDirectory/VERSION2/symptoms_id (the symptom's Uri, a topic page and
 * anchor such as "T111.html#T111-s1"), shown as a topic page whose
 * favourite goes under the section "Symptoms" and the symptom group as chapter. Without arguments
 * it takes the values its callers also store.
 */
public class SymtomsSubTopicFragment extends TopicsFragment {

    @Override
    protected void findTopic() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        topicName = args.getString("symptoms_name", store.getString("topicNameInS"));
        chapterName = args.getString("symptomsGroup_name", store.getString("symtomGroupName"));
        topicId = args.getString("symptoms_id", store.getString("symtopicid"));
        sectionName = "Symptoms";
        aboutBackStack = "symptomsFragment";
    }

    @Override
    protected String pagePath() {
        return topicId;
    }
}
