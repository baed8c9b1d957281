/*
 * Main screen with four fragment tabs in a ViewPager, an options menu for sharing, rating, the
 * about screen and exiting, and a full-screen ad. onCreate builds the tabs, then creates the
 * preferences and stores whether a network is active; the ad code reads that stored flag. Leaving
 * takes a second back press within two seconds. Leaving or resuming the screen tries to show the
 * full-screen ad.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soldaro.funnyemoji.AppPrefs;
import com.soldaro.funnyemoji.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd interstitialAd;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean exitPressed = false;
    AppPrefs settings;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Tab order is FAST, SOFT, SMILEY, FAVORITE; the adapter must be set here, before
        // tabLayout.setupWithViewPager reads the page titles from it.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

       tabLayout.setupWithViewPager(viewPager);
        settings = new AppPrefs(this );
       interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_mob_fullscreen_id));
        // Writes the connection flag that showInterstitialAd and FavoriteFragment read.
        saveConnectionState();
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FastTalkFragment(), "FAST");
        adapter.addFragment(new SoftTonedStickersFragment(), "SOFT");
        adapter.addFragment(new SmileyFragment(), "SMILEY");
        adapter.addFragment(new FavoriteFragment(), "FAVORITE");
        viewPager.setAdapter(adapter);
    }

    /**
     * 1 when an active network is reported, otherwise 0.
     */
    private void saveConnectionState(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();

        if (activeInfo != null) {
            settings.putInt("isConnect", 1);
        } else {
            settings.putInt("isConnect", 0);
        }

    }
    /**
     * Does nothing unless the stored flag is 1. The listener's onAdClosed() override issues a fresh
     * request. interstitialAd.show() runs only when interstitialAd.isLoaded() is true at this moment.
     */
    private void showInterstitialAd() {
        if(settings.getIsConnect() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            });
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFragment fills together, so index n of one
     * matches index n of the other; positions run from 0 to getCount() - 1.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * All adds must finish before the adapter is set on the ViewPager, as setupViewPager does.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }


    /**
     * Opens the store's developer page in a viewer. The flags keep it out of this task's history
     * and open it as a separate document task. If no activity takes the flagged intent, the same
     * address is opened again without flags.
     */
    public void openDeveloperPage(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en");
        Intent developerPageIntent = new Intent(Intent.ACTION_VIEW, uri);
        developerPageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(developerPageIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en")));
        }
    }
    /**
     * Tries the market: scheme first; if no app handles it, falls back to the web details page for
     * this package.
     */
    public void rateApp(){
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);
        goToPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }

    }
    /**
     * Sends the web details address of this package as plain text through a chooser.
     */
    public void shareApp(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it also needs the second press. Share and About
        // return true directly. For the remaining ids each matching handler runs and the
        // superclass result is returned; Exit ends the process through System.exit(0).
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if(item.getItemId() == R.id.action_Share){shareApp();}

        else if (item.getItemId() == R.id.action_about) {
            Intent intent=new Intent(this,AboutUsActivity.class);
            startActivity(intent);
        }
else {

            if (id == R.id.action_More) {
                openDeveloperPage();
            }
            if (id == R.id.action_Rate) {
                rateApp();
            }
            if(id==R.id.action_Exit){
                System.exit(0);
            }
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

@Override
public void onBackPressed() {

    // A second press within 2000 ms finishes through the superclass and then tries the
    // interstitial. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
    // each only show the toast.
    if(exitPressed) {
        super.onBackPressed();
        showInterstitialAd();
    }
    else {
        exitPressed = true;
        Toast.makeText(this,"Please click back again to exit", Toast.LENGTH_SHORT).show();
        // The Handler posts the reset on the thread that handles the back press, 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPressed = false;
            }
        },2000);
    }
}
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after every resume, the first one included, so an ad is requested each time the
        // screen returns.
        showInterstitialAd();
    }
}
