/*
 * Shows Content items as staggered wallpaper tiles, optionally with native ad views placed among
 * them. getItemViewType decides for each position whether it shows a tile or an ad, and
 * onCreateViewHolder and onBindViewHolder follow that choice. The list must therefore hold a
 * Content at tile positions and a LinearLayout ad view at ad positions. Each tile gets a random
 * height fixed per position in mapHeightImage, a thumbnail, a type badge and a tap callback that
 * carries its image view. setAnimation gives each position a one-time entrance animation, which
 * resetLastPosition clears.
 */
package com.dorrelin.unicornhd.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.ContentDataset;
import com.dorrelin.unicornhd.util.ItemAnimation;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private List<Object> listImages;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    private ActionLatestOnClicked actionClicked;
    private Activity act;
    private int widthScreen;
    /**
     * Height in pixels chosen for each adapter position. It is kept for the adapter's lifetime and
     * keyed by position rather than by item, so the tile at a given index keeps its height across
     * rebinds.
     */
    private Map<Integer, Integer> mapHeightImage;

    public WallpaperAdapter(Activity act, List<Object> listImages, AdsAssistants adsAssistants, AdsObj adsObj) {
        this.act = act;
        this.listImages = listImages;
        this.adsAssistants = adsAssistants;
        this.adsObj = adsObj;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        mapHeightImage = new HashMap<>();
    }


    private class WallpaperHolder extends RecyclerView.ViewHolder {
        private ImageView ivWallpaper;

        public WallpaperHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.iv_wallpaper);
        }

        public void bind(Content data, int position) {
            int heightRatio;
            if (mapHeightImage.containsKey(position)) {
                heightRatio = mapHeightImage.get(position);
            } else {
                // The height is drawn once per position, from widthScreen/2 to widthScreen/2 + 100
                // inclusive. For example, a width of 1080 gives a minimum of 540, and nextInt(101)
                // adds 0 to 100, so the height is 540 to 640 px. Reusing the cached value stops
                // tiles from resizing when they scroll back into view.
                int minHeight = widthScreen / 2;
                int maxHeight = widthScreen / 2 + 100;
                Random rand = new Random();
                heightRatio = minHeight + rand.nextInt((maxHeight - minHeight) + 1);
                mapHeightImage.put(position, heightRatio);
            }
            // The image view's layout params are replaced on every bind, so a recycled holder
            // takes this position's height; the width still fills the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    heightRatio);
            ivWallpaper.setLayoutParams(layoutParams);
            ImageView ivType = itemView.findViewById(R.id.iv_type);
            displayImage(ivWallpaper, data);

            // A wpType that matches none of the three constants leaves the badge with whatever
            // image the recycled view showed last.
            if (data.getWpType() == Constant.WP_TYPE_IMAGE) {
                ivType.setImageResource(R.drawable.icon_image);
            } else if (data.getWpType() == Constant.WP_TYPE_GIF) {
                ivType.setImageResource(R.drawable.icon_gif);
            } else if (data.getWpType() == Constant.WP_TYPE_VIDEO) {
                ivType.setImageResource(R.drawable.icon_video);
            }
            // The ImageView is passed along with the item and the tap-time adapter position, for
            // callers that need the tapped tile's view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionClicked != null)
                        actionClicked.run(data, getAdapterPosition(), ivWallpaper);
                }
            });
        }
    }

    public void resetLastPosition() {
        lastPosition = -1;
    }

    public void setActionClicked(ActionLatestOnClicked action) {
        this.actionClicked = action;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_recyclerview, parent, false);
            return new WallpaperHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_container, parent, false);
            return new UnifiedNativeAdViewHolder(layoutView);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, scrollState);
            }


        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == MENU_ITEM_VIEW_TYPE) {
            ((WallpaperHolder) holder).bind((Content) listImages.get(position), position);
            setAnimation(holder.itemView, position);
        } else {
            // At an ad position the list entry is the ad view itself. The holder's container is
            // emptied, and the ad view is detached from any earlier parent first, because an
            // Android view can have only one parent and addView throws IllegalStateException
            // otherwise.
            UnifiedNativeAdViewHolder unifiedNativeAdViewHolder = (UnifiedNativeAdViewHolder) holder;
            LinearLayout nativeExpressAdView = (LinearLayout) listImages
                    .get(position);
            ViewGroup adCardView = (ViewGroup) unifiedNativeAdViewHolder.itemView;
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            if (nativeExpressAdView.getParent() != null) {
                ((ViewGroup) nativeExpressAdView.getParent())
                        .removeView(nativeExpressAdView);
            }
            adCardView.addView(nativeExpressAdView);
            setAnimation(unifiedNativeAdViewHolder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }


    @Override
    public int getItemViewType(int position) {
        // When both ad helpers are null, every position is a tile.
        if (adsAssistants == null && adsObj == null) {
            return MENU_ITEM_VIEW_TYPE;
        }
        if (adsAssistants.isShowNativeAds()) {
            // Ads are mixed in only when native ads are enabled and the shared dataset holds more
            // contents than adsObj's threshold; the count is taken from the whole dataset, not
            // from this adapter's list. Position 0 is always a tile, and any other position that
            // is a multiple of getITEM_PER_AD is an ad: with 5, that means positions 5, 10 and 15.
            if (ContentDataset.getInstance().getListContents().size() > adsObj.getMAX_ITEM_SHOW_LISTNATIVE()) {
                if (position == 0) {
                    return MENU_ITEM_VIEW_TYPE;
                } else if (position % adsObj.getITEM_PER_AD() == 0) {
                    return NATIVE_EXPRESS_AD_VIEW_TYPE;
                } else
                    return MENU_ITEM_VIEW_TYPE;
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdViewHolder(View view) {
            super(view);
        }

    }


    private int lastPosition = -1;
    private boolean on_attach = true;
    private int animation_type = ContentConfig.ANIMATION_LIST;

    /**
     * Same rule as the other adapters: only positions beyond lastPosition animate, with the
     * position as the animation id before the first scroll and -1 after it.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }


    /**
     * Same path choice as the category cards: an .mp4 path becomes a .png of the same name in its
     * folder, and a non-null thumbnail path wins over both. Glide shows the placeholder until the
     * load finishes.
     */
    public void displayImage(ImageView imageView, Content content) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String pathSource = content.getPath();
        if (pathSource.endsWith(".mp4")) {
            int startIndex = pathSource.lastIndexOf('/');
            int endIndex = pathSource.lastIndexOf('.');
            String nameVideo = pathSource.substring(startIndex + 1, endIndex);
            pathSource = pathSource.substring(0, pathSource.lastIndexOf('/')) + "/" + nameVideo + ".png";
        }
        String pathLoad = pathSource;
        if (content.getPathThumb() != null)
            pathLoad = content.getPathThumb();

        Glide.with(act)
                .load(pathLoad)
                .placeholder(R.drawable.icon_thumb_2)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Callback for tile taps, given the item, its adapter position at tap time and the tile's
     * ImageView.
     */
    public interface ActionLatestOnClicked {
        void run(Content data, int position, ImageView imageView);
    }
}
