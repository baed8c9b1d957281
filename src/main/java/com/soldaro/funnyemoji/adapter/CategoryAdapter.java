/*
 * Binds a list of category EmojiItems to card views, each showing a remote thumbnail and the
 * item's title. The image URL is built by putting the item's resource name into a fixed storage
 * URL and removing every space, then Glide loads it with disk caching of all variants. Tapping a
 * card starts EmojiActivity, passing the item's description and title as extras.
 */
package com.soldaro.funnyemoji.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.soldaro.funnyemoji.Activity.EmojiActivity;
import com.soldaro.funnyemoji.Activity.EmojiItem;
import com.soldaro.funnyemoji.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    Context context;
    List<EmojiItem> items;
    public CategoryAdapter(Context context,List<EmojiItem> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it show up only after the adapter is
        // notified.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createCategoryHolder(viewGroup,viewType);
    }
    /**
     * Looks up the thumbnail, title and card views once per inflated item so binding doesn't
     * search the layout again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
         CardView cardView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            title = (TextView) itemView.findViewById(R.id.title);
            cardView = (CardView)itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CategoryViewHolder) viewHolder,position);
    }
    public  void  bindItem(final  CategoryViewHolder holder, final int position)
    {
        // The resource name replaces the "imagekey" marker, then all spaces are removed; for
        // example "big smile" becomes "bigsmile".
        final EmojiItem item = items.get(position);
        String url =  "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/images%2Fimagekey.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        url = url.replace("imagekey",item.getResName());
        url = url.replace(" ","");
        Glide.with(context).load(url)
                .listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .crossFade(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);
        holder.title.setText(item.getTitle());
        // The click reads items at the position captured when binding, not the holder's current
        // position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EmojiActivity.class);
                // The description goes under "emojiList" and the title under "emojiTitle"; the
                // receiving activity has to read these same keys.
                i.putExtra("emojiList", items.get(position).getDescription());
                i.putExtra("emojiTitle", items.get(position).getTitle());
                context.startActivity(i);
            }
        });
    }
    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        Resources resources = parent.getResources();
        Configuration configuration = resources.getConfiguration();
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_design_list_item,
                parent, false);
        return new CategoryViewHolder(view) ;
    }
}
