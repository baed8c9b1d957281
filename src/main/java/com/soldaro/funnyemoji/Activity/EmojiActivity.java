/*
 * Shows a two-column grid of emoji images named in a space-separated list from the launching
 * intent, with a banner ad. onCreate first stores whether a network is active. It then reads that
 * stored flag both to decide on the banner and to decide whether the grid is filled at all;
 * without a connection the grid stays empty and a toast appears. Each name becomes an EmojiItem
 * whose image id is looked up among the app's drawables by that name.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soldaro.funnyemoji.AppPrefs;
import com.soldaro.funnyemoji.R;
import com.soldaro.funnyemoji.adapter.EmojiAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiActivity extends AppCompatActivity {
    AdView adView;
    RecyclerView recyclerView;
    List<EmojiItem> emojis =new ArrayList<>();
    AppPrefs settings;
    private GridLayoutManager layoutManager;
    /**
     * Shows the banner only when the stored "isConnect" flag is 1, so saveConnectionState must run
     * first. The view is hidden again when adView.isLoading() is false right after the request.
     */
    private void loadAd() {
        if(settings.getIsConnect() == 1) {

            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            if (!adView.isLoading()) {

                adView.setVisibility(View.GONE);
            }

        }else {adView.setVisibility(View.GONE);}
    }
    /**
     * Writes 1 under "isConnect" when the system reports an active network and 0 when it reports
     * none; loadAd and onCreate read it back through getIsConnect.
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
     * Returns a new array with null and zero-length entries dropped, keeping their order; for
     * example {"a", "", "b"} becomes {"a", "b"}, and an empty input gives an empty array.
     */
    public String[] removeEmpty(String[] s) {
        List list = new ArrayList();
        String[] arr = s;
        int len = s.length;

        for(int i = 0; i < len; ++i) {
            String value = arr[i];
            if(value != null && value.length() > 0) {
                list.add(value);
            }
        }

        s = new String[list.size()];
        list.toArray(s);
        return s;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emoji);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        settings = new AppPrefs(this);
        // Must run before loadAd and the connection check below, since both read the flag it
        // stores.
        saveConnectionState();
        //ad banner
        adView = (AdView) findViewById(R.id.ad_view);
        loadAd();
        recyclerView = (RecyclerView) findViewById(R.id.myRecyclerview);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        EmojiAdapter emojiAdapter = new EmojiAdapter(this, emojis);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(emojiAdapter);
        // The "emojiList" extra must be set by the launching intent, because split is called on it
        // directly.
        String allEmojis = getIntent().getStringExtra("emojiList");
        getSupportActionBar().setTitle(getIntent().getStringExtra("emojiTitle"));
        // Splitting "a  b" on single spaces yields {"a", "", "b"}; removeEmpty then drops the
        // empty token left by the doubled space.
        String[] myEmojis = allEmojis.split(" ");
        myEmojis = removeEmpty(myEmojis);
        if(settings.getIsConnect() == 1) {
            for (int i = 0; i < myEmojis.length; i++) {
                // getIdentifier returns 0 when no drawable of that name exists in this package, so
                // such an item carries image id 0; title and resource name are both the bare name.
                Log.e("chekc", "" + getResources().getIdentifier(myEmojis[i], "drawable", getPackageName()));
                emojis.add(new EmojiItem(getResources().getIdentifier(myEmojis[i], "drawable", getPackageName()), myEmojis[i] , "" + myEmojis[i]));
            }
            // The adapter was given the list before these items were added, so it is told of the
            // change here.
            emojiAdapter.notifyDataSetChanged();
        }else {Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }


    /**
     * The up arrow calls the superclass back handling directly and returns true; other items fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate on first display, so the banner is requested again each
        // time the screen returns to the foreground.
        loadAd();
    }
}
