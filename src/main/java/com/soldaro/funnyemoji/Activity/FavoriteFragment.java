/*
 * Lists the names stored through FavoriteDbHelper as a two-column grid with a banner ad. The list
 * is read once in onCreateView, so it shows the database as it was when the view was built. This
 * fragment does not check the network itself: updateAd reads the connection flag last stored
 * elsewhere, and the grid is filled whether or not a network is present.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soldaro.funnyemoji.AppPrefs;
import com.soldaro.funnyemoji.R;
import com.soldaro.funnyemoji.adapter.EmojiAdapter2;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {
    FavoriteDbHelper dbHelper;
    AdView adView;Context context;
    RecyclerView recyclerView;
    List<EmojiItem>favorites;
    AppPrefs prefs;
    private GridLayoutManager layoutManager;
    /**
     * Shows the banner only when the stored flag is 1; for any other value, or when the request is
     * no longer loading right after loadAd, the view is hidden.
     */
    private void updateAd() {

        if(prefs.getIsConnect() == 1) {

            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            if (!adView.isLoading()) {

                adView.setVisibility(View.GONE);
            }

        }else {adView.setVisibility(View.GONE);}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        context = getActivity();
        dbHelper = new FavoriteDbHelper(getActivity());
        prefs = new AppPrefs(getActivity());
        adView = (AdView) view.findViewById(R.id.ad_view);
        updateAd();
        favorites = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerview);
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the list while it is still empty; notifyDataSetChanged below
        // reports the items added afterwards.
        EmojiAdapter2 emojiAdapter = new EmojiAdapter2(getActivity(), favorites);
        recyclerView.setAdapter(emojiAdapter);
        String[] myEmojis = dbHelper.getAllFavorites();
        for (int i = 0; i < myEmojis.length; i++) {
            Log.e("check", "" + myEmojis[i]);
            // Each stored name serves as both title and resource name and is looked up among the
            // app's drawables; an unknown name gives id 0.
            favorites.add(
                    new EmojiItem(context.getResources().getIdentifier(myEmojis[i], "drawable", context.getPackageName()), myEmojis[i], myEmojis[i]));
        }
        emojiAdapter.notifyDataSetChanged();


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeats the banner request on each resume.
        updateAd();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

}
