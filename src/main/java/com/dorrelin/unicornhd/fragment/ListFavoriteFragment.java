/*
 * Shows the favourite wallpapers stored in the local database in a staggered grid, or a "no
 * favourites" text when there are none. onCreateView loads the rows with db.getAllData, calls
 * displayData and then registers refreshReceiver. A local broadcast with the refresh action
 * reloads the rows into the same list and redraws. Tapping an item opens WallpaperActivity for a
 * result. The shared database manager is closed on pause and when the view is destroyed, and the
 * receiver is unregistered at that point too.
 */
package com.dorrelin.unicornhd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.activity.BaseActivity;
import com.dorrelin.unicornhd.activity.WallpaperActivity;
import com.dorrelin.unicornhd.adapter.WallpaperAdapter;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.controller.ContentController;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.DatabaseHandler;
import com.dorrelin.unicornhd.util.FilterAction;

import java.util.ArrayList;

public class ListFavoriteFragment extends Fragment implements FilterAction {

	private BaseActivity act;
	private ArrayList<Object> allContents;
	private RecyclerView rvWallpaper;

	private WallpaperAdapter adapterWallpaper;
	private ContentController contentController;
	private TextView tvNoFavoriteData;
	private LocalBroadcastManager localBroadcastManager;
	private DatabaseHandler db;
	private DatabaseHandler.DatabaseManager dbManager;

	/**
	 * Clears and refills allContents in place instead of replacing it, then redraws. It only fires
	 * while registered, which is between onCreateView and onDestroyView.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			allContents.clear();
			allContents.addAll(db.getAllData());
			displayData();
		}
	};

	/**
	 * The receiver is registered on every onCreateView and unregistered in onDestroyView.
	 */
	private void initReceiver() {
		// Matches only the favourite-refresh action, and delivery stays inside this app's process.
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.BROADCAST_REFRESH_LIST_FAV);
		localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, container, false);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException; act is
		// later used for ads state and for starting activities.
		act = (BaseActivity) getActivity();
		contentController = new ContentController(act);
		setHasOptionsMenu(true);//add for activate menu option in fragment file
		//get components
		tvNoFavoriteData = view.findViewById(R.id.tvNoFavoriteData);
		rvWallpaper = view.findViewById(R.id.rv_wallpaper);
		//get db
		db = new DatabaseHandler(getActivity());
		// dbManager is the shared INSTANCE. It is initialised with the activity before the first
		// read, and the same instance is closed in onPause and onDestroyView.
		dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
		dbManager.init(getActivity());
		// allContents must be set before displayData, which reads its size.
		allContents = db.getAllData();
		displayData();
		// This registration is paired with the unregister call in onDestroyView, so each new view
		// registers once.
		initReceiver();
		//return
		return view;
	}

	/**
	 * Builds a new WallpaperAdapter over allContents on every call, so each refresh with data
	 * replaces the previous adapter.
	 */
	private void setListAdapter() {
		adapterWallpaper = new WallpaperAdapter(act, allContents, null, null);
		adapterWallpaper.setActionClicked(new WallpaperAdapter.ActionLatestOnClicked() {
			@Override
			public void run(Content item, int position, ImageView shared) {
				Intent intent = new Intent(act, WallpaperActivity.class);
				intent.putExtra(Constant.KEY_CONTENT, item);
				// Only image items get the shared-element transition, and only when the current
				// ads provider is ADS_ADMOB. Every other case starts the same activity with
				// request code 1 and no options.
				if (item.getWpType() == Constant.WP_TYPE_IMAGE) {
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
							shared, ViewCompat.getTransitionName(shared));
					if (act.getAdsObj().getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
						act.startActivityForResult(intent, 1, options.toBundle());
					} else {
						act.startActivityForResult(intent, 1);
					}
				} else {
					act.startActivityForResult(intent, 1);
				}
			}
		});
		// The column count comes from ContentConfig.NUMBER_OF_COLUMN, and items stack vertically.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(ContentConfig.NUMBER_OF_COLUMN, StaggeredGridLayoutManager.VERTICAL);
		rvWallpaper.setLayoutManager(staggeredGridLayoutManager);
		rvWallpaper.setHasFixedSize(true);
		rvWallpaper.setAdapter(adapterWallpaper);
	}

	private void displayData() {
		// An empty list shows the text and hides the grid with INVISIBLE, which keeps its layout
		// space. In this case the adapter is not rebuilt.
		if (allContents.size() == 0) {
			tvNoFavoriteData.setVisibility(View.VISIBLE);
			rvWallpaper.setVisibility(View.INVISIBLE);
		} else {
			tvNoFavoriteData.setVisibility(View.INVISIBLE);
			rvWallpaper.setVisibility(View.VISIBLE);
			setListAdapter();
		}
	}

	@Override
	public void onDestroyView() {
		// A later refresh broadcast would otherwise reach views of a destroyed layout.
		localBroadcastManager.unregisterReceiver(refreshReceiver);
		// The check avoids a second close, because onPause has normally run before this.
		if (!dbManager.isDatabaseClosed()) {
			dbManager.closeDatabase();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the shared manager each time the fragment leaves the foreground.
		if (!dbManager.isDatabaseClosed()) {
			dbManager.closeDatabase();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Both FilterAction callbacks are no-ops here, so the list passed in is ignored and filtering
	 * has no effect.
	 */
	@Override
	public void setCurrentListContent(ArrayList<Content> realLatestContents) {

	}

	@Override
	public void doFilter(int id) {

	}
}
