/*
 * Shows Content items as thumbnail tiles in a RecyclerView. Each thumbnail is loaded with Glide,
 * and a tap reports the item and its current adapter position through an optional
 * ActionLatestOnClicked. onBindViewHolder casts each list entry to Content, binds it, and then
 * calls setAnimation. setAnimation, lastPosition and on_attach together give each position a
 * one-time entrance animation until resetLastPosition clears the record.
 */
package com.dorrelin.unicornhd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.ItemAnimation;
import com.bumptech.glide.Glide;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private List<Object> listImages;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    /**
     * Optional callback: taps are ignored while it is null, and setActionClicked can set or
     * replace it after construction.
     */
    private ActionLatestOnClicked actionClicked;
    private Activity act;
    private int startIndex;
    private int widthParent;
    public RecyclerViewAdapter(Activity act, List<Object> listImages, AdsAssistants adsAssistants, AdsObj adsObj, int widthParent, int startIndex) {
        this.act = act;
        this.listImages = listImages;
        this.adsAssistants = adsAssistants;
        this.adsObj = adsObj;
        this.widthParent = widthParent;
        this.startIndex = startIndex;
    }


    private class WallpaperHolder extends RecyclerView.ViewHolder {
        private ImageView ivWallpaper;

        public WallpaperHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.iv_wallpaper);
        }

        /**
         * Loads only getPathThumb, with no fallback to the main path and no placeholder, cropped
         * to fill the tile.
         */
        public void bind(Content data) {
            ivWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(act)
                    .load(data.getPathThumb())
                    .centerCrop()
                    .into(ivWallpaper);
            // getAdapterPosition is read at tap time, so it reflects moves since binding;
            // RecyclerView returns NO_POSITION (-1) when the position cannot be determined.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionClicked != null)
                        actionClicked.run(data, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Forgets which positions have animated, so the next binds, from position 0 upward, animate
     * again.
     */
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
        // The first scroll state change sets on_attach to false and nothing here resets it, so
        // later binds pass -1 instead of the position as the animation id.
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
            ((WallpaperHolder) holder).bind((Content) listImages.get(position));
            setAnimation(holder.itemView, position);
        } else {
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
     * A view is animated only when its position exceeds lastPosition. For example, after positions
     * 0 to 7 have animated, rebinding 3 while scrolling up is skipped, while 8 animates.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }


    /**
     * Callback for tile taps, given the tapped Content and its adapter position at tap time.
     */
    public interface ActionLatestOnClicked {
        void run(Content content, int position);
    }
}
