/*
 * Lists emoji images and, on tap, opens a dialog that can save, share or favorite the image. Glide
 * loads each image from a storage URL built from the item's resource name, and a thumbnail becomes
 * clickable only once its image is ready. The dialog's buttons act on the bitmap its ImageView
 * currently draws. Saving writes a PNG to external storage, and sharing writes one to the cache
 * and sends it through a FileProvider. Favoriting stores the item through FavoriteDbHelper, which
 * is keyed by title and created when view holders are made.
 */
package com.soldaro.funnyemoji.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.soldaro.funnyemoji.Activity.EmojiItem;
import com.soldaro.funnyemoji.Activity.FavoriteDbHelper;
import com.soldaro.funnyemoji.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class EmojiAdapter extends RecyclerView.Adapter {
    List<EmojiItem> items;
    Context context;
    /**
     * Assigned in createEmojiHolder and replaced with each new holder. The favorite button depends
     * on it, and it is set by the time a dialog can open, because only a bound holder's thumbnail
     * opens one.
     */
    FavoriteDbHelper favorites;
    public EmojiAdapter(Context context, List<EmojiItem> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createEmojiHolder(viewGroup,viewType);
    }
    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        CardView cardView;
        public EmojiViewHolder(View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.thumbnail);
            title =  itemView.findViewById(R.id.title);
            cardView =  itemView.findViewById(R.id.card_view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((EmojiViewHolder) viewHolder,position);
    }
    public  void  bindItem(final EmojiViewHolder holder, final int position)
    {
        final EmojiItem item = items.get(position);
        Log.e("getImgPath", item.getImageId() + "");
        String url =  "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/images%2Fimagekey.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        url = url.replace("imagekey",item.getResName());
        url = url.replace(" ","");
        // Clears a listener left over from an earlier binding of this recycled holder. A tap
        // before the new image arrives therefore does nothing, instead of opening the earlier
        // item.
        holder.thumbnail.setOnClickListener(null);
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The click handler is added only on success, so a thumbnail
                                    // whose load failed stays unclickable. Returning false still
                                    // lets Glide show the image.
                                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showEmojiDialog(context,item);
                                        }
                                    });
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .crossFade(1000)
                .into(holder.thumbnail);
    }
    /**
     * Creates a new FavoriteDbHelper with the adapter's context each time a holder is made.
     */
    public EmojiViewHolder createEmojiHolder(ViewGroup parent, int viewType) {
        favorites = new FavoriteDbHelper(context);
        Resources resources = parent.getResources();
        Configuration configuration = resources.getConfiguration();
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_design_view_emoji_item,
                parent, false);
        return new EmojiViewHolder(view) ;
    }
    /**
     * Saves the view's drawing cache as cacheDir/images/image.png, overwriting the previous share,
     * then offers it through a chooser. Returns false, sharing nothing, when the file can't be written.
     */
    public boolean shareImage(Context context, int copyImgPath, String sharedImgName, ImageView imageView) {

        // Captures the view's drawing cache, so the image is shared as it is currently drawn at
        // the view's size, not as the source file.
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        File f = null;
        FileOutputStream outStream = null;
        try {
            f = new File(this.context.getCacheDir(),"images");
            f.mkdirs();
            outStream = new FileOutputStream(f+"/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            f.delete();
            outStream.close();
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        File imagePath = new File(this.context.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri u = null;
        // getUriForFile throws IllegalArgumentException if this authority or the file's directory
        // isn't covered by a configured FileProvider.
        u = FileProvider.getUriForFile(this.context, "com.soldaro.funnyemoji.fileprovider", newFile);
        if (u != null) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction( android.content.Intent.ACTION_SEND  );
            // The read grant lets the receiving app open the content URI.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setDataAndType(u, this.context.getContentResolver().getType(u));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, u);
            this.context.startActivity(Intent.createChooser(sharingIntent, "Choose an app"));
        }
        return true;
    }
    /**
     * Writes the view's drawn bitmap to FunnyEmoji/FunnyEmoji_<copyImgPath>.PNG in external
     * storage. The dialog passes the item title as copyImgPath, so items with the same title write
     * to the same file. It returns true only after the stream is flushed and closed, with a toast
     * showing the path. Any exception is printed and returns false with no toast.
     */
    public static boolean saveToGallery(Context context, int getImgPath, String copyImgPath, ImageView imageView) {
        boolean resultFlag =false;
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;

        File file = new File(extStorageDirectory, "FunnyEmoji");
        file.mkdirs();
        new Random().nextInt(10000);
        file = new File(file, "FunnyEmoji_"+""+copyImgPath+".PNG");
        // Deleting first makes a repeat save of the same title replace the earlier file.
        if (file.exists()) {
            file.delete();
        }
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            Toast.makeText(context, " Save Successfully " + file.getPath(), Toast.LENGTH_SHORT).show();
            resultFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
            return resultFlag;
    }
    /**
     * Builds a cancelable dialog without a title and loads the same URL into its ImageView. The
     * save and share buttons capture whatever that view shows when they are pressed, so pressing
     * them before the image loads captures what is shown then.
     */
    public void showEmojiDialog(Context context, final EmojiItem emojiItem){
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog);
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageview);
        Button share = (Button) dialog.findViewById(R.id.share);
        Button favorite = (Button) dialog.findViewById(R.id.favorite);
        Button download = (Button) dialog.findViewById(R.id.download);

        String url =  "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/images%2Fimagekey.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        url = url.replace("imagekey",emojiItem.getResName());
        url = url.replace(" ","");

        Glide.with(this.context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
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

                .into(imageView);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSave = saveToGallery(EmojiAdapter.this.context, emojiItem.getImageId(), emojiItem.getTitle(), imageView);
                // Only a successful save closes the dialog, so after a failure the user can try
                // again.
                if(isSave)
                    dialog.dismiss();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored, so the dialog stays open after sharing whether or not the
                // file was written.
                shareImage(EmojiAdapter.this.context, emojiItem.getImageId(), emojiItem.getTitle(), imageView);
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Duplicates are detected by title alone. The dialog closes whether the item was
                // added or was already present.
                if(favorites.isFavorite(emojiItem.getTitle()) == true) {
                    Toast.makeText(EmojiAdapter.this.context,"already in favorite list",Toast.LENGTH_SHORT).show();
                }else {
                    favorites.addFavorite(emojiItem.getImageId(), emojiItem.getTitle());
                    Toast.makeText(EmojiAdapter.this.context,"Add Successfully",Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
