/*
 * Shows the wallpapers listed in a JSON asset, either as a flat staggered grid or as one row per
 * category, and two floating buttons switch between the modes. fetchData clears the list and
 * starts FetchDataTask, which reads the asset on a background thread. The task then builds Content
 * items on the main thread, records their categories in the ContentDataset singleton and calls
 * displayData. displayData picks the mode from the category count and the noGrouping flag, swaps
 * listContents for category rows when grouping, and has displayImageGridView bind the matching
 * adapter. Both adapters and prepareNative share listContents.
 */
package com.dorrelin.unicornhd.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.action.ActionClickItem;
import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.activity.SubListContentActivity;
import com.dorrelin.unicornhd.activity.WallpaperActivity;
import com.dorrelin.unicornhd.adapter.CategoryAdapter;
import com.dorrelin.unicornhd.adapter.SpacesItemDecoration;
import com.dorrelin.unicornhd.adapter.WallpaperAdapter;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.controller.ContentController;
import com.dorrelin.unicornhd.entity.Category;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.AlertDialogManager;
import com.dorrelin.unicornhd.util.ContentDataset;
import com.dorrelin.unicornhd.util.FilterAction;
import com.dorrelin.unicornhd.util.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContentFragment extends Fragment implements FilterAction {

    /**
     * The host is cast to MainActivity, so hosting this fragment in any other activity throws
     * ClassCastException in onCreateView.
     */
    private MainActivity act;
    private CategoryAdapter adapterCategory;
    private WallpaperAdapter adapterWallpaper;

    private RecyclerView rvWallpaper;

    private AlertDialogManager alert = new AlertDialogManager();
    private SpacesItemDecoration rvSpaceDecoration;
    private FloatingActionButton fabViewAll, fabGroup;
    /**
     * The button the scroll listener hides and shows. It always points at the switch to the mode
     * not currently shown.
     */
    private FloatingActionButton currentFab;
    /**
     * Stepped once per built item and reset to 0 once it passes 3, so after each step it holds 1
     * to 4.
     */
    private int resIdPosition;
    private int columnWidth;
    /**
     * True shows the flat WallpaperAdapter grid, and false shows the CategoryAdapter list.
     */
    private boolean noGrouping;

    private int modeFilter;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Typed as Object because prepareNative inserts native ad ViewGroups between the Content
     * items.
     */
    private ArrayList<Object> listContents;

    private ContentController contentController;

    private SwipeRefreshLayout swipeContainer;

    private AdsAssistants adsAssistants;
    private AdsObj adsObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listcontent2, container, false);
        setHasOptionsMenu(true);
        this.act = (MainActivity) getActivity();
        contentController = new ContentController(act);

        // Ads component
        adsAssistants = new AdsAssistants(getActivity());
        adsObj = adsAssistants.getSessionAdsObj();

        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh clears the whole list and reloads the asset from the start.
                fetchData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        listContents = new ArrayList<>();
        rvWallpaper = view.findViewById(R.id.rv_wallpaper);

        // Configure fab
        int margin = getResources().getDimensionPixelSize(R.dimen.spacing);
        rvSpaceDecoration = new SpacesItemDecoration(margin);
        fabViewAll = view.findViewById(R.id.fab_viewAll);
        fabGroup = view.findViewById(R.id.fab_grouping);


        // Both buttons stay hidden until displayData knows how many categories were loaded.
        fabViewAll.hide();
        fabGroup.hide();
        // The screen starts grouped, so the button first offered is the one that switches to the
        // flat view.
        currentFab = fabViewAll;

        fabViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the flat view. The banner is cleared because prepareNative later
                // either inserts native ads or shows the banner again.
                noGrouping = true;
                // clear banner
                act.clearAdsBanner();
                fabViewAll.hide();
                // From now on, scrolling shows the button that returns to grouping.
                currentFab = fabGroup;
                fetchData();
                Toast.makeText(act, getString(R.string.view_all), Toast.LENGTH_SHORT).show();
                act.updateTabTitle(getString(R.string.tabs_title_1));
            }
        });

        fabGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noGrouping = false;
                // clear banner
                act.clearAdsBanner();
                fabGroup.hide();
                currentFab = fabViewAll;
                fetchData();
                Toast.makeText(act, getString(R.string.group_all), Toast.LENGTH_SHORT).show();
                act.updateTabTitle(getString(R.string.tabs_title_1_category));
                // In grouped mode prepareNative is not called, so the banner is shown here
                // directly.
                act.showAdsBanner();
            }
        });

        listContents = new ArrayList<>();
        // The first load starts as soon as the view is built, in grouped mode because noGrouping
        // starts false.
        fetchData();
        initReceiver();


        return view;
    }

    private void displayData() {
        List<Category> listCategories = ContentDataset.getInstance().getListCategories();
        // With one category or none, grouping adds nothing, so the flat view is forced.
        if (listCategories.size() > 1) {
            currentFab.show();
        } else {
            noGrouping = true;
            currentFab.hide();
        }

        // Each display replaces the listener set by the one before, so one listener toggles the
        // button.
        rvWallpaper.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll (dy > 0) hides the button and an upward scroll brings it back,
                // and each call changes visibility only when needed.
                if (dy > 0 && currentFab.getVisibility() == View.VISIBLE) {
                    currentFab.hide();
                } else if (dy < 0 && currentFab.getVisibility() != View.VISIBLE) {
                    currentFab.show();
                }
            }
        });

        // Check if has more than one category and grouping is on
        if (listCategories.size() > 1 && !noGrouping) {
            List<Content> categoryContents = new ArrayList<>();
            Content dummyContent;
            Category categoryItem;
            resIdPosition = 0;
            // Each category becomes a placeholder Content whose name is the category name, whose
            // path is the category image, and whose category is the app name; its Id stays 0.
            for (int catIdx = 0; catIdx < listCategories.size(); catIdx++) {
                if (resIdPosition > 3) resIdPosition = 0;
                categoryItem = listCategories.get(catIdx);
                dummyContent = new Content();
                dummyContent.setName(categoryItem.getName());
                dummyContent.setPath(categoryItem.getImageName());
                dummyContent.setCategory(getString(R.string.app_name));

                if (categoryItem.getImageName() != null) {
                    dummyContent.setContentImage(categoryItem.getImageName());
                }

                resIdPosition++;
                categoryContents.add(dummyContent);
            }
            // The loaded wallpapers are swapped out for the category rows, and they remain
            // available through ContentDataset.insertAllContent.
            listContents.clear();
            listContents.addAll(categoryContents);
        }

        rvWallpaper.setVisibility(View.VISIBLE);
        if (!noGrouping)
            act.updateTabTitle(getString(R.string.tabs_title_1_category));

        if (noGrouping) {
            // Native ads are placed only in the flat grid. prepareNative either inserts them into
            // listContents before the adapter is built or falls back to the banner.
            prepareNative();
        }
        displayImageGridView();
        // Each mode offers the button that leads to the other mode.
        if (noGrouping) {
            fabGroup.show();
            fabViewAll.hide();
        } else {
            fabViewAll.show();
            fabGroup.hide();
        }

        // With exactly one category there is nothing to switch, so both buttons are hidden.
        if (listCategories.size() == 1) {
            fabGroup.hide();
            fabViewAll.hide();
        }
    }

    private void displayImageGridView() {
        rvWallpaper.setVisibility(View.VISIBLE);
        if (noGrouping) {
            // The adapter holds the same list object, so later clears and notifies in refreshList
            // reach it.
            adapterWallpaper = new WallpaperAdapter(act, listContents, adsAssistants, adsObj);
            adapterWallpaper.setActionClicked(new WallpaperAdapter.ActionLatestOnClicked() {
                @Override
                public void run(final Content wallpaperItem, int position, ImageView ivWallpaper) {
                    act.actionItemClicked(new ActionClickItem() {
                        @Override
                        public void runClick() {
                            Intent intent = new Intent(act, WallpaperActivity.class);
                            intent.putExtra(Constant.KEY_CONTENT, wallpaperItem);
                            // Only image wallpapers get a shared-element transition from the
                            // tapped thumbnail, while GIF, video and unmatched types start the
                            // activity plainly.
                            if (wallpaperItem.getWpType() == Constant.WP_TYPE_IMAGE) {

                                // shared element transition only with AdMob active
                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(act, ivWallpaper, ViewCompat.getTransitionName(ivWallpaper));
                                if (act.getAdsObj().getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
                                    // Request code 1 marks the wallpaper screen, and request code
                                    // 11 below marks the category screen.
                                    act.startActivityForResult(intent, 1, options.toBundle());
                                } else {
                                    act.startActivityForResult(intent, 1);
                                }
                            } else {
                                act.startActivityForResult(intent, 1);
                            }
                        }
                    });
                }
            });
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(ContentConfig.NUMBER_OF_COLUMN, StaggeredGridLayoutManager.VERTICAL);
            rvWallpaper.setLayoutManager(staggeredGridLayoutManager);

            rvWallpaper.setHasFixedSize(true);
            rvWallpaper.setAdapter(adapterWallpaper);
        } else {
            adapterCategory = new CategoryAdapter(act, listContents, adsAssistants, adsObj, new CategoryAdapter.ListenerItemClicked() {
                @Override
                public void onCategoryClicked(final Content categoryItem) {
                    act.actionItemClicked(new ActionClickItem() {
                        @Override
                        public void runClick() {
                            // The category name becomes the title of the sub-list, and the
                            // placeholder Content travels with it as a Parcelable extra.
                            String query = categoryItem.getName();
                            Intent intent = new Intent(getActivity(), SubListContentActivity.class);
                            intent.putExtra(Constant.KEY_TITLE_CATEGORY, query);
                            intent.putExtra(Constant.KEY_CONTENT, categoryItem);
                            act.startActivityForResult(intent, 11);
                        }
                    });

                }
            });

            rvWallpaper.setLayoutManager(new LinearLayoutManager(act));
            // In list mode the spacing decoration is removed whenever any decoration is present.
            if (rvWallpaper.getItemDecorationCount() > 0)
                rvWallpaper.removeItemDecoration(rvSpaceDecoration);
            rvWallpaper.setHasFixedSize(true);
            rvWallpaper.setAdapter(adapterCategory);
        }

        // With no item animator, rebinding after a notify shows no change animations.
        rvWallpaper.setItemAnimator(null);
    }

    @Override
    public void setCurrentListContent(ArrayList<Content> currentListContent) {

    }

    private void initReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(act);
    }

    /**
     * Clears the shared list and notifies the adapter for the current mode, so the old rows
     * disappear before the reload finishes.
     */
    private void refreshList() {
        listContents.clear();
        if (noGrouping && adapterWallpaper != null) {
            adapterWallpaper.notifyDataSetChanged();
        } else if (adapterCategory != null) {
            adapterCategory.notifyDataSetChanged();
        }
    }

    /***
     * Clear the list and load the content data again
     */

    private void fetchData() {
        refreshList();
        // doInBackground reads ContentConfig.FILE_JSON_NAME from the assets and does not use the
        // URL passed here.
        new FetchDataTask().execute(ContentConfig.URL_FILE_DATA_JSON_ONLINE);
        // The swipe spinner stops at once, and the task's progress dialog shows the loading state
        // instead.
        swipeContainer.setRefreshing(false);
    }

    /**
     * Reading happens on a background thread, while parsing and all list and view updates happen
     * on the main thread in onPostExecute.
     */
    private class FetchDataTask extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog; // Prgress Bar for Processing...

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //creating new progress bar and setting its attributes..
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // content json is read from the app assets
                InputStream inputStream = getActivity().getAssets().open(ContentConfig.FILE_JSON_NAME);

                // The buffer is sized from available(), and the file is decoded as UTF-8 from that
                // single read.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                String jsonStr = new String(buffer, "UTF-8");


                return jsonStr;
            } catch (IOException ex) {
                ex.printStackTrace();
                // A null result sends onPostExecute to the connection-error toast and dialog.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // closing the progress bar
            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A fragment left while loading has no activity; its next view loads again.
            if (!isAdded()) return;
            // the json is returned result convert into the List. so that we can iterate data one by one.
            ArrayList<Content> loadedContents = new ArrayList<>();
            // A null or empty file skips parsing and shows the error instead.
            if (result != null && result.length() != 0) {

                try {
                    JSONObject jobj = new JSONObject(result);

                    JSONArray jsonarray = jobj.getJSONArray(Constant.JSONARRAY_NAME);
                    // x indexes the array and y runs one ahead as the Id, so the entry at x = 2
                    // gets Id 3.
                    for (int x = 0, y = 1; x < jsonarray.length(); x++, y++) {
                        if (resIdPosition > 3) resIdPosition = 0;
                        JSONObject objContent = jsonarray.getJSONObject(x);
                        String path = objContent.getString(Constant.JSONARRAY_CONTENTPATH);
                        String pathThumb = null;
                        if (objContent.has(Constant.JSONARRAY_CONTENTPATH_THUMB)) {
                            pathThumb = objContent.getString(Constant.JSONARRAY_CONTENTPATH_THUMB);
                        }

                        int wpType = 0;
                        // The match is case-sensitive: "a.png" becomes an image, "b.mp4" a video,
                        // and "c.JPG" or "d.webp" stays 0.
                        if (path.endsWith(".jpg") || path.endsWith(".png")) {
                            wpType = Constant.WP_TYPE_IMAGE;
                        } else if (path.endsWith(".gif")) {
                            wpType = Constant.WP_TYPE_GIF;
                        } else if (path.endsWith(".mp4")) {
                            wpType = Constant.WP_TYPE_VIDEO;
                        }

                        // A path not starting with "http" is treated as an asset and prefixed with
                        // Constant.PATH_ASSET. The thumbnail is prefixed only in that case.
                        if (!path.startsWith("http")) {
                            path = Constant.PATH_ASSET + path;
                            if (pathThumb != null) {
                                pathThumb = Constant.PATH_ASSET + pathThumb;
                            }
                        }

                        String category = objContent.getString(Constant.JSONARRAY_CONTENTCATEGORY);

                        String categoryImg;
                        // An explicit category image is prefixed unless it is an http or https
                        // URL. A missing or null one falls back to the already-prefixed thumbnail,
                        // then to the path.
                        if (!objContent.isNull(Constant.JSONARRAY_CONTENTCATEGORY_IMG)) {
                            categoryImg = objContent.getString(Constant.JSONARRAY_CONTENTCATEGORY_IMG);
                            if (categoryImg != null
                                    && !(categoryImg.startsWith("http://") || categoryImg.startsWith("https://"))) {
                                categoryImg = Constant.PATH_ASSET + categoryImg;
                            }
                        } else {
                            if (pathThumb != null) {
                                categoryImg = pathThumb;
                            } else {
                                categoryImg = path;
                            }

                        }

                        Content tempContent = new Content();
                        tempContent.setId(y);
                        tempContent.setPath(path);
                        tempContent.setPathThumb(pathThumb);
                        // Capitalizes the first letter, so "animals" becomes "Animals". An empty
                        // category string makes substring throw, which the JSONException handler
                        // does not catch.
                        tempContent.setCategory(category.substring(0, 1).toUpperCase() + category.substring(1));
                        tempContent.setCategoryImage(categoryImg);
                        tempContent.setWpType(wpType);

                        resIdPosition++;

                        // Every item reports its category and image to the shared dataset, once
                        // per item.
                        ContentDataset.getInstance().addCategoryList(tempContent.getCategory(), tempContent.getCategoryImage());
                        loadedContents.add(tempContent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dataset gets the raw wallpapers before displayData possibly replaces
                // listContents with category rows.
                ContentDataset.getInstance().insertAllContent(loadedContents);

                listContents.clear();
                listContents.addAll(loadedContents);
                displayData();

            } else {
                showToast("Server Connection Error");
                alert.showAlertDialog(getActivity(), "Server Connection Error", "May Server Under Maintaines Or Low Network", false);
            }

        }
    }

    /**
     * Extracts a frame from a video off the main thread. Any Throwable leaves the bitmap null, and
     * setting null clears the ImageView.
     */
    private class BitmapThumbnailTask extends AsyncTask<String, String, Bitmap> {
        private ImageView ivWallpaper;
        private SpinKitView spinkitProgress;

        public BitmapThumbnailTask(ImageView ivWallpaper, SpinKitView spinkitProgress) {
            this.ivWallpaper = ivWallpaper;
            this.spinkitProgress = spinkitProgress;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                bitmap = Utils.retrieveVideoFrameFromVideo(strings[0]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap thumbnail) {
            if (spinkitProgress != null)
                spinkitProgress.setVisibility(View.GONE);
            ivWallpaper.setImageBitmap(thumbnail);
        }
    }

    /***
     * Show toast message in here
     *
     * @param msg is a string contain message
     */

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


    /***
     * This function will list all of file in asset folder of app
     *
     * @param path is path of asset folder to scanning all files
     */

    private boolean listAssetFiles(String path) {

        String[] list;
        try {
            list = getActivity().getAssets().list(path);
            // The asset listing gives a folder its entries, so a path with no entries is handled
            // as a file.
            if (list.length > 0) {
                // This is a folder

                for (String file : list) {
                    if (!listAssetFiles(path + "/" + file))
                        return false;
                }
            } else {
                // This is a file
                if (path.contains(".html")) {
                    if (resIdPosition > 3) resIdPosition = 0;

                    Content tempContent = new Content();
                    tempContent.setPath(path);
                    tempContent.setName(path.replace("/", "").replace(".html", ""));
                    tempContent.setCategory(getString(R.string.app_name));

                    resIdPosition++;
                    listContents.add(tempContent);


                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    public void doFilter(int mode) {
        // The mode is stored in modeFilter and not read by the shown list code.
        modeFilter = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /***
     * Admob ads component for native ads
     */

    private void prepareNative() {
        // native
        if (adsAssistants.isShowNativeAds() && listContents.size() > adsObj.getMAX_ITEM_SHOW_LISTNATIVE()) {
            // The list grows as ads are inserted, and i <= size also allows a slot at the very
            // end. With ITEM_PER_AD 5 and 12 items, ads land at 5 and 10 and the loop stops at 15
            // > 14, leaving 5 items before the first ad and 4 between ads.
            for (int i = 0; i <= listContents.size(); i += adsObj.getITEM_PER_AD()) {
                if (i > 0) {
                    ViewGroup viewGroup = (LinearLayout) getLayoutInflater()
                            .inflate(R.layout.listcontent_item_adnative2, null);
                    listContents.add(i, viewGroup);
                }
            }
            // do setup native
            adsAssistants.setUpAndLoadNativeExpressAds(act, rvWallpaper, listContents);
        } else {
            act.showAdsBanner();
        }

    }

}
