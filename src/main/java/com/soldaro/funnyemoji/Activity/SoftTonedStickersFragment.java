/*
 * Shows a two-column grid of soft-toned sticker categories with a banner ad. onCreateView records
 * in AppPrefs whether a network is present, then requests the ad based on that flag. It builds one
 * EmojiItem per category name from an '@'-separated string resource and sets a CategoryAdapter
 * only when the flag is 1; without a connection it shows a toast. onResume reloads the ad and
 * onDestroy destroys the ad view.
 */
package com.soldaro.funnyemoji.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.soldaro.funnyemoji.AppPrefs;
import com.soldaro.funnyemoji.R;
import com.soldaro.funnyemoji.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoftTonedStickersFragment extends Fragment {
    RecyclerView recyclerView;
    Context context;
    List<EmojiItem> emojiItems;
    private GridLayoutManager layoutManager;
    AppPrefs prefs;
    AdView adView;
    /**
     * Stores 1 under "isConnect" if the system returns active network info, else 0. loadBannerAd
     * and the adapter decision in onCreateView read this stored value, not the live network state.
     */
    private void checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            prefs.putInt("isConnect",1);
        } else {
            prefs.putInt("isConnect",0);
        }
    }
    /**
     * Shows the ad view only for a stored flag of 1. It is hidden if adView.isLoading() is false after the
     * request, or when there is no connection.
     */
    private void loadBannerAd() {
        int isConnet = prefs.getIsConnect();
        if (isConnet == 1) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            if(!adView.isLoading()){
                adView.setVisibility(View.GONE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fast_talk_stickers, container, false);
        // A null container would fail here. The later steps depend on order: prefs is created
        // before checkConnection writes through it, and the flag is written before loadBannerAd
        // reads it.
        context = container.getContext();
        prefs = new AppPrefs(getActivity());
        checkConnection();
        (adView) = (AdView)root.findViewById(R.id.ad_view);
        loadBannerAd();
        //Set the list of names
        String[] ArrayListName = context.getResources().getStringArray(R.array.arraySoftTonedStickersName);
        String strStiers = context.getResources().getString(R.string.softTonedStickers);
        // Name i is paired with the i-th '@' segment of strStiers, so the array and the string
        // must be kept in the same order.
        emojiItems=buildEmojiItems(context,strStiers,ArrayListName);

        recyclerView = root.findViewById(R.id.myRecyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The item animator is set even when no adapter follows.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When the stored flag is not 1 the RecyclerView gets no adapter and shows nothing until
        // the view is recreated.
        if(prefs.getIsConnect()==1)
        {
            CategoryAdapter adapter = new CategoryAdapter(getActivity(),emojiItems);
            recyclerView.setAdapter(adapter);

        }else {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        return root;
    }
    /**
     * Splits str on '@', then each segment on single spaces, and removes the empty tokens left by
     * repeated spaces. For example, "x  y z" gives ["x", "", "y", "z"], filtered to ["x", "y",
     * "z"]. The drawable looked up is a random token, while the first token is passed separately.
     * Every segment must hold a non-empty token, or nextInt(0) throws.
     */
    public List<EmojiItem> buildEmojiItems(Context context,String str,String[] arrayListName){
        String[] strSoftTonedStickersArr = str.split("@");
        List<EmojiItem> items = new ArrayList<>();
        for (int i = 0; i < arrayListName.length; i++)
        {
            String[] separated = strSoftTonedStickersArr[i].split(" ");
            String[] filteredSeparated = filterNonEmpty(separated);
            int randomNum = new Random().nextInt(filteredSeparated.length);
            int  resourceIdSoftTonedStickers = context.getResources().getIdentifier(filteredSeparated[randomNum],
                    "drawable", context.getPackageName());
            String singleImage = filteredSeparated[0];
            items.add(new EmojiItem(resourceIdSoftTonedStickers,arrayListName[i],strSoftTonedStickersArr[i],""+singleImage));
        }

        return  items;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps order and drops null and empty entries; an array of only empty strings becomes an
     * empty array.
     */
    public String[] filterNonEmpty(String[] arr) {
        List<String> filtered = new ArrayList<String>();
        for (String item : arr) {
            if (item != null && item.length() > 0) {
                filtered.add(item);
            }
        }
        return filtered.toArray(new String[filtered.size()]);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The ad is requested again on each resume using the previously stored flag; connectivity
        // is not rechecked here.
        loadBannerAd();

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // adView is only set in onCreateView, hence the null check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
