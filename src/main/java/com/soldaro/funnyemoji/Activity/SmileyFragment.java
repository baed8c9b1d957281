/*
 * Shows a two-column grid of smiley categories with a banner ad. onCreateView stores whether a
 * network is present in AppPrefs, loads the ad from that stored flag, and builds one EmojiItem per
 * category name from an '@'-separated string resource. It attaches a CategoryAdapter only when the
 * flag is 1; otherwise it shows a toast. onResume requests the ad again, and onDestroy releases
 * the ad view.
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

public class SmileyFragment extends Fragment {
    RecyclerView recyclerView;
    Context context;
    private GridLayoutManager layoutManager;
    List<EmojiItem> emojiItems;
    AppPrefs prefs;
    AdView adView;

    /**
     * Writes 1 under "isConnect" when the system reports any active network and 0 when it reports
     * none. Every later connectivity decision in this fragment reads this stored value rather than
     * asking the system again.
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
     * The ad view is shown only when the stored flag is 1. It is hidden again if adView.isLoading()
     * returns false right after the request.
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
        // The context comes from the container, so the container must be non-null. prefs must
        // exist before checkConnection writes the flag, and the flag must be written before
        // loadBannerAd reads it.
        context = container.getContext();
        prefs = new AppPrefs(getActivity());
        checkConnection();
        (adView) = (AdView)root.findViewById(R.id.ad_view);
        loadBannerAd();
        String[] ArrayListName = context.getResources().getStringArray(R.array.arraySmilyHDName);
        String strSmiley = context.getResources().getString(R.string.smileyHD);
        // The names and the string are parallel: name i pairs with the i-th '@' segment.
        emojiItems=buildEmojiItems(context,strSmiley,ArrayListName);
        recyclerView = root.findViewById(R.id.myRecyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // With no connection, no adapter is set and the grid stays empty for this view, though the
        // item list has still been built.
        if(prefs.getIsConnect()==1)
        {
            CategoryAdapter adapter = new CategoryAdapter(getActivity(),emojiItems);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }else {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        loadBannerAd();
        return root;
    }
    /**
     * Splits str on '@' into one segment per name, then splits each segment on spaces and drops
     * empty tokens. For example, "a  b" splits to ["a", "", "b"] and filters to ["a", "b"]. The
     * drawable ID comes from a randomly picked token, so it can change between calls; the first
     * token is always the last constructor argument. Each segment needs a non-empty token, since
     * nextInt(0) throws.
     */
    public List<EmojiItem> buildEmojiItems(Context context,String str,String[] arrayListName){
        String[] strSmileyArr = str.split("@");
        List<EmojiItem> items = new ArrayList<>();
        for (int i = 0; i < arrayListName.length; i++)
        {
            String[] separated = strSmileyArr[i].split(" ");
            String[] filteredSeparated = filterNonEmpty(separated);
            int randomNum = new Random().nextInt(filteredSeparated.length);
            // getIdentifier returns 0 when no drawable has that name; the item is still added.
            int  resourceIdSmiley = context.getResources().getIdentifier(filteredSeparated[randomNum],
                    "drawable", context.getPackageName());
            String singleImage = filteredSeparated[0];
            items.add(new EmojiItem(resourceIdSmiley,arrayListName[i],strSmileyArr[i],""+singleImage));
        }
        return  items;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Keeps non-null, non-empty strings in their original order; an input with only empty strings
     * gives an empty array.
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
        // Uses the flag stored at the last onCreateView, because checkConnection does not run
        // here.
        loadBannerAd();

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // adView is assigned only in onCreateView, so it is null if no view was ever created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
