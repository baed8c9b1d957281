/*
 * Builds a two-column grid of sticker groups from resources, with a banner ad. Group names come
 * from a string array. Group contents come from one string in which "@" separates the groups and
 * spaces separate the drawable names. Each group becomes one EmojiItem whose image is picked at
 * random from its members, so the cover can differ each time the view is created. The connection
 * flag is stored first and then read both for the banner and for whether the adapter is attached;
 * with no network the grid gets no adapter and a toast appears.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soldaro.funnyemoji.AppPrefs;
import com.soldaro.funnyemoji.R;
import com.soldaro.funnyemoji.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FastTalkFragment extends Fragment {
    Context context;
    List<EmojiItem>stickers;
    RecyclerView recyclerView;
    AdView adView;
    AppPrefs prefs;
    private GridLayoutManager layoutManager;


    /**
     * Stores 1 under "isConnect" when an active network is reported, else 0; it must run before
     * updateAd and the adapter check in onCreateView.
     */
    private void checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();

        if (activeInfo != null) {
            prefs.putInt("isConnect", 1);
        } else {
            prefs.putInt("isConnect", 0);
        }

    }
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

        View view = inflater.inflate(R.layout.fragment_fast_talk_stickers, container, false);
        context = container.getContext();
        prefs = new AppPrefs(getActivity());
        checkConnection();
        adView = (AdView) view.findViewById(R.id.ad_view);
        updateAd();
        String[] stickerNames = context.getResources().getStringArray(R.array.arrayFastTalkStickersNames);
        String stickerDetails = context.getResources().getString(R.string.fastTalkStickers);
        stickers = createStickers(context, stickerDetails, stickerNames);
        recyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if(prefs.getIsConnect() == 1) {
            CategoryAdapter    stickerAdapter = new CategoryAdapter(getActivity(), stickers);
            recyclerView.setAdapter(stickerAdapter);
        }else {Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();}
        return view;

    }
    /**
     * stickerDetails must hold at least as many "@"-separated groups as there are names, or
     * maps[i] runs past the end, and each group must hold at least one name, since imgs[0] is
     * read. Example: details "a b@c d e" with names {"X", "Y"} gives X with image a or b and
     * resource name "a", and Y with image c, d or e and resource name "c"; the full group text is
     * kept as the description.
     */
    public List<EmojiItem> createStickers(Context context, String stickerDetails, String[] stickerNames) {
        String[] maps = stickerDetails.split("@");
        List<EmojiItem> tempList = new ArrayList();
        for (int i = 0; i < stickerNames.length; i++) {
            String stickerDets = maps[i];
            String[] imgs = filterEmpty(stickerDets.split(" "));
            Log.e("check", ""+ imgs[0]);
            EmojiItem details =
                    new EmojiItem(context.getResources().getIdentifier(imgs[new Random().nextInt(imgs.length)], "drawable",
                            context.getPackageName()),
                            stickerNames[i],
                            stickerDets,"" + imgs[0] );
            tempList.add(details);
        }
        return tempList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Same filtering as EmojiActivity.removeEmpty: drops null and empty tokens, such as those left
     * by doubled spaces, and keeps their order.
     */
    public String[] filterEmpty(String[] s) {
        List list = new ArrayList();
        String[] arr = s;
        int len = s.length;

        for (int i = 0; i < len; ++i) {
            String value = arr[i];
            if (value != null && value.length() > 0) {
                list.add(value);
            }
        }

        s = new String[list.size()];
        list.toArray(s);
        return s;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests the banner again on every resume.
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
