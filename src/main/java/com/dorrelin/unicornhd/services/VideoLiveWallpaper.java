/*
 * A live wallpaper that loops a cached video, muted, on the wallpaper surface. A MediaPlayer is
 * created and prepared when the surface appears, started or paused as visibility changes, and
 * released when the surface or engine goes away. releasePlayer nulls the field, so visibility
 * changes and repeated teardown do nothing once the player is gone.
 */
package com.dorrelin.unicornhd.services;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dorrelin.unicornhd.R;

import java.io.File;
import java.io.IOException;

/**
 * Live wallpaper that plays, muted and looping, the video that WallpaperActivity saved as
 * cacheDir/<app_name>/video_wp.mp4.
 */
public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The subfolder name is the app_name string resource, so the file must be saved under
            // that same folder.
            File video = new File(getCacheDir(), getString(R.string.app_name) + "/video_wp.mp4");
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(video.getAbsolutePath());
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                // prepare blocks until the source is ready, so start needs no prepared callback.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file is missing or unreadable, no player is left, and later visibility
                // changes return early.
                releasePlayer();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) return;
            if (visible) mediaPlayer.start();
            else mediaPlayer.pause();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            releasePlayer();
            super.onDestroy();
        }

        private void releasePlayer() {
            if (mediaPlayer != null) {
                // After release a MediaPlayer cannot be reused, so the field is cleared along with
                // it.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
