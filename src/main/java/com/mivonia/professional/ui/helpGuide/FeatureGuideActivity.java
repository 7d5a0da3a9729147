/*
 * Runs a six-page screenshot tour in a ViewPager that advances by itself every 7 seconds or
 * through Next and Skip. At the end it either closes, when opened with "FromPage" set to "FAQ", or
 * marks the tour as seen and opens HomeActivity. onCreate reads that extra, draws the page dots,
 * and attaches the adapter and page listener. The adapter starts the timer when it builds page 0,
 * and the Runnable re-posts itself until it steps past the last page. onPageSelected keeps the
 * dots and button labels in step, and onDestroy drops pending posts from the shared handler.
 */
package com.mivonia.professional.ui.helpGuide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

public class FeatureGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager featureGuideViewPager;
    private LinearLayout featureGuideDotsLayout;
    private Button featureGuideBtnSkip, featureGuideBtnNext;
    /**
     * Drives the adapter count, the dots, Next and the timer's end check. The adapter's switch
     * covers positions 0 to 5 and the timer compares against a literal 6, so they line up only
     * while this value is 6.
     */
    private int featureGuideLayoutsCount = 6; // Total number of Screenshots
    private StorageUtil featureGuideStore;
    /**
     * Starts empty and is replaced by the "FromPage" extra; "FAQ" makes every end-of-tour path
     * simply finish instead of going home.
     */
    private String featureGuideFromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initialization();
        if((getIntent() != null) && (getIntent().getExtras() != null) && getIntent().getExtras().containsKey("FromPage")){
            featureGuideFromPage = getIntent().getExtras().getString("FromPage");
        }
        // Dots for page 0 are drawn here because the page listener reacts only to later page
        // changes.
        addBottomDots(0);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        featureGuideViewPager.setAdapter(myViewPagerAdapter);
        featureGuideViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Stop the auto-advance so it cannot relaunch screens after this activity is gone
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Initializes all the variables and view elements in the layout.
     * */
    private void initialization(){
        featureGuideStore = StorageUtil.getInstance(getApplicationContext());
        featureGuideViewPager = (ViewPager) findViewById(R.id.view_pager);
        featureGuideDotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        featureGuideBtnSkip = (Button) findViewById(R.id.btn_skip);
        featureGuideBtnNext = (Button) findViewById(R.id.btn_next);
        featureGuideBtnSkip.setOnClickListener(this);
        featureGuideBtnNext.setOnClickListener(this);
    }

    private final Handler handler = new Handler();
    /**
     * Worked example: on page 3 the target becomes 4, which is below 6, so the pager scrolls and
     * the task re-posts. On page 5 the target becomes 6, which is not below 6, so the tour ends
     * through the same FAQ or home choice as Next.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int target = featureGuideViewPager.getCurrentItem();
            if (target >= 6) {
                target = 0;
            } else {
                target++;
            }
            if (target < featureGuideLayoutsCount) {
                featureGuideViewPager.setCurrentItem(target, true);
                // The task re-posts itself, so the advance repeats every 7000 ms until the end
                // case stops posting.
                handler.postDelayed(runnable, 7000);
            } else {
                // Launch Activity
                if(featureGuideFromPage.equals("FAQ"))
                    finish();
                else
                    launchHomeScreen();
            }
        }
    };

    /**
     * Adds the dots for the regular intervals to notify the users about the no of screen shot they are in
     * */
    private void addBottomDots(int currentPage) {
        // Rebuilt on every page change: all dots are removed and re-added in tabcolor, then the
        // current one is recoloured white. currentPage must lie between 0 and the count minus 1.
        TextView[] dots = new TextView[featureGuideLayoutsCount]; // Total number of dots same as no of screenshot

        featureGuideDotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;")); // Add bullet to the layout
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
            featureGuideDotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Offset from the current page, so getItem(1) is the index of the next page.
     */
    private int getItem(int i) {
        return featureGuideViewPager.getCurrentItem() + i;
    }

    /**
     * Moves to HomeActivity
     * */
    private void launchHomeScreen() {
        // Records that the tour has been seen; it is written only on the home path, never on the
        // FAQ path.
        featureGuideStore.setBoolean("isFirstLaunchFeatureGuide", true);
        startActivity(new Intent(FeatureGuideActivity.this, HomeActivity.class));
        // Finishing keeps Back in HomeActivity from returning to the tour.
        finish();
    }

    /**
     * Handling clicks in this class
     * */
    @Override
    public void onClick(View v) {
        int currentPosition;
        switch (v.getId()) {
            case R.id.btn_next:
                // checking for last page
                // if last page home screen will be launched
                currentPosition = getItem(1);
                // Next on the last page (index 5) gives 6, which is not below 6, so the tour ends
                // just as it does with the timer.
                if (currentPosition < featureGuideLayoutsCount) {
                    // move to next screen
                    featureGuideViewPager.setCurrentItem(currentPosition);
                } else {
                    // Launch Activity
                    if(featureGuideFromPage.equals("FAQ"))
                        finish();
                    else
                        launchHomeScreen();
                }
                break;

            // Skip ends the tour immediately, with the same FAQ-or-home choice.
            case R.id.btn_skip:
                // Launch Activity
                if(featureGuideFromPage.equals("FAQ"))
                    finish();
                else
                    launchHomeScreen();
                break;
            default:
                break;
        }
    }

    /**
     *  Updates the dots and buttons when the page changes
     */

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // On the last page (index 5), Next reads Start and Skip is hidden, because Next now
            // ends the tour.
            if (position == featureGuideLayoutsCount - 1) {
                featureGuideBtnNext.setText(getString(R.string.start)); // on last fragment, Start text will be shown
                featureGuideBtnSkip.setVisibility(View.GONE); // on last fragment, skip will be hidden
            } else {
                featureGuideBtnNext.setText(getString(R.string.next)); // else Next text will be shown
                featureGuideBtnSkip.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     *      View pager adapters to display images on every pager
     * */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again from the system service each time a page is built.
         */
        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater != null ? layoutInflater.inflate(R.layout.help_guide_slides_container, container, false) : null;
            if (view != null) {
                // The content description is taken by position, so the string array needs at least
                // six entries.
                view.setContentDescription(view.getContext().getResources().getStringArray(R.array.app_tour_feature_pages)[position]);
                switch (position) {
                    case 0:
                        view.setBackgroundResource(R.drawable.fguide1);
                        // Only building page 0 restarts the timer. Removing the pending post first
                        // keeps two posts from running at once, so whenever the pager rebuilds
                        // page 0 the count restarts at a full 7 seconds.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.fguide2);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.fguide3);
                        break;
                    case 3:
                        view.setBackgroundResource(R.drawable.fguide4);
                        break;
                    case 4:
                        view.setBackgroundResource(R.drawable.fguide5);
                        break;
                    case 5:
                        view.setBackgroundResource(R.drawable.fguide6);
                        break;
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getCount() {
            return featureGuideLayoutsCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is its view, so identity comparison is enough, and
            // destroyItem casts the key back to a View to remove it.
            return view == obj;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
