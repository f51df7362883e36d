/*
 * Tests two wallpaper engines under Robolectric, driving each the way the system would. Each test
 * copies a bundled asset to the file the engine will read and builds the engine with setupService
 * and onCreateEngine. It then hands the engine a RecordingHolder and calls onSurfaceCreated and
 * onVisibilityChanged in turn. The GIF test tells drawn frames apart by the top-left pixel of each
 * bitmap. The video test catches the engine's MediaPlayer through ShadowMediaPlayer's create
 * listener and checks its state at each lifecycle step.
 */
package com.dorrelin.unicornhd.services;

import static com.dorrelin.unicornhd.TestSupport.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.util.HelperPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServicesTest {
    /**
     * Shared by saveAsset and both tests for assets, files, cache and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A surface whose canvas records the colour of each frame drawn on it. */
    private static class RecordingHolder implements SurfaceHolder {
        final List<Integer> frames = new ArrayList<>();
        /**
         * Only drawBitmap is overridden, so frames grows by one per bitmap draw; the 180x320
         * backing bitmap matches getSurfaceFrame.
         */
        private final Canvas canvas = new Canvas(Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // The test tells frames apart by this single pixel of the source bitmap, not by
                // the whole image.
                frames.add(bitmap.getPixel(0, 0));
            }
        };

        /**
         * Both lock methods hand back the same canvas and unlockCanvasAndPost does nothing, so
         * only the drawBitmap calls are observed.
         */
        @Override public Canvas lockCanvas() { return canvas; }
        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 180, 320); }
        @Override public boolean isCreating() { return false; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    private File saveAsset(String asset, File file) throws Exception {
        // The parent folder is created first because the video target sits in a subfolder of the
        // cache dir that may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), app.getAssets().open(asset).readAllBytes());
        return file;
    }

    @Test
    public void gifEngineDrawsEachFrameWhileVisibleOnly() throws Exception {
        File gif = saveAsset("wallpapers/unicorn_sparkle.gif", new File(app.getFilesDir(), "Unicorn_unicorn_sparkle.gif"));
        // The GIF engine finds its file through this stored path, so it must be set before the
        // engine is created.
        HelperPref.setWallpaperName(app, gif.getPath());
        WallpaperService.Engine engine = Robolectric.setupService(MaterialLiveWallpaperService.class).onCreateEngine();
        RecordingHolder holder = new RecordingHolder();

        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        // Checked with no runFor call in between, so the first frame must be drawn at once when
        // the engine becomes visible.
        assertEquals(Color.parseColor("#CE93D8"), (int) holder.frames.get(0));
        // After 550 ms of runFor the engine must have drawn a second, differently coloured frame.
        runFor(550);
        assertEquals(Color.parseColor("#FFF59D"), (int) holder.frames.get(1));

        engine.onVisibilityChanged(false);
        // Frames drawn so far; 2000 ms later the count must be unchanged, proving the engine stops
        // drawing once hidden.
        int drawn = holder.frames.size();
        runFor(2000);
        assertEquals(drawn, holder.frames.size());
    }

    @Test
    public void videoEnginePlaysTheSavedVideoMutedAndLoopingWhileVisible() throws Exception {
        File video = saveAsset("wallpapers/rainbow_flow.mp4",
                new File(app.getCacheDir(), app.getString(R.string.app_name) + "/video_wp.mp4"));
        // Every data source gets a 1000 ms duration and zero preparation delay, so preparing the
        // player needs no extra time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The engine's player is otherwise out of reach, so each created player is collected here;
        // the first one is the engine's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallpaper.class).onCreateEngine();
        RecordingHolder holder = new RecordingHolder();

        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // The engine must play the file written above, compared as a DataSource built from its
        // absolute path.
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(players.get(0).isLooping());
        // Zero on both channels means the video plays muted.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(0f, player.getRightVolume(), 0f);

        engine.onVisibilityChanged(false);
        // Hiding the wallpaper pauses the player; destroying the surface then releases it, leaving
        // the shadow in END.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        engine.onSurfaceDestroyed(holder);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
