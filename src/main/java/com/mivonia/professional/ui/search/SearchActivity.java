/*
 * Hosts the search screen. It clears the stored query, adds SearchFragment on a fresh start, and
 * offers a back button and an A to Z button. The A to Z button opens HomeActivity with extras
 * asking for the alphabet list, but only when allchapterstopics.json is present; otherwise it
 * shows a message. Back first pops fragments, then leaves and resets the stored search position. A
 * switch between light and dark night mode recreates the activity.
 */
package com.mivonia.professional.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.constants.Constants;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;

public class SearchActivity extends AppCompatActivity {

    TextView searchTextView;
    private StorageUtil msearchStore;
    private int lastUiMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once; recreate() starts a new instance whose onCreate records the new mode.
        lastUiMode = getResources().getConfiguration().uiMode;
        setContentView(R.layout.activity_search);
        msearchStore = StorageUtil.getInstance(getApplicationContext());
        // Each new search screen starts with an empty stored query.
        msearchStore.setString("queryText", "");
        StorageUtil.getInstance(getApplicationContext()).setBoolean("insie", true);
        ImageView imageView = findViewById(R.id.back_button);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before popping a fragment or closing the screen.
                ProfessionalApplication.hideInputWindow(view.getWindowToken());
                if(getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

        Button alphabetButton = findViewById(R.id.alphabet_button);

        alphabetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File directory = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                if(!directory.exists())
                {
                    getFragmentManager().popBackStack();
                }
                File jsonFile = new File(directory.getAbsolutePath(), "Json");
                File file = new File(jsonFile.getAbsolutePath(), "allchapterstopics.json");
                // The same JSON file AlphabetFragment reads; without it the alphabet list cannot
                // be built.
                if (file.exists()) {
                    Intent alphabetListIntent = new Intent(SearchActivity.this, HomeActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("SearchActivity", "alphabetList");
                    extras.putBoolean("PopOnSearch", true);
                    alphabetListIntent.putExtras(extras);
                    StorageUtil.getInstance(getApplicationContext()).setBoolean("insie", true);
                    startActivity(alphabetListIntent);
                } else {
                    Toast.makeText(SearchActivity.this, R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                }
            }
        });

        // On recreation the fragment manager restores SearchFragment itself, so it is added only
        // on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, SearchFragment.newInstance(), "SearchFragment")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // The saved search position is reset only when the activity itself is left, not when a
            // fragment is popped.
            msearchStore.setString("searchPosStr", "searchPosStr");
            msearchStore.setInt("searchPos", 0);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.CHANGE_THEME = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes are handled without restarting; recreate runs only when
        // uiMode differs and its night bits are a definite yes or no.
        if(lastUiMode != newConfig.uiMode){
            int currentNightMode = newConfig.uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            if(currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_NO || currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES){
                recreate();
            }
        }
    }

}
