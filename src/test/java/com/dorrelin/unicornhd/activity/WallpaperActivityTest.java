/*
 * Opens WallpaperActivity on the shipped wallpaper contents and checks each action on its bar:
 * showing the image and the back animation, playing video on a surface, toggling favourites with
 * their list broadcast, sharing, downloading, setting home or lock wallpapers, and handing GIFs
 * and videos to the live-wallpaper services. Every media player created is recorded in players, so
 * video tests can inspect the newest one. Storage actions need WRITE_EXTERNAL_STORAGE granted
 * first. unreadable() supplies content whose asset path is not shipped, which drives the failure
 * toasts.
 */
package com.dorrelin.unicornhd.activity;

import static com.dorrelin.unicornhd.TestSupport.runFor;
import static com.dorrelin.unicornhd.TestSupport.shippedContents;
import static com.dorrelin.unicornhd.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.services.MaterialLiveWallpaperService;
import com.dorrelin.unicornhd.services.VideoLiveWallpaper;
import com.dorrelin.unicornhd.util.DatabaseHandler;
import com.dorrelin.unicornhd.util.HelperPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    /**
     * Indexes into the shipped contents list: 0 is an image, 2 a GIF and 4 a video, so the tests
     * depend on the order shippedContents returns.
     */
    private static final int IMAGE = 0, GIF = 2, VIDEO = 4;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in setUp in creation order, so the last entry is always
     * the most recently created player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private List<Content> contents;

    @Before
    public void setUp() {
        contents = shippedContents();
        // Every data source reports a 1000 ms duration and no preparation delay, so players can be
        // prepared and started straight away.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Passes the content as the KEY_CONTENT extra, then runs the looper for 1500 ms so loading and
     * entry animations finish before the views are checked.
     */
    private WallpaperActivity open(Content content) {
        Intent intent = new Intent(app, WallpaperActivity.class).putExtra(Constant.KEY_CONTENT, content);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        runFor(1500);
        return activity;
    }

    /**
     * Image content whose asset path names a file that is not shipped, so any read of it fails; id
     * 99 and the category keep the other fields filled.
     */
    private Content unreadable() {
        Content content = new Content();
        content.setId(99);
        content.setCategory("Unicorn");
        content.setPath("file:///android_asset/wallpapers/missing.jpg");
        content.setWpType(Constant.WP_TYPE_IMAGE);
        return content;
    }

    private byte[] asset(String name) throws IOException {
        return app.getAssets().open(name).readAllBytes();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Public copy location: a folder named after the app under external storage, where both
     * download and share write their files.
     */
    private File publicCopy(String name) {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name);
    }

    @Test
    public void imageShowsInTheViewAndBackSlidesTheBarAwayBeforeClosing() throws Exception {
        WallpaperActivity activity = open(contents.get(IMAGE));
        ImageView wallpaper = activity.findViewById(R.id.iv_wallpaper);
        // The bitmap may be set after the looper run, so the test polls until a BitmapDrawable
        // appears.
        waitFor(() -> wallpaper.getDrawable() instanceof BitmapDrawable);
        assertTrue(wallpaper.getDrawable() instanceof BitmapDrawable);
        View buttons = activity.findViewById(R.id.layout_button);
        assertEquals(1f, buttons.getAlpha(), 0.01f);
        // Before back is pressed the button bar is fully opaque and laid out below the back bar
        // view.
        assertTrue(buttons.getTop() >= activity.findViewById(R.id.vw_back).getBottom());

        // Back does not finish at once: the bar fades to transparent first, and only after 1000 ms
        // of looper time is the activity finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        runFor(1000);
        assertEquals(0f, buttons.getAlpha(), 0.01f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoPlaysFromTheAssetOnTheSurfaceWithoutShare() {
        WallpaperActivity activity = open(contents.get(VIDEO));
        // Video content hides the share action.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_share).getVisibility());
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        // The fake holder raises no surface events by itself, so the test calls each registered
        // callback to simulate the surface being created.
        callbacks.forEach(callback -> callback.surfaceCreated(surface.getHolder()));
        runFor(100);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());

        // Destroying and recreating the surface must release the old player (END state) and start
        // a new one, which is the last entry in players.
        callbacks.forEach(callback -> callback.surfaceDestroyed(surface.getHolder()));
        callbacks.forEach(callback -> callback.surfaceCreated(surface.getHolder()));
        runFor(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void starAddsThenRemovesTheFavouriteAndTellsTheList() {
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(Constant.BROADCAST_REFRESH_LIST_FAV));
        DatabaseHandler db = new DatabaseHandler(app);
        Content gif = contents.get(GIF);
        // Favourites are looked up by category, underscore, id, for example Unicorn_ followed by
        // the GIF's id.
        String key = gif.getCategory() + "_" + gif.getId();

        // For content not yet favourited the star starts empty; each click toggles the icon and
        // the database row and sends one refresh broadcast.
        ImageView star = open(gif).findViewById(R.id.iv_fav);
        assertEquals(R.drawable.icon_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        runFor(100);
        assertEquals(R.drawable.icon_star_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavRowByName(key).size());
        assertEquals(1, broadcasts.size());

        // Opening the same content again reads the stored favourite, so the star starts filled and
        // a click removes the row.
        ImageView reopened = open(gif).findViewById(R.id.iv_fav);
        assertEquals(R.drawable.icon_star_fill, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        reopened.performClick();
        runFor(100);
        assertEquals(R.drawable.icon_star, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        assertEquals(0, db.getFavRowByName(key).size());
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void shareWritesAJpegAndOffersItThroughTheFileProvider() {
        grantStorage();
        WallpaperActivity activity = open(contents.get(IMAGE));
        activity.findViewById(R.id.layout_share).performClick();
        runFor(100);
        // Share wraps an ACTION_SEND intent in a chooser. Its stream is a content URI from the
        // app's file provider rather than a file path, and a non-empty JPEG copy is left in the
        // public folder.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dorrelin.unicornhd.fileprovider", stream.getAuthority());
        assertTrue(publicCopy("unicorn_pink.jpg").length() > 0);

        // When the image cannot be read, sharing shows share_error and starts no activity.
        WallpaperActivity broken = open(unreadable());
        broken.findViewById(R.id.layout_share).performClick();
        runFor(100);
        assertEquals(app.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    @Test
    public void downloadCopiesTheFileToTheAppFolderOrSaysItFailed() throws Exception {
        grantStorage();
        open(contents.get(IMAGE)).findViewById(R.id.layout_download).performClick();
        runFor(100);
        // Download copies the asset byte for byte into the public folder, and the toast names that
        // folder.
        assertArrayEquals(asset("wallpapers/unicorn_pink.jpg"), Files.readAllBytes(publicCopy("unicorn_pink.jpg").toPath()));
        assertEquals(app.getString(R.string.image_save_success) + " " + app.getString(R.string.app_name) + " folder",
                ShadowToast.getTextOfLatestToast());

        open(unreadable()).findViewById(R.id.layout_download).performClick();
        runFor(100);
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the set-wallpaper choice dialog and clicks the first child of the given option row. It
     * then runs 2100 ms so the work and dismissal complete, and checks that the dialog is gone and
     * the toast shows message.
     */
    private void chooseWallpaperTarget(WallpaperActivity activity, int option, int message) {
        activity.findViewById(R.id.layout_set_wallpaper).performClick();
        runFor(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) dialog.findViewById(option)).getChildAt(0).performClick();
        runFor(2100);
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageIsSetAsHomeLockOrBothWallpapers() throws Exception {
        WallpaperActivity activity = open(contents.get(IMAGE));
        ImageView wallpaper = activity.findViewById(R.id.iv_wallpaper);
        waitFor(() -> wallpaper.getDrawable() instanceof BitmapDrawable);
        // The shadow keeps a bitmap per flag; reset() between steps clears both, so each choice is
        // checked on its own.
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(activity));

        chooseWallpaperTarget(activity, R.id.menu_set_home_screen, R.string.msg_success);
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK));

        ShadowWallpaperManager.reset();
        chooseWallpaperTarget(activity, R.id.menu_set_lock_screen, R.string.msg_success);
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK));

        ShadowWallpaperManager.reset();
        chooseWallpaperTarget(activity, R.id.menu_set_both, R.string.msg_success);
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK));

        ShadowWallpaperManager.reset();
        // With an unreadable image the dialog still closes, but it reports msg_failed and no home
        // bitmap is set.
        chooseWallpaperTarget(open(unreadable()), R.id.menu_set_home_screen, R.string.msg_failed);
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * For GIF and video content the set-wallpaper click skips the dialog. It starts the
     * live-wallpaper change screen and finishes the activity, and the returned component names the
     * service to preview.
     */
    private ComponentName setLiveWallpaper(WallpaperActivity activity) {
        activity.findViewById(R.id.layout_set_wallpaper).performClick();
        runFor(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertTrue(activity.isFinishing());
        return intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    @Test
    public void gifAndVideoAreCopiedAndOfferedAsLiveWallpapers() throws Exception {
        grantStorage();
        WallpaperActivity gif = open(contents.get(GIF));
        assertEquals(MaterialLiveWallpaperService.class.getName(), setLiveWallpaper(gif).getClassName());
        // The GIF is copied into internal files as category_filename, and that path is saved
        // through HelperPref.
        File gifCopy = new File(app.getFilesDir(), "Unicorn_unicorn_sparkle.gif");
        assertArrayEquals(asset("wallpapers/unicorn_sparkle.gif"), Files.readAllBytes(gifCopy.toPath()));
        assertEquals(gifCopy.getPath(), HelperPref.getWallpaperName(app));

        WallpaperActivity video = open(contents.get(VIDEO));
        assertEquals(VideoLiveWallpaper.class.getName(), setLiveWallpaper(video).getClassName());
        // The video is copied under a fixed name into an app-named folder in the cache directory.
        File videoCopy = new File(app.getCacheDir(), app.getString(R.string.app_name) + "/video_wp.mp4");
        assertArrayEquals(asset("wallpapers/rainbow_flow.mp4"), Files.readAllBytes(videoCopy.toPath()));
    }

    @Test
    public void storageActionWaitsForThePermissionResultThenRuns() {
        // Without the permission, download only requests it with request code 10 and writes
        // nothing.
        WallpaperActivity activity = open(contents.get(IMAGE));
        activity.findViewById(R.id.layout_download).performClick();
        runFor(100);
        assertFalse(publicCopy("unicorn_pink.jpg").exists());
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);

        grantStorage();
        // Delivering a granted result for code 10 runs the pending download, so the file appears
        // without another click.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        runFor(100);
        assertTrue(publicCopy("unicorn_pink.jpg").exists());
    }
}
