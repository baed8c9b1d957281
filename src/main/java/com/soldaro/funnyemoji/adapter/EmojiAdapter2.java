/*
 * Shows favorite emoji thumbnails in a RecyclerView, loading each image from Firebase Storage with
 * Glide by putting the item's resource name into a URL template. Tapping a thumbnail opens a
 * dialog with the full image and buttons that save it to external storage, share it through a
 * FileProvider, or remove it from favorites. The dialog works from the bound item and its adapter
 * position, and removal deletes that entry from the shared items list before refreshing the whole
 * adapter. createEmojiHolder must run before a dialog's remove button is pressed, because that is
 * where the favorites helper is created.
 */
package com.soldaro.funnyemoji.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.List;
import java.util.Random;

public class EmojiAdapter2 extends RecyclerView.Adapter {
    /**
     * The same list object the caller passed in, since the constructor stores the reference;
     * removing a favorite from the dialog shrinks it for the caller too.
     */
    List<EmojiItem> items;
    Context context;
    /**
     * Null until createEmojiHolder runs; each holder creation replaces it with a new helper, and
     * the dialog uses whichever was created last.
     */
    FavoriteDbHelper favorites;

    public EmojiAdapter2(Context context, List<EmojiItem> items) {
        this.items = items;
        this.context = context;
    }


    /**
     * Returns true only when the PNG was fully written; the download handler closes the dialog
     * only on true.
     */
    public static boolean saveImage(Context context, int nameIndex, String name, ImageView imageView) {
        boolean saved = false;
        // The bitmap comes from the view's drawing cache, so what is saved is the image as the
        // view currently draws it, at the view's size, not the downloaded source file.
        imageView.buildDrawingCache();
        Bitmap image = imageView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/FunnyEmoji");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        // The file name depends only on the title, so an item titled "Smile" is always written to
        // FunnyEmoji/FunnyEmoji_Smile.PNG under external storage.
        String fname = "FunnyEmoji_" + name + ".PNG";
        File file = new File(myDir, fname);
        // Deleting first means a repeated save of the same title leaves one file holding the
        // latest image.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            Toast.makeText(context, " Save Successfully " + file.getPath(), Toast.LENGTH_SHORT).show();
            // Set only after compress, flush and close all succeed; any exception leaves it false
            // and keeps the dialog open.
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createEmojiHolder(viewGroup, i);
    }

    public void showDialog(Context context, EmojiItem emojiItem, int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog);
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageview);
        final Button share = (Button) dialog.findViewById(R.id.share);
        final Button favorite = (Button) dialog.findViewById(R.id.favorite);
        favorite.setVisibility(View.VISIBLE);
        favorite.setText("Remove Favorite");
        final Button download = (Button) dialog.findViewById(R.id.download);
        // The item's resource name replaces the "alexdoe" marker and spaces are then stripped, so
        // a resource name of "happy face" becomes "happyface" in the path.
        final String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/images%2Falexdoe.png?alt=media&token=YOUR_STORAGE_TOKEN".replace("alexdoe", emojiItem.getResName()).replace(" ", "");
        // Caching ALL keeps both the source and the resized image on disk, so reopening an emoji
        // already shown as a thumbnail can skip the network; the image fades in over 1000 ms.
        Glide.with(this.context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide go on with its own handling,
                // setting the image or the error state on the view.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).crossFade(1000).into(imageView);


        // Closing happens only when saveImage reports success, so a failed save leaves the dialog
        // open to retry.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveImage(EmojiAdapter2.this.context, emojiItem.getImageId(), emojiItem.getTitle(), imageView)) {
                    dialog.dismiss();
                }
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveImage(EmojiAdapter2.this.context, emojiItem.getImageId(), emojiItem.getTitle(), imageView)) {
                    dialog.dismiss();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(EmojiAdapter2.this.context, emojiItem.getImageId(), emojiItem.getTitle(), imageView);
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed from the list only when the database reports a successful
                // removal.
                if (favorites.removeFavorite(emojiItem.getTitle())) {
                    // position is the index captured when the thumbnail was bound; a full
                    // notifyDataSetChanged rebinds every row, so later items' click handlers get
                    // their shifted indices.
                    items.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(EmojiAdapter2.this.context, "Remove to favorite list", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createEmojiHolder.
        bindEmoji((EmojiViewHolder) holder, position);

    }

    public void bindEmoji(EmojiViewHolder viewHolder, int i) {

        // Final so the click listener below can capture the item it was bound with.
        final EmojiItem item = items.get(i);
        Log.e("getImgPath", "" + item.getImageId());
        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/images%2Falexdoe.png?alt=media&token=YOUR_STORAGE_TOKEN";
        url = url.replace("alexdoe", item.getResName()).replace(" ", "");

        Glide.with(context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).crossFade(1000).into(viewHolder.thumbnail);
        // Each bind replaces the listener, so a recycled view opens the dialog for its current
        // item and position.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context, item, i);

            }
        });


    }


    /**
     * Writes the image to cache/images/image.png, overwriting the previous share, and offers it
     * through FileProvider. The authority string must match the provider declared for the app, or
     * getUriForFile throws. Returns false, sharing nothing, when the file can't be written.
     */
    public boolean shareImage(Context context, int nameIndex, String name, ImageView imageView) {
        imageView.buildDrawingCache();
        Bitmap image = imageView.getDrawingCache();
        try {
            File cachePath = new File(this.context.getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            cachePath.delete();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        File imagePath = new File(this.context.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(this.context, "com.soldaro.funnyemoji.fileprovider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The content resolver asks the FileProvider for the MIME type of the shared file,
            // derived from its .png name.
            shareIntent.setDataAndType(contentUri, this.context.getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            this.context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));


        }

        return true;
    }

    public EmojiViewHolder createEmojiHolder(ViewGroup parent, int viewType) {
        // Creating the helper here guarantees it exists before any row is bound and its dialog can
        // be opened.
        favorites = new FavoriteDbHelper(context);
        parent.getResources().getConfiguration();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_design_view_emoji_item,
                parent, false);
        return new EmojiViewHolder(view);
    }


    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        CardView cardView;

        /**
         * Looks up the row's views once per holder so binding doesn't search the view tree again.
         */
        public EmojiViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            title = (TextView) itemView.findViewById(R.id.title);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
