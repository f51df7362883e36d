/*
 * Builds wallpaper tiles for a masonry grid and loads their preview images with Glide.
 * addItemWallpaperView inflates a tile, starts displayImage, sets a type icon and a random height,
 * wires a click that opens WallpaperActivity through the activity, and appends the tile to the
 * grid. displayImage picks the thumbnail, mapping .mp4 paths to a same-named .png, and reports
 * both success and failure through the optional LoadedImageCallback. The BaseActivity passed to
 * the constructor is the inflater context, Glide's lifecycle owner and the launcher for every
 * tile.
 */
package com.dorrelin.unicornhd.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.action.ActionClickItem;
import com.dorrelin.unicornhd.activity.BaseActivity;
import com.dorrelin.unicornhd.activity.WallpaperActivity;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.net.flask.masonry.MasonryGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Random;

public class ContentController {
    private BaseActivity act;
    public ContentController(BaseActivity act){
        this.act = act;
    }

    /**
     * Called once the image request for a tile either fails or succeeds, so a caller can count
     * finished tiles whatever the outcome.
     */
    public interface  LoadedImageCallback{
        void loadFinished();
    }

    public void addItemWallpaperView(final Object object, final LinearLayout masonryLayout, final MasonryGridView masonryGridView){
        addItemWallpaperView(object,  masonryLayout,
                masonryGridView,null);
    }

    public void addItemWallpaperView(final Object object, final LinearLayout masonryLayout, final MasonryGridView masonryGridView, final LoadedImageCallback callback){
            // The object must be a Content, or the cast throws ClassCastException.
            final Content c = (Content) object;
            final RelativeLayout inflatedLayout = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.layout_item_wallpaper, null);
            final ImageView iv_type = inflatedLayout.findViewById(R.id.iv_type);
            final ImageView ivWallpaper = inflatedLayout.findViewById(R.id.iv_wallpaper);
            final SpinKitView spinKitView = inflatedLayout.findViewById(R.id.spinkit_progress);
            // The image starts loading before the height below is set. The layout params are
            // applied synchronously in this same call, so the load sees the final size.
            displayImage(ivWallpaper,c,spinKitView,callback);
            // Any other type code leaves iv_type with whatever the layout itself supplies.
            if(c.getWpType() == Constant.WP_TYPE_IMAGE){
                iv_type.setImageResource(R.drawable.icon_image);
            }else if(c.getWpType() == Constant.WP_TYPE_GIF){
                iv_type.setImageResource(R.drawable.icon_gif);
            }else if(c.getWpType() == Constant.WP_TYPE_VIDEO){
                iv_type.setImageResource(R.drawable.icon_video);
            }

            // random item height between a third of the layout width and 100px more, for the masonry look
            int min = masonryLayout.getMeasuredWidth()/3;
            int max = min+100;
            Random random = new Random();
            // Example: a measured width of 600 gives min 200 and max 300. nextInt(101) yields 0 to
            // 100, so the height is 200 to 300. If the layout is not measured yet, the width is 0
            // and the height falls to 0 to 100.
            int height = random.nextInt(max - min + 1) + min;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            ivWallpaper.setLayoutParams(layoutParams);

            inflatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launch is wrapped in runClick and handed to the activity, so when it
                    // runs, or whether it runs, depends on actionItemClicked.
                    act.actionItemClicked(new ActionClickItem() {
                        @Override
                        public void runClick() {
                            Intent intentSendData = new Intent(act, WallpaperActivity.class);
                            intentSendData.putExtra(Constant.KEY_CONTENT, c);
                            if (c.getWpType() == Constant.WP_TYPE_IMAGE) {
                                ActivityOptionsCompat opt = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
                                        ivWallpaper,
                                        ViewCompat.getTransitionName(ivWallpaper));
                                // A shared-element transition is used only for image wallpapers
                                // when the active ads equal ADMOB. Every other case starts the
                                // activity without one, and request code 1 is used throughout.
                                if(act.getAdsObj().getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
                                    act.startActivityForResult(intentSendData, 1, opt.toBundle());
                                }else{
                                    act.startActivityForResult(intentSendData, 1);
                                }
                            } else {
                                act.startActivityForResult(intentSendData, 1);
                            }
                        }
                    });
                }
            });
            // Tiles are appended in call order, so the caller's iteration order sets the grid
            // order.
            masonryGridView.addView(inflatedLayout);
            Log.d(ContentController.class.getName(), "Height : "+masonryGridView.getMeasuredHeight());

    }

    public void displayImage(final ImageView v, Content c,final SpinKitView spinKitView){
        displayImage(v,c,spinKitView,null);
    }

    public void displayImage(final ImageView v, Content c, final SpinKitView spinKitView, final LoadedImageCallback loadedImageCallback){
        // The scale type is set here so that both the placeholder and the loaded image are cropped
        // the same way.
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = c.getPath();
        // a video's preview image is the .png with the same name in the same folder
        if(path.endsWith(".mp4")){
            // Example: "a/b/sea.mp4" gives nameVideo "sea", so path becomes "a/b/sea.png". A path
            // with no '/' would give lastIndexOf -1 and the substring call would throw.
            String nameVideo = path.substring(path.lastIndexOf('/')+1,path.lastIndexOf('.'));
            path = path.substring(0,path.lastIndexOf('/'))+"/"+nameVideo+".png";
        }

        // A non-null thumbnail path wins. Otherwise the full path is used, already mapped to .png
        // for videos.
        String thumbpath = c.getPathThumb() != null ? c.getPathThumb() : path;
        Glide.with(act)
                .load(thumbpath)
                .apply(new RequestOptions().placeholder(R.drawable.icon_thumb_2).centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal handling in place, so the error or
                        // placeholder still shows. The callback is signalled on failure as well as
                        // success.
                        if(loadedImageCallback != null) loadedImageCallback.loadFinished();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable on the ImageView itself
                        // after the callback runs.
                        if(loadedImageCallback != null) loadedImageCallback.loadFinished();
                        return false;
                    }
                }).into(v);

    }
}
