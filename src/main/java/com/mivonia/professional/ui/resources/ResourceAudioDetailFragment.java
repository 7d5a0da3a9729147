/*
 * Shows the detail screen for one audio resource: it reads the file path, title and HTML
 * description from its arguments, puts the title in the activity's shared toolbar, and lists
 * related topic locations read from the downloaded audio.json. Favorites live in three
 * index-aligned string lists kept by StorageUtil. They are loaded once in initialization, edited
 * in memory, and written back only when the favorite button is tapped, which toggles the entry and
 * also clears matching favorite slots and shortcuts. onAttach records the previous toolbar title,
 * and onDetach uses it with stored navigation flags to restore a title on leaving.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all five buttons; onClick dispatches on the view id.
 */
public class ResourceAudioDetailFragment extends Fragment implements View.OnClickListener {
    private ImageView resAudioFavorite;
    private TextView resAudioTextView;
    /**
     * resAudioParentTitle is filled in onAttach from the previous toolbar text.
     * resAudioNextFragment starts empty and becomes "AboutHomeFragment" after the About button is
     * used, which is what enables the next button.
     */
    private String resAudioParentTitle = "", resAudioPath = "", resAudioName = "", resAudioNextFragment = "";
    private View audioDetRootView;
    /**
     * Stopped in onPause and onDestroy, but only when it exists and is playing.
     */
    MediaPlayer resAudioMediaPlayer;
    private ImageView resAudioNext;
    /**
     * Index-aligned: entry i of the category, topic and URL lists describes the same favorite, so
     * every add or remove touches all three at the same position.
     */
    private List<String> resAudioFavResource_CategoryList, resAudioFavResource_TopicList, resAudioFavResource_UrlList;
    /**
     * Shortcut lists, also index-aligned with one another; an unfavorite removes the same index
     * from all four and lowers the stored pinnedCount when that index lies below it.
     */
    private List<String> resAudioShortcut_TopicList, resAudioShortcut_UrlList, resAudioShortcut_SectionList, resAudioShortcut_ChapterList;
    /**
     * Category of the entry last removed by an unfavorite tap, reused when the entry is put back
     * at the end of the in-memory lists so a later re-favorite keeps its category.
     */
    private String resAudioCategoryUnfavorite = "";
    /**
     * True while this audio sits in the in-memory favorite lists without having been saved by a
     * tap; the favorite handler uses it to tell a first save from an unfavorite.
     */
    private boolean resAudioAdded = false;
    private StorageUtil resAudioStore;
    RecyclerView locationRecyclerView;
    LinearLayout mLocationLinear;
    /**
     * Topic locations of this audio, plus their names and ids pulled into two lists at matching
     * positions.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must exist before initialization runs, since it looks up children of
        // audioDetRootView.
        audioDetRootView=inflater.inflate(R.layout.resource_audio_detail, container, false);
        initialization();
        return audioDetRootView;
    }

    private void initialization(){
        try{
            // The title view belongs to the activity's toolbar, not this layout, so it is found
            // through getActivity().
            resAudioTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resAudioTextView.setText(R.string.audio);
            locationRecyclerView = audioDetRootView.findViewById(R.id.location_listview);
            mLocationLinear = audioDetRootView.findViewById(R.id.mLocationLinear);
            resAudioStore=StorageUtil.getInstance(getActivity().getApplicationContext());
            // Arguments are read without defaults; Bundle.getString gives null for a missing key,
            // and that null flows into the title and the favorite lists as is.
            resAudioPath=getArguments().getString("audioPath");
            String resAudioDescription=getArguments().getString("description");
            resAudioName=getArguments().getString("audioName");
            FloatingActionButton resAudioRid= audioDetRootView.findViewById(R.id.ivRidAudio);
            TextView resAudioDetDescription= audioDetRootView.findViewById(R.id.tvAudioDescription);
            resAudioNext=audioDetRootView.findViewById(R.id.mIvBmbNext);
            ImageView resAudioPrevious= audioDetRootView.findViewById(R.id.mIvBmbPrevious);
            resAudioFavorite= audioDetRootView.findViewById(R.id.mIvBmbFavorite);
            ImageView mIvLcAbout= audioDetRootView.findViewById(R.id.mIvLcAbout);
            LinearLayout AudioDetDescription= audioDetRootView.findViewById(R.id.llDescription);
            resAudioTextView.setText(resAudioName);
            resAudioTextView.setContentDescription(resAudioName + getString(R.string.header));
            mIvLcAbout.setOnClickListener(this);
            resAudioPrevious.setOnClickListener(this);
            resAudioFavorite.setOnClickListener(this);
            resAudioNext.setOnClickListener(this);
            resAudioRid.setOnClickListener(this);
            // Logs one view event each time the screen is built, keyed by a title derived from the
            // audio name.
            AnalyticsUtils.getInstance().postEvents(getActivity(),"Resources_View",AnalyticsUtils.getInstance().getTitle(resAudioName),"Audio","");
            // Working copies of the saved favorites; edits stay in memory until the favorite
            // handler writes them back.
            resAudioFavResource_CategoryList=resAudioStore.getListString("resourceCategoryName_fav");
            resAudioFavResource_TopicList=resAudioStore.getListString("resourceTopicName_fav");
            resAudioFavResource_UrlList=resAudioStore.getListString("resourceTopicUrl_fav");
            // Not yet a favorite: an entry goes onto the end of all three lists, its category
            // built as parent title, slash, description, e.g. parent "Audio" and description
            // "<p>Intro</p>" give "Audio/<p>Intro</p>". Leaving without a tap discards it.
            if(!resAudioFavResource_TopicList.contains(resAudioName))
            {
                // Staged in memory only; stored when the favorite button is tapped
                resAudioFavResource_TopicList.add(resAudioName);
                resAudioAdded = true;
                resAudioFavResource_UrlList.add(resAudioPath);
                resAudioFavResource_CategoryList.add(resAudioParentTitle +"/"+ resAudioDescription);
            }
            else {
                // Already saved, so the button starts active and the lists are left untouched.
                resAudioFavorite.setImageResource(R.drawable.favoriteactive);
            }
            // Loaded so an unfavorite can also drop a shortcut that has the same name.
            resAudioShortcut_TopicList=resAudioStore.getListString("medicalTopicName_shortcuts");
            resAudioShortcut_UrlList=resAudioStore.getListString("medicalTopicUrl_shortcuts");
            resAudioShortcut_SectionList=resAudioStore.getListString("medicalSectionName_shortcuts");
            resAudioShortcut_ChapterList=resAudioStore.getListString("medicalChapterName_shortcuts");
            // Must run after the lookups above, because it sets visibility on mLocationLinear and
            // an adapter on the recycler.
            getFromSearchList();
            // A null description leaves the panel at its layout default; an empty one hides it;
            // anything else is shown as rendered HTML.
            if (resAudioDescription != null) {
                if (resAudioDescription.isEmpty() && resAudioDescription.equals("")) {
                    AudioDetDescription.setVisibility(View.GONE);
                } else {
                    AudioDetDescription.setVisibility(View.VISIBLE);
                    resAudioDetDescription.setText(Html.fromHtml(resAudioDescription));
                }
            }
        }catch (Exception e){
            // Any exception above is printed, so the screen can stay partly set up instead of
            // closing.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check comes first; stop is called only while audio is playing.
        if (resAudioMediaPlayer!=null && resAudioMediaPlayer.isPlaying()){
            resAudioMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resAudioMediaPlayer!=null && resAudioMediaPlayer.isPlaying()){
            resAudioMediaPlayer.stop();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so the toolbar still shows the previous screen's title; it is
        // kept for the favorite category and for restoring the title in onDetach.
        super.onAttach(activity);
        try{
            resAudioTextView = (TextView) activity.findViewById(R.id.toolbartext);
            resAudioParentTitle=resAudioTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try{
            // Views of the screens underneath are made readable by accessibility services again;
            // each static getter is null-checked because it may return null.
            if(ResourceAudioFragment.getAudioNext()!=null)
                ResourceAudioFragment.getAudioNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(ResourceAudioFragment.getAudioListView()!=null)
                ResourceAudioFragment.getAudioListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavoritesFragment.getFavoritesRecyclerView()!=null)
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavoritesFragment.getFavoritesNext()!=null)
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavResourcesFragment.getmLvOrders()!=null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(FavResourcesFragment.getFavResNext()!=null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // About was opened from here: the flag is cleared, the next button shown, and the
            // toolbar gets this audio's name, or the parent title when the name is null.
            if(resAudioStore.getBoolean("AboutClicked")) {
                resAudioNext.setVisibility(View.VISIBLE);
                resAudioStore.setBoolean("AboutClicked",false);
                if(resAudioName!=null) {
                    resAudioTextView.setText(resAudioName);
                    resAudioTextView.setContentDescription(resAudioName + getString(R.string.header));
                }
                else{
                    resAudioTextView.setText(resAudioParentTitle);
                    resAudioTextView.setContentDescription(resAudioParentTitle + getString(R.string.header));
                }
            }
            else if(!resAudioParentTitle.equalsIgnoreCase("") && !resAudioParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
                if(resAudioStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resAudioTextView.setText(R.string.videos);
                    resAudioTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Resources")){
                    resAudioTextView.setText(R.string.resources);
                    resAudioTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("AppsList")){
                    resAudioTextView.setText(R.string.other_languages);
                    resAudioTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Setting")){
                    resAudioTextView.setText(R.string.settings);
                    resAudioTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("News")){
                    resAudioTextView.setText(R.string.news);
                    resAudioTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Favorites")){
                    resAudioTextView.setText(R.string.favourites);
                    resAudioTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Calculator")){
                    resAudioTextView.setText(R.string.calculators);
                    resAudioTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    resAudioTextView.setText(R.string.medical_topics);
                    resAudioTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("About")){
                    resAudioTextView.setText(R.string.about_the_merck_manuals);
                    resAudioTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("FAQ")){
                    resAudioTextView.setText(R.string.faq);
                    resAudioTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    resAudioTextView.setText(R.string.sync_now);
                    resAudioTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("ResourceClicked").equalsIgnoreCase("ResAudio")) {
                    resAudioTextView.setText(getString(R.string.audio));
                    resAudioTextView.setContentDescription(getString(R.string.audio)+ getString(R.string.header));
                    resAudioStore.setString("ResourceClicked","Resource");
                }
                else {
                    // No flag matched, so the title captured in onAttach is put back.
                    resAudioTextView.setText(resAudioParentTitle);
                    resAudioTextView.setContentDescription(resAudioParentTitle + getString(R.string.header));
                }
            }
            else{
                // Without a usable parent title, an "AudioClicked" argument wins first, then the
                // same "Home" checks in a different order, then the two favorites flags; the plain
                // audio label is the last resort.
                if(getArguments().getString("Clicked")!=null && getArguments().getString("Clicked").equalsIgnoreCase("AudioClicked")){
                    resAudioTextView.setText(getString(R.string.audio));
                    resAudioTextView.setContentDescription(getString(R.string.audio)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resAudioTextView.setText(R.string.videos);
                    resAudioTextView.setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Resources")){
                    resAudioTextView.setText(R.string.resources);
                    resAudioTextView.setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("News")){
                    resAudioTextView.setText(R.string.news);
                    resAudioTextView.setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Setting")){
                    resAudioTextView.setText(R.string.settings);
                    resAudioTextView.setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("AppsList")){
                    resAudioTextView.setText(R.string.other_languages);
                    resAudioTextView.setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Favorites")){
                    resAudioTextView.setText(R.string.favourites);
                    resAudioTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("Calculator")){
                    resAudioTextView.setText(R.string.calculators);
                    resAudioTextView.setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    resAudioTextView.setText(R.string.medical_topics);
                    resAudioTextView.setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("About")){
                    resAudioTextView.setText(R.string.about_the_merck_manuals);
                    resAudioTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("FAQ")){
                    resAudioTextView.setText(R.string.faq);
                    resAudioTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    resAudioTextView.setText(R.string.sync_now);
                    resAudioTextView.setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("HomeFav").equalsIgnoreCase("AudioFavorite")) {
                    resAudioTextView.setText(R.string.resources_fav);
                    resAudioTextView.setContentDescription(getString(R.string.resources_fav)+ getString(R.string.header));
                }
                else if(resAudioStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    resAudioTextView.setText(R.string.favourites);
                    resAudioTextView.setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                }
                else
                {
                    resAudioTextView.setText(getString(R.string.audio));
                    resAudioTextView.setContentDescription(getString(R.string.audio)+ getString(R.string.header));
                }
            }
        }catch (Exception e){
            // Any exception in the checks above, such as a null resAudioStore or a null
            // getArguments(), is printed and ends the title restore.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Each resume finds the toolbar again and puts this audio's name back, since other
            // screens share and change that text.
            resAudioTextView=(TextView)getActivity().findViewById(R.id.toolbartext);
            resAudioTextView.setText(resAudioName);
            resAudioTextView.setContentDescription(resAudioName + getString(R.string.header));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            // The bundle takes the value before it changes: the first tap passes an empty string,
            // later taps pass "AboutHomeFragment". add() keeps this fragment under About, and the
            // back stack entry lets back return here.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", resAudioNextFragment);
            resAudioNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            resAudioNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();

        } else if (id == R.id.mIvBmbNext) {
            // Does nothing until About has been opened once from this screen, since only that sets
            // resAudioNextFragment.
            if (resAudioNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", resAudioNextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("resourceImageDetail").commit();
            }
        } else if (id == R.id.mIvBmbFavorite) {
            // The three favorite slots are read so an unfavorited entry can be cleared from any
            // slot holding the same name.
            Favorite1Items resAudioFav_obj = (Favorite1Items) resAudioStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items resAudioFav_obj1 = (Favorite1Items) resAudioStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items resAudioFav_obj2 = (Favorite1Items) resAudioStore.getObject("Favorite3", Favorite1Items.class);
            // Writes the in-memory lists first; when the entry was only added in memory this is
            // what turns it into a saved favorite.
            resAudioStore.putListString("resourceCategoryName_fav", resAudioFavResource_CategoryList);
            resAudioStore.putListString("resourceTopicName_fav", resAudioFavResource_TopicList);
            resAudioStore.putListString("resourceTopicUrl_fav", resAudioFavResource_UrlList);
            resAudioFavorite.setImageResource(R.drawable.favoriteactive);
            // Saving case: the write above completed the favorite, so the flag drops and the next
            // tap takes the unfavorite branch.
            if (resAudioAdded) {
                resAudioFavorite.setImageResource(R.drawable.favoriteactive);
                resAudioAdded = false;
            } else if (resAudioFavResource_TopicList.contains(resAudioName)) {
                int index = resAudioFavResource_TopicList.indexOf(resAudioName);
                if (index != -1) {
                    if (resAudioFav_obj.getName()!= null && resAudioFav_obj.getName().equals(resAudioFavResource_TopicList.get(index))) {
                        resAudioStore.putObject("Favorite1", null);
                    }
                    if (resAudioFav_obj1.getName()!= null &&  resAudioFav_obj1.getName().equals(resAudioFavResource_TopicList.get(index))) {
                        resAudioStore.putObject("Favorite2", null);
                    }
                    if (resAudioFav_obj2.getName()!= null &&  resAudioFav_obj2.getName().equals(resAudioFavResource_TopicList.get(index))) {
                        resAudioStore.putObject("Favorite3", null);
                    }
                    // Kept before removal so the category survives the re-add at the end of this
                    // branch.
                    resAudioCategoryUnfavorite = resAudioFavResource_CategoryList.get(index);
                    resAudioFavResource_CategoryList.remove(index);
                    resAudioFavResource_TopicList.remove(index);
                    resAudioFavResource_UrlList.remove(index);
                    resAudioStore.putListString("resourceCategoryName_fav", resAudioFavResource_CategoryList);
                    resAudioStore.putListString("resourceTopicName_fav", resAudioFavResource_TopicList);
                    resAudioStore.putListString("resourceTopicUrl_fav", resAudioFavResource_UrlList);
                    if (resAudioShortcut_TopicList != null && resAudioShortcut_TopicList.size() != 0) {
                        int i = resAudioShortcut_TopicList.indexOf(resAudioName);
                        if (i != -1) {
                            // Keeps the pinned count in step with the list: with pinnedCount 3,
                            // removing index 1 leaves 2; removing index 5 leaves 3.
                            int pinnedCount = resAudioStore.getInt("pinnedCount");
                            if (i < pinnedCount)
                                resAudioStore.setInt("pinnedCount", pinnedCount - 1);
                            resAudioShortcut_TopicList.remove(i);
                            resAudioShortcut_UrlList.remove(i);
                            resAudioShortcut_SectionList.remove(i);
                            resAudioShortcut_ChapterList.remove(i);
                            resAudioStore.putListString("medicalTopicUrl_shortcuts", resAudioShortcut_UrlList);
                            resAudioStore.putListString("medicalTopicName_shortcuts", resAudioShortcut_TopicList);
                            resAudioStore.putListString("medicalSectionName_shortcuts", resAudioShortcut_SectionList);
                            resAudioStore.putListString("medicalChapterName_shortcuts", resAudioShortcut_ChapterList);
                        }
                    }
                }
                // The entry goes back onto the end of the in-memory lists with its old category
                // but is not saved, so the next tap saves it as in the first case.
                resAudioFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                resAudioAdded = true;
                resAudioFavResource_TopicList.add(resAudioName);
                resAudioFavResource_UrlList.add(resAudioPath);
                resAudioFavResource_CategoryList.add(resAudioCategoryUnfavorite);
            }
        } else if (id == R.id.ivRidAudio) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            File audioFile = new File(resAudioPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), "com.mivonia.professional.provider", audioFile), "audio/mpeg");
            } else {
                intent.setDataAndType(Uri.fromFile(audioFile), "audio/*");
            }
            startActivity(intent);
        }
    }

    private void getAudioList(){
        try {
            // Builds the path filesDirectory/VERSION2/Json/audio.json, which lists audio items
            // with their topic locations.
            File videoFilePath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File videoFile = new File(videoFilePath.getAbsolutePath(), "Json");
            File file = new File(videoFile.getAbsolutePath(), "audio.json");
            // popBackStack only queues the pop, so the read below still runs; an exception from
            // the read or parse ends in the catch.
            if (!videoFilePath.exists()) {
                getFragmentManager().popBackStack();
            }
            String sAudioFile = HomeActivity.readFile(file.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the element type of List<MediaResponse> for
            // Gson, which type erasure would otherwise lose.
            Type userType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> mediaResponse = gson.fromJson(sAudioFile, userType);

            if (mediaResponse != null) {
                for (int i = 0; i < mediaResponse.size(); i++) {
                    MediaResponse item = mediaResponse.get(i);
                    // Titles match ignoring case; every match redraws the panel, so with duplicate
                    // titles the last match decides what shows.
                    if (resAudioName.equalsIgnoreCase(item.getTitle())) {
                        if (item.getTopicLocations()!=null) {
                            mLocationLinear.setVisibility(View.VISIBLE);
                            setListView(item.getTopicLocations());
                        } else {
                            mLocationLinear.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setListView(List<TopicLocations> topicLocationsList) {
        // The empty list is replaced by the argument at once; the two new lists get each
        // location's name and id at the same position, e.g. two locations give names [A, B] and
        // ids [idA, idB].
        multiLocation = new ArrayList<>();
        multiLocationCount=new ArrayList<String>();
        mutiLocationTopic=new ArrayList<>();
        multiLocation = topicLocationsList;
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount,mutiLocationTopic);

    }

    private void callRecyclerAdapter(ArrayList<String> count,ArrayList<String> topic){
        // A new adapter is built on every call and replaces any earlier one.
        RecyclerLocationAdapter adapter=new RecyclerLocationAdapter(getActivity(),count,topic);
        // Item changes don't resize the recycler, which lets it skip layout passes.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        locationRecyclerView.setAdapter(adapter);
    }

    private void getFromSearchList(){
        try {
            // Called once from initialization after the views are bound; this wrapper catches
            // anything getAudioList lets through.
            getAudioList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
