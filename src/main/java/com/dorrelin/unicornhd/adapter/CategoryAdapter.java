/*
 * Shows a list of categories as RecyclerView cards, each with a cover image, a capitalised name
 * and counts of the images, GIFs and videos filed under that category's name in the shared
 * ContentDataset. onBindViewHolder casts each list entry to Content, lets CategoryHolder fill the
 * card, and then calls setAnimation. setAnimation animates a position only the first time it is
 * reached. The scroll listener added in onAttachedToRecyclerView clears on_attach, which changes
 * the animation id passed to ItemAnimation. Card taps go to the ListenerItemClicked given at
 * construction.
 */
package com.dorrelin.unicornhd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.ContentDataset;
import com.dorrelin.unicornhd.util.ItemAnimation;
import com.dorrelin.unicornhd.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private List<Object> listImages;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    private ListenerItemClicked listenerItemClicked;
    private int widthScreen;
    /**
     * Hosting activity, used as Glide's lifecycle owner and for animateValue on the count labels.
     */
    private MainActivity act;

    public CategoryAdapter(MainActivity act, List<Object> listImages, AdsAssistants adsAssistants, AdsObj adsObj, ListenerItemClicked listenerItemClicked) {
        this.act = act;
        this.listImages = listImages;
        this.adsAssistants = adsAssistants;
        this.adsObj = adsObj;
        this.listenerItemClicked = listenerItemClicked;
        // The default display's pixel width is read once, at construction, so a later rotation
        // does not update widthScreen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the category layout; getItemViewType below returns a single type.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_category, parent, false);
        return new CategoryHolder(layoutView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change, even the first touch, sets on_attach to false. Nothing in this
        // class sets it back to true, so only items bound before the first scroll get their
        // position as the animation id.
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
        ((CategoryHolder) holder).bind((Content) listImages.get(position));
        // Runs after bind so the animation applies to the filled card. Positions at or below
        // lastPosition are skipped, so scrolling back up does not replay it.
        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }



    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private ImageView ivWallpaper;

        public CategoryHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.iv_wallpaper);
        }

        /**
         * Fills a recycled card from scratch: each icon group's visibility is set on both
         * branches, so nothing from a previously shown category remains visible.
         */
        public void bind(Content data) {
            ImageView ivCategory = itemView.findViewById(R.id.iv_category);
            displayImage(ivCategory, data, null);
            TextView tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvCategoryName.setText(Utils.capitalizeFirstLetter(data.getName()));
            // Counts are recomputed on every bind by scanning each Content whose category name
            // matches, and a wpType outside the three constants is not counted. For example, 4
            // images and 2 videos give 4/0/2, which hides the GIF group.
            List<Content> listContent = ContentDataset.getInstance().getContentsByCategoryName(data.getName());
            int numImages = 0;
            int numGifs = 0;
            int numVideos = 0;
            for (Content content : listContent) {
                if (content.getWpType() == Constant.WP_TYPE_IMAGE) {
                    numImages++;
                } else if (content.getWpType() == Constant.WP_TYPE_GIF) {
                    numGifs++;
                } else if(content.getWpType() == Constant.WP_TYPE_VIDEO){
                    numVideos++;
                }
            }
            // The counts are written back onto the category object itself, so the click listener
            // receives a Content carrying the totals from this bind.
            data.setNumberImage(numImages);
            data.setNumberGif(numGifs);
            data.setNumberVideo(numVideos);
            LinearLayout layoutIconImage = itemView.findViewById(R.id.layout_icon_image);
            if (numImages > 0) {
                layoutIconImage.setVisibility(View.VISIBLE);
                TextView tvImage = layoutIconImage.findViewById(R.id.tv_image_count);
                act.animateValue(tvImage, numImages);
            } else {
                layoutIconImage.setVisibility(View.GONE);
            }
            LinearLayout layoutIconGif = itemView.findViewById(R.id.layout_icon_gif);
            if (numGifs > 0) {
                layoutIconGif.setVisibility(View.VISIBLE);
                TextView tvGif = layoutIconGif.findViewById(R.id.tv_gif_count);
                act.animateValue(tvGif, numGifs);
            } else {
                layoutIconGif.setVisibility(View.GONE);
            }
            LinearLayout layoutIconVideo = itemView.findViewById(R.id.layout_icon_video);
            if (numVideos> 0) {
                layoutIconVideo.setVisibility(View.VISIBLE);
                TextView tvVideo = layoutIconVideo.findViewById(R.id.tv_video_count);
                act.animateValue(tvVideo, numVideos);
            } else {
                layoutIconVideo.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this bind's data, so a recycled
            // card reports the category it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerItemClicked.onCategoryClicked(data);
                }
            });
        }
    }

    private int lastPosition = -1;
    private boolean on_attach = true;
    private int animation_type = ContentConfig.ANIMATION_LIST;

    /**
     * Animates a view only when its position is beyond the highest one animated so far, then
     * records that position. For example, binding 0, 1, 2 animates all three, and rebinding 1
     * afterwards does nothing. Before any scroll the position is passed as the animation id; after
     * a scroll, -1 is passed.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(view, animation_id, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Chooses what to load: a path ending in .mp4 becomes a .png of the same name in the same
     * folder, so a/b/clip.mp4 becomes a/b/clip.png, and a non-null thumbnail path overrides
     * either.
     */
    public void displayImage(ImageView imageView, Content content, SpinKitView progressBar) {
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
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Implemented by the owner to react to a tapped category card; it receives the Content with
     * its freshly set counts.
     */
    public interface ListenerItemClicked {
        void onCategoryClicked(Content category);
    }
}
