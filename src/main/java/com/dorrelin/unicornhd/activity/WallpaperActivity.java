/*
 * Shows one wallpaper item from the launching intent full screen and offers favorite, share,
 * download and set-as-wallpaper actions on it. Video items play in a looping MediaPlayer on the
 * SurfaceView, and all other items are loaded into ivWallpaper by Glide. Actions that write to
 * storage go through runActionWithPermission, which parks the action in actionGrantedPermission so
 * that onRequestPermissionsResult can run it after the permission dialog. Image items are set from
 * the bitmap already on screen, while the other types are first copied by downloadImage and then
 * handed to the system live wallpaper picker. The favorite key "category_id" is computed once by
 * checkIsFav and reused by actionFavorite, and leaving the screen waits for the button bar's
 * slide-down animation.
 */
package com.dorrelin.unicornhd.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.action.ActionClickItem;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.services.MaterialLiveWallpaperService;
import com.dorrelin.unicornhd.services.VideoLiveWallpaper;
import com.dorrelin.unicornhd.util.DatabaseHandler;
import com.dorrelin.unicornhd.util.HelperPref;
import com.dorrelin.unicornhd.util.ItemAnimation;
import com.dorrelin.unicornhd.util.Utils;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class WallpaperActivity extends BaseActivity {

    public interface BackPressCallback {
        void done();
    }

    /**
     * Deferred work that needs the storage permission; it is held in actionGrantedPermission until
     * the permission result arrives.
     */
    private interface ActionGrantedPermission {
        void run();
    }

    private ImageView ivWallpaper;
    private View layoutButton;
    /**
     * Request code that onRequestPermissionsResult matches; results for any other code never run
     * the pending action.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 10;
    /**
     * Set on every runActionWithPermission call, so only the most recent requested action can run
     * after the permission dialog.
     */
    private ActionGrantedPermission actionGrantedPermission;
    /**
     * Dialog shown while initWallpaperSetter downloads; onPostExecute nulls it after dismissing so
     * it is dismissed only once.
     */
    private ProgressDialog pDialogClickSetWallpaper;
    private SpinKitView spinkitProgress;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private View linearProgress;
    /**
     * Created on the VideoAsyncTask worker thread, which first releases the one before, and released
     * and nulled in onDestroy, but only for video items.
     */
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnPreparedListener mediaPlayerCallback;
    private SurfaceHolder.Callback surfaceHolderCallback;
    private Content wallpaperSelected;
    /**
     * File name inside mainDirectory, built by initWallpaperSetter; downloadImage reads it to
     * write the persistent copy, so it must be set before a private non-video download.
     */
    private String wallpaperFileName;
    /**
     * titleContent is the favorite key set by checkIsFav; filePathOnAssets is the asset-relative
     * path, set by VideoAsyncTask or lazily by downloadImage.
     */
    private String titleContent, filePathOnAssets;
    private boolean hasActiveHolder;
    private RelativeLayout layoutMain;
    private DatabaseHandler db;
    private ImageView ivFav;
    /**
     * Raw content path taken once in onCreate; unlike getClearPath, spaces are not encoded here.
     */
    private String wallpaperURL;
    /**
     * App-private files directory where wallpaper copies stay between runs, so a later set can
     * skip the download when the file already exists.
     */
    private File mainDirectory;
    /**
     * Last file written by downloadImage; SaveTask hands its path to the media scanner.
     */
    private File fileOutputDownload;

    private final int writeStorageRequest = 2;

    /**
     * duration wallpapers animate
     */
    private static final long DURATION_IN_BOTTOM_UP = 200L;

    /**
     * Dialog used by dialogSetWallpaper; it is dismissed by a delayed runnable 2000 ms after the
     * wallpaper is set.
     */
    private ProgressDialog progressDialog;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        db = new DatabaseHandler(this);
        // Precondition: the intent must carry a Content under "key_content"; every later step
        // reads its path, type, category and id.
        wallpaperSelected = getIntent().getParcelableExtra(Constant.KEY_CONTENT);
        wallpaperURL = wallpaperSelected.getPath();
        mainDirectory = getFilesDir();

        layoutMain = findViewById(R.id.layout_main);
        ivWallpaper = findViewById(R.id.iv_wallpaper);
        linearProgress = findViewById(R.id.linear_progress);
        surfaceView = findViewById(R.id.surface_view);
        spinkitProgress = findViewById(R.id.spinkit_progress);
        ivFav = findViewById(R.id.iv_fav);

        // Video items render on the SurfaceView, and loading starts only once the surface exists,
        // because surfaceCreated launches VideoAsyncTask.
        if (wallpaperSelected.getWpType() == Constant.WP_TYPE_VIDEO) {
            linearProgress.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            spinkitProgress.setVisibility(View.VISIBLE);

            // Must run before addCallback, which would otherwise register a null
            // surfaceHolderCallback.
            initCallback();
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
        } else {
            surfaceView.setVisibility(View.GONE);
            spinkitProgress.setVisibility(View.GONE);
            linearProgress.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.VISIBLE);
            String clearPath = getClearPath();
            Glide.with(this)
                    .load(clearPath)
                    .into(ivWallpaper);
        }

        if (wallpaperSelected.getWpType() == Constant.WP_TYPE_VIDEO) {
            // Sharing is hidden for video because ShareTask can only decode a still bitmap.
            findViewById(R.id.layout_share).setVisibility(View.GONE);
        }

        checkIsFav();

        layoutButton = findViewById(R.id.layout_button);
        // The button bar starts fully transparent and is revealed 1200 ms later by ItemAnimation.
        layoutButton.setAlpha(0);

        new Handler().postDelayed(() -> ItemAnimation.animate(layoutButton, -1, ItemAnimation.BOTTOM_UP), 1200);

        // The back view goes through onBackPressed so it plays the same exit animation as the
        // system back key.
        findViewById(R.id.vw_back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Returns the path with every space replaced by "%20" when it starts with "http"; any other
     * path is returned as is.
     */
    private String getClearPath() {
        return wallpaperSelected.getPath().startsWith("http")
                ? wallpaperSelected.getPath().replace(" ", "%20")
                : wallpaperSelected.getPath();
    }

    private void initCallback() {
        // The prepared listener simply starts playback on the player built by VideoAsyncTask.
        mediaPlayerCallback = mediaPlayer -> mMediaPlayer.start();

        surfaceHolderCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Each surface creation launches a new VideoAsyncTask, which releases the previous
                // MediaPlayer, builds a fresh one and stores it in mMediaPlayer.
                new VideoAsyncTask().execute("");
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only video items ever create a player, so other types skip the release.
        if (wallpaperSelected.getWpType() == Constant.WP_TYPE_VIDEO)
            releaseMediaPlayer();
    }

    /**
     * After the first call, the null check and reset to null make repeated calls do nothing.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Builds and prepares the player off the UI thread, bound to surfaceHolder, and loops it;
     * onPostExecute hides the spinner whether or not preparation worked.
     */
    private class VideoAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            releaseMediaPlayer();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDisplay(surfaceHolder);

            try {
                String path = wallpaperSelected.getPath();
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    mMediaPlayer.setDataSource(wallpaperSelected.getPath());
                } else {
                    filePathOnAssets = path.replace(Constant.PATH_ASSET, "");
                    // The asset descriptor points into the package file, so the offset and length
                    // are both needed.
                    AssetFileDescriptor descriptor = getAssets().openFd(filePathOnAssets);
                    long start = descriptor.getStartOffset();
                    long length = descriptor.getLength();
                    mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, length);
                    descriptor.close();
                }
                mMediaPlayer.setOnPreparedListener(mediaPlayerCallback);
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(true);
            } catch (IOException e) {
                // On failure the error is only printed; the spinner is still hidden and no
                // playback starts.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            spinkitProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_wallpaper_detail;
    }

    public void onFavoriteClicked(View view) {
        actionFavorite();
    }

    /**
     * ShareTask writes a JPEG to external storage before sharing, so it needs the write
     * permission.
     */
    public void onShareClicked(View view) {
        runActionWithPermission(() -> new ShareTask(this).execute(getClearPath()));
    }

    public void onSetAsWallpaperClicked(View view) throws IOException {
        actionItemClicked(new ActionClickItem() {
            @Override
            public void runClick() {
                // Image items on API 24 and up get a home/lock/both chooser, since the flag-taking
                // setBitmap exists only from that level; older devices get a yes/no dialog. Other
                // types need storage and go to the live wallpaper path.
                if (wallpaperSelected.getWpType() == Constant.WP_TYPE_IMAGE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogSetWallpaperOption();
                    } else {
                        dialogSetWallpaper();
                    }
                } else {
                    runActionWithPermission(WallpaperActivity.this::initWallpaperSetter);
                }
            }
        });
    }

    /**
     * Finds or creates the local copy of a live wallpaper, then opens the picker. If the file
     * already exists and reads into bytes, the picker opens at once; otherwise the file is
     * downloaded and, on success, video opens the picker directly while other types re-enter this
     * method, which now finds the copy that downloadImage wrote. If the read returns null, nothing
     * happens.
     */
    private void initWallpaperSetter() {
        // For example, category "nature" and URL ".../clips/sea.gif" give "nature_sea.gif"; with
        // no '/', lastIndexOf is -1 and the whole URL is used.
        wallpaperFileName = wallpaperSelected.getCategory() + "_" + wallpaperURL.substring(wallpaperURL.lastIndexOf('/') + 1, wallpaperURL.length());
        String path = mainDirectory + "/" + wallpaperFileName;
        // The full path is stored in preferences before the file exists, so it is recorded even if
        // the download fails.
        HelperPref.setWallpaperName(this, path);
        File wallpaperFile = new File(path);
        if (wallpaperFile.exists()) {
            byte[] wallpaperBytes = Utils.readFileToByte(this, wallpaperFile);
            if (wallpaperBytes != null) {
                actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        openIntentWallpaper();
                    }
                });
            }
        } else {
            pDialogClickSetWallpaper = new ProgressDialog(this);
            pDialogClickSetWallpaper.setMessage("Please wait...");
            pDialogClickSetWallpaper.setIndeterminate(false);
            pDialogClickSetWallpaper.show();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return downloadImage(false);
                }

                @Override
                protected void onPostExecute(Boolean downloadSuccess) {
                    if (pDialogClickSetWallpaper != null) {
                        pDialogClickSetWallpaper.dismiss();
                        pDialogClickSetWallpaper = null;
                    }
                    // A failed download shows only the toast; the user must tap again to retry.
                    if (downloadSuccess) {
                        if (wallpaperSelected.getWpType() == Constant.WP_TYPE_VIDEO) {
                            openIntentWallpaper();
                        } else {
                            initWallpaperSetter();
                        }
                    } else {
                        Toast.makeText(WallpaperActivity.this, "Sorry, we failed to download the image!", Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Clears the current static wallpaper first, and a failure there is only printed. It then asks
     * the system to change the live wallpaper, naming MaterialLiveWallpaperService for GIF items
     * and VideoLiveWallpaper for every other type, and finishes this screen.
     */
    private void openIntentWallpaper() {
        WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            wpManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        if (wallpaperSelected.getWpType() == Constant.WP_TYPE_GIF) {
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MaterialLiveWallpaperService.class));
        } else {
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, VideoLiveWallpaper.class));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs the action parked by runActionWithPermission when the result carries its request
        // code and the permission was granted; results for other codes are ignored.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (actionGrantedPermission != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    actionGrantedPermission.run();
                }
                break;
        }
    }

    /**
     * Sets the bitmap currently shown in ivWallpaper, cast from its drawable, as the wallpaper
     * without a target flag. The progress dialog appears only after setBitmap returns and is just
     * a 2-second confirmation. Before that image has loaded, this fails as a failed setBitmap does.
     */
    public void dialogSetWallpaper() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_title_set_wallpaper)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.option_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) ivWallpaper.getDrawable();
                                Bitmap bitmap = bitmapDrawable == null ? null : bitmapDrawable.getBitmap();
                                try {
                                    if (bitmap == null) throw new IOException("Wallpaper image not loaded");
                                    WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(bitmap);
                                    progressDialog = new ProgressDialog(WallpaperActivity.this);
                                    progressDialog.setMessage(getResources().getString(R.string.msg_apply_wallpaper));
                                    progressDialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    }, Constant.DELAY_SET_WALLPAPER);
                                } catch (IOException e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(WallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
                                    Log.v("ERROR", "Wallpaper not set");
                                }
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onDownloadClicked(View view) {
        runActionWithPermission(() -> new SaveTask(WallpaperActivity.this).execute(getClearPath()));
    }

    /**
     * Stores the action first so the permission callback can find it. It runs at once if the
     * permission is already granted; otherwise the system dialog is shown and
     * onRequestPermissionsResult runs it later.
     */
    private void runActionWithPermission(ActionGrantedPermission action) {
        actionGrantedPermission = action;
        if (isStoragePermissionGranted()) {
            actionGrantedPermission.run();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    public boolean isStoragePermissionGranted() {
        // Below Marshmallow, permissions are granted at install time, so the check always passes
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Strips the asset URL prefix and decodes the asset; it returns null when the asset cannot be
     * opened or decoded.
     */
    private Bitmap getBitmapFromAsset(Context context, String strName) {
        // method to read image from assets folder
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName.replace(Constant.PATH_ASSET, ""));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Decodes the wallpaper, re-encodes it as JPEG at quality 75 into the file from
     * prepareImageFile, then offers it to other apps through FileProvider. doInBackground returns
     * "" on success and null on any failure, and onPostExecute branches on that.
     */
    public class ShareTask extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Bitmap bmImg = null;
        File file;
        private Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            if (bmImg == null) {
                // prepareBitmap may fetch over the network, so it must run here on the worker
                // thread.
                bmImg = prepareBitmap();
            }

            if (bmImg != null) {
                try {
                    file = prepareImageFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    bmImg.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }

            return "";
        }

        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (result != null) {
                // The authority must match the FileProvider declared for this package, and the
                // file must lie under a path that provider exposes.
                String authority = getPackageName() + ".fileprovider";
                Uri imagePath = FileProvider.getUriForFile(WallpaperActivity.this, authority, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type matches the JPEG encoding above, whatever extension the file name
                // carries.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imagePath);
                startActivity(Intent.createChooser(share, getString(R.string.share_image)));
            } else {
                Toast.makeText(WallpaperActivity.this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a remote image with a blocking HttpURLConnection for paths starting with "http", or
     * reads it from assets otherwise. It returns null when the fetch or decode fails, and it must
     * not run on the main thread.
     */
    private Bitmap prepareBitmap() {
        URL myFileUrl;
        Bitmap bmImg = null;
        String path = wallpaperSelected.getPath();
        if (path.startsWith("http")) {
            try {
                myFileUrl = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();

                bmImg = BitmapFactory.decodeStream(is);
                is.close();
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bmImg = getBitmapFromAsset(this, wallpaperSelected.getPath());
        }
        return bmImg;
    }

    private File prepareImageFile() {
        String path = wallpaperSelected.getPath();
        String fileName;
        if (path.contains("/")) fileName = path.substring(path.lastIndexOf('/') + 1);
        else fileName = path;

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root + "/" + getString(R.string.app_name) + "/");
        file.mkdirs();
        return new File(file, fileName);
    }

    /**
     * Decodes the wallpaper in the background and applies it with setBitmap on the UI thread; a
     * setBitmap IOException is only printed, and the success toast still shows.
     */
    public class SetWallpaperTask extends AsyncTask<String, String, Boolean> {
        URL myFileUrl;
        Bitmap bmImg = null;
        private ProgressDialog pDialog;
        private Context context;

        public SetWallpaperTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(getResources().getString(R.string.setting_wallpaper));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            bmImg = prepareBitmap();
            if (bmImg != null)
                return true;
            else
                return false;
        }

        protected void onPostExecute(Boolean loaded) {
            if (loaded) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setBitmap(bmImg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pDialog.dismiss();
                Toast.makeText(WallpaperActivity.this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WallpaperActivity.this, getString(R.string.wallpaper_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the wallpaper to the public folder through downloadImage(true), then asks the media
     * scanner to index it so it shows in galleries.
     */
    public class SaveTask extends AsyncTask<String, String, Boolean> {
        private ProgressDialog pDialog;
        private Context context;

        public SaveTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage(getString(R.string.download_image));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            boolean downloadSuccess = downloadImage(true);

            if (downloadSuccess) {
                // fileOutputDownload was set by downloadImage just before writing, so here it
                // names the file just saved.
                MediaScannerConnection.scanFile(WallpaperActivity.this,
                        new String[]{fileOutputDownload.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }

            return downloadSuccess;
        }

        protected void onPostExecute(Boolean downloadSuccess) {
            pDialog.dismiss();
            if (downloadSuccess) {
                String message = getString(R.string.image_save_success) + " " + getString(R.string.app_name) + " folder";
                Toast.makeText(WallpaperActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WallpaperActivity.this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the wallpaper source to a file and returns true only if the whole copy finished.
     * http(s) URLs are read over HttpURLConnection and anything else is read from assets; the
     * source path supplies the output name. With savePublic false, the target is
     * cacheDir/<app_name>/, replacing any earlier file of that name; with true, it is
     * prepareImageFile. Any IOException returns false, and the streams and connection are closed
     * in finally.
     */
    private boolean downloadImage(boolean savePublic) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            String urlPath = "";

            if (wallpaperURL.startsWith("http://") || wallpaperURL.startsWith("https://")) {
                url = new URL(wallpaperURL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                urlPath = url.getPath();
            } else {
                if (filePathOnAssets == null) {
                    filePathOnAssets = wallpaperURL.replace(Constant.PATH_ASSET, "");
                }
                is = getAssets().open(filePathOnAssets);
                // The leading "/" gives the asset path the same shape as a URL path, so the name
                // logic below treats both alike.
                urlPath = "/" + filePathOnAssets;
            }

            File outputFile = null;
            File mediaStorageDir = null;
            if (!savePublic) {
                String appName = getResources().getString(R.string.app_name);
                mediaStorageDir = new File(getCacheDir() + "/" + appName);
                mediaStorageDir.mkdirs();
                // Video always lands in "video_wp.mp4"; other types keep their last segment, e.g.
                // urlPath "/media/img/sky.gif" gives "sky.gif".
                String fileName = (wallpaperSelected.getWpType() == Constant.WP_TYPE_VIDEO) ? "video_wp.mp4" : urlPath;
                outputFile = new File(mediaStorageDir, new File(fileName).getName().replace("%2", ""));
                // An existing file is deleted first so the new copy starts empty.
                if (outputFile.exists()) {
                    outputFile.delete();
                    outputFile = new File(mediaStorageDir, new File(fileName).getName().replace("%2", ""));
                }
            } else {
                outputFile = prepareImageFile();
            }
            fileOutputDownload = outputFile;
            fos = new FileOutputStream(outputFile);

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            final byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            // For private non-video downloads, a ".nomedia" marker keeps the cache folder out of
            // media scans, and the bytes are copied again to mainDirectory/wallpaperFileName, the
            // file initWallpaperSetter looks for.
            if (!savePublic && wallpaperSelected.getWpType() != Constant.WP_TYPE_VIDEO) {
                Utils.createFile("", mediaStorageDir, ".nomedia");
                byte[] imgBytes = Utils.streamToBytes(new BufferedInputStream(new FileInputStream(outputFile)));
                Utils.createFile(imgBytes, mainDirectory, wallpaperFileName);
            }
            return true;
        } catch (MalformedURLException e) {
            System.out.println("xxx downloadImage: " + e.getMessage());
        } catch (IOException e) {
            System.out.println("xxx downloadImage IOException: " + e.getMessage());
        } finally {

            if (is != null) {
                try {
                    is.reset();
                    is.close();
                } catch (IOException e) {}
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {}
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }

    /**
     * Does not leave at once; it starts the exit animation, whose end listener calls the base
     * onBackPressed.
     */
    @Override
    public void onBackPressed() {
        animationBottomDown(layoutButton);
    }

    /**
     * Slides the view 800 px down over 600 ms while fading it to transparent with the animator's
     * default duration. The base back action runs only in onAnimationEnd, so the screen closes
     * after the bar is gone.
     */
    private void animationBottomDown(View view) {
        // Resets position and opacity so the animation starts from the visible state even if the
        // entry animation has not finished.
        view.setTranslationY(0);
        view.setAlpha(1);
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 800);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f);
        translationY.setStartDelay(0L);
        translationY.setDuration(3 * DURATION_IN_BOTTOM_UP);
        as.playTogether(translationY, alpha);
        as.start();

        as.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                WallpaperActivity.super.onBackPressed();
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Toggles the favorite: with no row for titleContent it adds one; with a row whose
     * "category_id" equals titleContent it removes it; any other row leaves it unchanged. It
     * relies on checkIsFav having set titleContent, and it always broadcasts "refresh_list_fav" so
     * lists listening locally can refresh.
     */
    private void actionFavorite(){
        List<Content> dbRow = db.getFavRowByName(titleContent);
        if (dbRow.size() == 0){
            addtoFav();
        }else{
            Content contentDB = dbRow.get(0);
            if((contentDB.getCategory() + "_" + contentDB.getId()).equals(titleContent)){
                RemoveFav();
            }
        }
        localBroadcastManager.sendBroadcast(new Intent(Constant.BROADCAST_REFRESH_LIST_FAV));
    }

    private void addtoFav() {
        // Stores the whole Content item, while removal and lookup use the titleContent key.
        db.addtoFavorite(wallpaperSelected);
        Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
        ivFav.setImageResource(R.drawable.icon_star_fill);
    }

    private void RemoveFav() {
        db.RemoveFav(titleContent);
        Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
        ivFav.setImageResource(R.drawable.icon_star);
    }

    /**
     * Builds the favorite key, e.g. category "animals" and id 12 give "animals_12", and sets the
     * star icon. It must run before actionFavorite, which reads titleContent; the filled star is
     * shown only when the stored row's key matches exactly.
     */
    private void checkIsFav(){
        titleContent = wallpaperSelected.getCategory() + "_" + wallpaperSelected.getId();
        List<Content> dbRow = db.getFavRowByName(titleContent);
        if (dbRow.size() == 0) {
            ivFav.setImageResource(R.drawable.icon_star);
        } else {
            Content contentDB = dbRow.get(0);
            if ((contentDB.getCategory() + "_" + contentDB.getId()).equals(titleContent)) {
                ivFav.setImageResource(R.drawable.icon_star_fill);
            }
        }
    }

    /**
     * Offers home, lock or both: FLAG_SYSTEM targets the home screen, FLAG_LOCK the lock screen,
     * and the flagless setBitmap the default target. Each choice blocks cancelling, swaps the
     * options for a progress view and sets the bitmap shown in ivWallpaper; before that image has
     * loaded, the choice fails as a failed setBitmap does.
     */
    private void dialogSetWallpaperOption() {
        LayoutInflater li = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_set_wallpaper, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        MaterialRippleLayout menuSetHomeScreen = promptsView.findViewById(R.id.menu_set_home_screen);
        MaterialRippleLayout menuSetLockScreen = promptsView.findViewById(R.id.menu_set_lock_screen);
        MaterialRippleLayout menuSetBoth = promptsView.findViewById(R.id.menu_set_both);
        LinearLayout layoutDesignUserInput = promptsView.findViewById(R.id.custom_dialog_layout_design_user_input);
        final LinearLayout lyt_option = promptsView.findViewById(R.id.lyt_option);
        final LinearLayout lyt_progress = promptsView.findViewById(R.id.lyt_progress);
        // Created before the listeners so each one can lock and dismiss the same dialog.
        final AlertDialog alert = alertDialogBuilder.create();

        menuSetHomeScreen.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View v) {

                alert.setCancelable(false);

                lyt_option.setVisibility(View.GONE);
                lyt_progress.setVisibility(View.VISIBLE);

                BitmapDrawable bitmapDrawable = (BitmapDrawable) ivWallpaper.getDrawable();
                Bitmap bitmap = bitmapDrawable == null ? null : bitmapDrawable.getBitmap();

                try {
                    if (bitmap == null) throw new IOException("Wallpaper image not loaded");

                    // A null crop rectangle uses the whole bitmap, and true allows the wallpaper
                    // to be backed up.
                    WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    // setBitmap has already returned; the 2-second delay only keeps the progress
                    // view visible before the success toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alert.dismiss();
                            lyt_progress.setVisibility(View.GONE);
                            Toast.makeText(WallpaperActivity.this, R.string.msg_success, Toast.LENGTH_SHORT).show();
                        }
                    }, Constant.DELAY_SET_WALLPAPER);

                } catch (IOException e) {
                    alert.dismiss();
                    lyt_progress.setVisibility(View.GONE);
                    Toast.makeText(WallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
                    Log.v("ERROR", "Wallpaper not set");
                }
            }
        });

        menuSetLockScreen.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View v) {

                alert.setCancelable(false);

                lyt_option.setVisibility(View.GONE);
                lyt_progress.setVisibility(View.VISIBLE);

                BitmapDrawable bitmapDrawable = (BitmapDrawable) ivWallpaper.getDrawable();
                Bitmap bitmap = bitmapDrawable == null ? null : bitmapDrawable.getBitmap();

                try {
                    if (bitmap == null) throw new IOException("Wallpaper image not loaded");

                    // Same steps as the home option, except that FLAG_LOCK applies the bitmap only
                    // to the lock screen.
                    WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alert.dismiss();
                            lyt_progress.setVisibility(View.GONE);
                            Toast.makeText(WallpaperActivity.this, R.string.msg_success, Toast.LENGTH_SHORT).show();
                        }
                    }, Constant.DELAY_SET_WALLPAPER);

                } catch (IOException e) {
                    alert.dismiss();
                    lyt_progress.setVisibility(View.GONE);
                    Toast.makeText(WallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
                    Log.v("ERROR", "Wallpaper not set");
                }
            }
        });

        menuSetBoth.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View v) {

                alert.setCancelable(false);

                lyt_option.setVisibility(View.GONE);
                lyt_progress.setVisibility(View.VISIBLE);

                BitmapDrawable bitmapDrawable = (BitmapDrawable) ivWallpaper.getDrawable();
                Bitmap bitmap = bitmapDrawable == null ? null : bitmapDrawable.getBitmap();

                try {
                    if (bitmap == null) throw new IOException("Wallpaper image not loaded");

                    // With no flag argument, setBitmap applies the bitmap to the default target;
                    // this branch does not need the API 24 annotation the other two carry.
                    WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(bitmap);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alert.dismiss();
                            lyt_progress.setVisibility(View.GONE);
                            Toast.makeText(WallpaperActivity.this, R.string.msg_success, Toast.LENGTH_SHORT).show();
                        }
                    }, Constant.DELAY_SET_WALLPAPER);

                } catch (IOException e) {
                    // On failure the dialog closes at once with a failure toast, with no 2-second
                    // delay.
                    alert.dismiss();
                    lyt_progress.setVisibility(View.GONE);
                    Toast.makeText(WallpaperActivity.this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
                    Log.v("ERROR", "Wallpaper not set");
                }

            }
        });

        alert.show();
    }
}
