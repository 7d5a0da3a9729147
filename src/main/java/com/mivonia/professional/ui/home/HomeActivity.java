/*
 * Hosts the main screen: a toolbar whose text view replaces the action bar title, a navigation
 * drawer, and one fragment container. On a fresh start it adds a root fragment, may push a search
 * result on top of it, and may show the day's pearl. A drawer pick clears the back stack, records
 * the section under the "Home" key in StorageUtil, resets the static bundles of the favourites
 * screens, and pushes the section as a single back-stack entry. Back closes the drawer first, then
 * lets two fragments handle it themselves, and otherwise pops one entry.
 */
package com.mivonia.professional.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.constants.Constants;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.about.FAQFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavCalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.professional.ui.favorites.FavNewsFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavVideosFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.medicaltopics.SectionFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.news.NewsFragment;
import com.mivonia.professional.ui.otherlanuguages.AppListFragement;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.search.AlphabetFragment;
import com.mivonia.professional.ui.setting.SettingFragment;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen: the toolbar, the section drawer and the fragment container, with HomeFragment
 * at the root.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static int homeCount;
    public static boolean homeAbout_stop;
    public static String mhomeNextFragment;

    private DrawerLayout drawerLayout;
    private TextView toolbarText;
    private StorageUtil mStore;

    /** The whole file as text, "" when it does not exist. */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        // commons-io reads the whole file and decodes it as UTF-8. A missing file gives "" rather
        // than an exception.
        return file.exists() ? org.apache.commons.io.FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
    }

    /** The toolbar title and its spoken form. */
    public static void setToolbarTitle(TextView toolbarText, CharSequence title) {
        toolbarText.setText(title);
        // The content description is the title followed by the R.string.header text, while the
        // visible text stays the title alone.
        toolbarText.setContentDescription(title + toolbarText.getContext().getString(R.string.header));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mStore = StorageUtil.getInstance(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden; toolbarText carries the title instead, set through
        // setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarText = findViewById(R.id.toolbartext);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        // The toggle puts the drawer icon on the toolbar and, as a drawer listener, follows the
        // drawer as it opens and closes. syncState matches the icon to the drawer's current state.
        toggle.syncState();
        ((NavigationView) findViewById(R.id.navViewReader)).setNavigationItemSelectedListener(this);

        // The logo belongs to home alone; a screen on the back stack shows its title instead.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // With any entry above the root, the compound drawable is removed. When the stack
                // empties, the title is cleared and "Home" goes back to "HomePage", the value that
                // a drawer pick overwrites with a section name.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    toolbarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    toolbarText.setText("");
                    mStore.setString("Home", "HomePage");
                }
            }
        });

        // This runs only on a fresh launch. After recreation the fragment manager restores the
        // container and back stack itself, and adding a root again would stack a second one.
        if (savedInstanceState == null) {
            // A "From" extra equal to "notifyFrag", ignoring case, chooses SyncNowFragment; any
            // other value, or none, gives HomeFragment. The root is added without a back-stack
            // entry, so the stack starts empty.
            Fragment root = "notifyFrag".equalsIgnoreCase(getIntent().getStringExtra("From")) ? new SyncNowFragment() : new HomeFragment();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, root, root instanceof HomeFragment ? "HomeFragment" : "SyncNow").commit();
            // The result replaces the root on one back-stack entry, so Back from it returns to the
            // root.
            openSearchResult(getIntent().getStringExtra("SearchActivity"));
            if (mStore.getBoolean("show_pearl_of_the_day")) {
                showPearlOfTheDay();
            }
            // "ImgFig" is a one-shot flag: it is cleared before the toast, so the toast shows on
            // this launch only.
            if ("ShowToast".equals(mStore.getString("ImgFig"))) {
                mStore.setString("ImgFig", "");
                Toast.makeText(this, R.string.images_on_device_ready, Toast.LENGTH_LONG).show();
            }
        }
    }

    /** SearchActivity, SearchFragment and SearchAdapter open a topic, the FAQ, the A-Z list or a found item here. */
    private void openSearchResult(String searchActivity) {
        Fragment fragment;
        // The value is matched exactly, case included. Null or any unlisted value returns before
        // the fragment manager is touched.
        if ("topics".equals(searchActivity)) {
            fragment = new TopicsFragment();
        } else if ("faq".equals(searchActivity)) {
            fragment = new FAQFragment();
        } else if ("alphabetList".equals(searchActivity)) {
            fragment = new AlphabetFragment();
        } else if ("calculators".equals(searchActivity)) {
            fragment = new CalculatorWebViewFragment();
        } else if ("tables".equals(searchActivity)) {
            fragment = new ResourceTableDetail();
        } else if ("videos".equals(searchActivity)) {
            fragment = new VideoPlayFragment();
        } else if ("figures/images".equals(searchActivity)) {
            fragment = new ResourceImageDetail();
        } else if ("3dmodels".equals(searchActivity)) {
            fragment = new Resource3DModelDetail();
        } else {
            return;
        }
        // The opened screen gets the whole intent bundle, including SearchActivity, which
        // TopicsFragment checks so that its back button can close the activity.
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment)
                .addToBackStack("homeFragment").commit();
    }

    /** One pearl a day from Json/pearls.json, picked by the day of the year, shown on the day's first visit. */
    private void showPearlOfTheDay() {
        Calendar today = Calendar.getInstance();
        // This gives one key per calendar day. For day 45 of year Y the key is Y*1000 + 45, and
        // day-of-year stays below 1000, so keys of different days never collide.
        int day = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
        // The stored key matches today, so the pearl has already been shown and nothing is read.
        if (mStore.getInt("PearlOfTheDayShown") == day) {
            return;
        }
        try {
            // The JSON lives under filesDirectory/VERSION2/Json, the same content root
            // TopicsFragment loads its pages from.
            File json = new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), "Json");
            List<MediaResponse> pearls = new Gson().fromJson(readFile(new File(json, "pearls.json").getAbsolutePath()),
                    new TypeToken<List<MediaResponse>>() {
                    }.getType());
            // Gson gives null for the "" that readFile returns on a missing file. Either case
            // means no pearl, and the day stays unmarked, so a later launch tries again.
            if (pearls == null || pearls.isEmpty()) {
                return;
            }
            // The day key also picks the pearl, cycling through the list. With 7 pearls the index
            // is key % 7, so consecutive days within a year step one place along the list.
            final MediaResponse pearl = pearls.get(day % pearls.size());
            // The day is marked before the dialog appears, so dismissing it in any way still
            // counts as shown.
            mStore.setInt("PearlOfTheDayShown", day);
            new AlertDialog.Builder(this).setTitle(R.string.pearl_of_the_day)
                    .setMessage(Html.fromHtml("<b>" + pearl.getTitle() + "</b>" + pearl.getBody()))
                    .setPositiveButton(R.string.ok, null)
                    .setNeutralButton(R.string.read_topic, (dialog, which) -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", pearl.getTopicId());
                        TopicsFragment topicsFragment = new TopicsFragment();
                        topicsFragment.setArguments(bundle);
                        // This replaces the current screen and pushes one entry, so Back from the
                        // topic returns to the screen that was under the dialog.
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFragment").commit();
                    }).show();
        } catch (Exception e) {
            // Any read, parse or dialog failure is only logged. The day stays unmarked unless the
            // failure came after setInt.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The last branch catches every other id, so any item not listed here opens
        // SyncNowFragment.
        int id = item.getItemId();
        Fragment fragment;
        String home;
        // The tag stays null for calculators, news, apps, settings and FAQ, so those screens
        // cannot be found by tag.
        String tag = null;
        if (id == R.id.nav_medical_topics) {
            home = "MedicalTopics";
            fragment = new SectionFragment();
            tag = "SectionFragment";
        } else if (id == R.id.nav_videos) {
            home = "Videos";
            fragment = new VideoFragment();
            tag = "VideoFragment";
        } else if (id == R.id.nav_calculators) {
            home = "Calculator";
            fragment = new CalculatorsFragment();
        } else if (id == R.id.nav_resources) {
            home = "Resources";
            fragment = new ResourceFragment();
            tag = "ResourceFragment";
        } else if (id == R.id.nav_news) {
            home = "News";
            fragment = new NewsFragment();
        } else if (id == R.id.nav_favorites) {
            home = "Favorites";
            fragment = new FavoritesFragment();
            tag = "FavoriteFragment";
            // This static field outlives any FavoritesFragment instance, so it is reset before a
            // fresh one is shown.
            FavoritesFragment.favoritesNextFragment = null;
        } else if (id == R.id.nav_about) {
            home = "About";
            fragment = new AboutHomeFragment();
            tag = "AboutHomeFragment";
        } else if (id == R.id.nav_apps) {
            home = "AppsList";
            fragment = new AppListFragement();
        } else if (id == R.id.nav_settings) {
            home = "Setting";
            fragment = new SettingFragment();
        } else if (id == R.id.nav_faq) {
            home = "FAQ";
            fragment = new FAQFragment();
        } else {
            home = "SyncNow";
            fragment = new SyncNowFragment();
            tag = "SyncNow";
        }
        Bundle bundle = new Bundle();
        // Every section gets an empty nextFragment.
        bundle.putString("nextFragment", "");
        fragment.setArguments(bundle);
        // Each favourites screen keeps a static bundle that survives its fragment. All six are
        // cleared on any drawer pick, not only on Favorites.
        FavoritesFragment.favoritesNextBundle = null;
        FavCalculatorsFragment.favCalcBundle = null;
        FavMedicaltopicsFragment.favMedBundle = null;
        FavVideosFragment.favVideoBundle = null;
        FavResourcesFragment.favResBundle = null;
        FavNewsFragment.favNewsBundle = null;

        // Each section starts from home, so Back from it returns there.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // This is set after the pop, so the "HomePage" value that the back-stack listener writes
        // when the stack empties does not overwrite the section.
        mStore.setString("Home", home);
        setToolbarTitle(toolbarText, item.getTitle());
        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, tag)
                .addToBackStack("homeFragment").commit();
        // The drawer closes only after the transaction is committed.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected in the NavigationView.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes Back before any fragment does.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment top = getFragmentManager().findFragmentById(R.id.container_fragment);
        int count = getFragmentManager().getBackStackEntryCount();
        // AboutHomeFragment and VideoPlayFragment decide Back themselves, even with an empty stack
        // or when opened from search.
        if (top instanceof AboutHomeFragment) {
            ((AboutHomeFragment) top).internalBackpress();
        } else if (top instanceof VideoPlayFragment) {
            ((VideoPlayFragment) top).internalBackpress();
        } else if (count == 1 && getIntent().getBooleanExtra("PopOnSearch", false)) {
            // Opened from the search screen: leaving the list goes back to the search.
            finish();
        } else if (count > 0) {
            // One entry is popped. With none left, the default Back below finishes the activity.
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CHANGE_THEME is a static flag. It is reset before invalidateOptionsMenu, so the menu is
        // rebuilt once per change, by whichever resume sees the flag first.
        if (Constants.CHANGE_THEME) {
            Constants.CHANGE_THEME = false;
            invalidateOptionsMenu();
        }
    }
}
