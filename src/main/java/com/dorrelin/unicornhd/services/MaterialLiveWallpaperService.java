/*
 * Plays a saved GIF as a live wallpaper. Each engine decodes the file named by HelperPref when its
 * surface is created. drawFrame then paints one frame stretched over the canvas and reschedules
 * itself on the main looper after that frame's delay. Visibility starts and stops this loop.
 * Surface or engine teardown clears the flag and the pending callback, so no frame is scheduled
 * afterward.
 */
package com.dorrelin.unicornhd.services;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.dorrelin.unicornhd.util.HelperPref;
import com.dorrelin.unicornhd.util.Utils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Live wallpaper that plays the GIF saved at HelperPref's path, frame by frame while visible,
 * scaled to the surface.
 */
public class MaterialLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    private class GifEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance lets removeCallbacks find and cancel whatever postDelayed
         * queued.
         */
        private final Runnable drawFrame = this::drawFrame;
        private SurfaceHolder surfaceHolder;
        private GifDecoder gifDecoder;
        private boolean visible;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
            String path = HelperPref.getWallpaperName(MaterialLiveWallpaperService.this);
            // If no path is saved or the file cannot be read, gifDecoder stays null and drawFrame
            // draws nothing.
            byte[] gif = path == null ? null : Utils.readFileToByte(MaterialLiveWallpaperService.this, new File(path));
            if (gif != null) {
                gifDecoder = new StandardGifDecoder(
                        new GifBitmapProvider(Glide.get(MaterialLiveWallpaperService.this).getBitmapPool()),
                        new GifHeaderParser().setData(gif).parseHeader(), ByteBuffer.wrap(gif));
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Showing draws a frame at once, which also starts the chain of delayed redraws.
            if (visible) drawFrame();
            else handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            visible = false;
            handler.removeCallbacks(drawFrame);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            visible = false;
            handler.removeCallbacks(drawFrame);
            super.onDestroy();
        }

        private void drawFrame() {
            // Dropping any queued frame first keeps only one chain running, even when visibility
            // turns on twice in a row.
            handler.removeCallbacks(drawFrame);
            if (gifDecoder == null || surfaceHolder == null) return;
            // advance steps the decoder's frame index, and getNextFrame renders the frame at that
            // index.
            gifDecoder.advance();
            Bitmap frame = gifDecoder.getNextFrame();
            Canvas canvas = surfaceHolder.lockCanvas();
            // lockCanvas can return null while the surface is unavailable. In that case the frame
            // is skipped but the schedule still continues.
            if (canvas != null) {
                if (frame != null) {
                    // A null source rect with a full-canvas destination stretches the whole frame
                    // to the surface, ignoring its aspect ratio.
                    canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // The next draw waits the GIF's own delay for the following frame, in milliseconds.
            // Once the wallpaper is hidden, the chain ends here.
            if (visible) handler.postDelayed(drawFrame, gifDecoder.getNextDelay());
        }
    }
}
