/*
 * Runs the startup sequence: an update check first, then ad configuration, then loading the
 * bundled content JSON before opening MainActivity. onCreate shows only the progress view and
 * hands a DoAction to NotifCheckerAssistant.runCheck, and that callback is what calls runNormally
 * after 1500 ms. runNormally registers this activity as the AdsLoadListener, so onConfigLoaded is
 * the next step; it swaps the views and runs the consent check, which continues through
 * SplashNextAction into nextIntent. nextIntent goes through
 * showSplashWithThread and another 1500 ms delay to FetchDataTask, whose result decides between
 * opening MainActivity and showing an error dialog.
 */
package com.dorrelin.unicornhd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorrelin.unicornhd.action.DoAction;
import com.dorrelin.unicornhd.action.DoActionMessage;
import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsLoadListener;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.notifupdate.notif.NotifCheckerAssistant;
import com.dorrelin.unicornhd.util.AlertDialogManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements AdsLoadListener {

    /**
     * linearProgress is visible while the update check and ad config run; onConfigLoaded swaps it
     * for linearRoot.
     */
    private View linearProgress, linearRoot;
    private Button btStart;
    private Bundle savedInstance;
    private TextView tvProcessMessage;
    private AdsAssistants adsAssistants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstance = savedInstanceState;
        setContentView(R.layout.activity_splash);
        linearProgress = findViewById(R.id.linearProgress);
        linearRoot = findViewById(R.id.linearRoot);
        btStart = findViewById(R.id.btStart);
        tvProcessMessage = findViewById(R.id.tv_process_message);
        // Only the progress view shows until onConfigLoaded; if that callback never arrives, the
        // root layout stays hidden.
        linearProgress.setVisibility(View.VISIBLE);
        linearRoot.setVisibility(View.GONE);
        final String url_online = "http://app-updates.example/yourwallpapers/notifupdate.json";
        // Startup only continues through the DoAction given as the first argument to runCheck;
        // nothing else in this activity calls runNormally.
        new NotifCheckerAssistant(this,
                url_online,
                AdsConfig.MESSAGE_NOTIF)
                .runCheck(new DoAction() {
                    @Override
                    public void run() {
                        // The Handler posts to the looper of the thread running this callback, and
                        // runNormally starts 1500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runNormally();
                            }
                        }, 1500);
                    }
                }, null);
    }

    /**
     * Creates the activity's AdsAssistants and registers this activity as its AdsLoadListener, so
     * onConfigLoaded carries the flow on once the config is ready.
     */
    private void runNormally() {
        adsAssistants = new AdsAssistants(this);
        adsAssistants.setAdsLoadListener(this);
        adsAssistants.resetSession();
        adsAssistants.prepareAdsConfig();
        adsAssistants.setActionPrintProcess(new DoActionMessage() {
            @Override
            public void run(final String message) {
                // The message is posted with runOnUiThread so tvProcessMessage is only changed on
                // the main thread, whichever thread delivers it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvProcessMessage.setText(message);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigLoaded() {
        linearProgress.setVisibility(View.GONE);
        linearRoot.setVisibility(View.VISIBLE);
        adsAssistants.getActivatedAds();
        adsAssistants.checkConsent(new SplashNextAction(this));
    }

    /**
     * Package-private so SplashNextAction can call it once the consent check is done; it only
     * delegates to showSplashWithThread.
     */
    void nextIntent(){
        showSplashWithThread();
    }

    /**
     * finish() takes the splash screen off the back stack, so Back from MainActivity does not
     * return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void runGetData() {
        // The "" argument is ignored because doInBackground reads a fixed asset name.
        new FetchDataTask().execute("");
    }

    private void runCheckPermission(){
        // WRITE_EXTERNAL_STORAGE decides the branch: if granted, the splash continues at once;
        // otherwise a request is made.
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            showSplashWithThread();
        } else {
            requestWriteExternalPermission();
        }
    }

    // Continues regardless of whether the permission was granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code matches the one used in requestWriteExternalPermission.
        if (requestCode == Constant.PERMISSION_REQUEST_WRITE_EXTERNAL) {
            showSplashWithThread();
        }
    }

    private void requestWriteExternalPermission() {
        // In this branch only a toast is shown and no request is issued, so
        // onRequestPermissionsResult is not called from here.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Storage Permission Required. Please try again", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.PERMISSION_REQUEST_WRITE_EXTERNAL);
        }
    }

    /**
     * Hides the start button and waits 1500 ms on the main thread before starting FetchDataTask.
     */
    private void showSplashWithThread() {
        btStart.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runGetData();
            }
        }, 1500);
    }

    /**
     * Loads ContentConfig.FILE_JSON_NAME from the app assets on a background thread, then checks
     * it on the main thread.
     */
    private class FetchDataTask extends AsyncTask<String, Void, String> {
        private AlertDialogManager alert = new AlertDialogManager();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonResult = null;
            try {
                // The buffer is sized by available() and filled with a single read before decoding
                // it as UTF-8. On IOException, jsonResult stays null, and onPostExecute treats
                // that as the error case.
                InputStream is = getAssets().open(ContentConfig.FILE_JSON_NAME);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonResult = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONArray jsonArray = null;
            // A null or empty string shows the alert. A non-empty string that fails to parse, or
            // has no Constant.JSONARRAY_NAME array, leaves jsonArray null, so neither branch runs
            // and the splash stays on screen.
            if (s != null && s.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    jsonArray = mainJson.getJSONArray(Constant.JSONARRAY_NAME);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonArray != null) {
                    openMainActivity();
                }

            } else {
                alert.showAlertDialog(SplashActivity.this, "Server Connection Error",
                        "May Server Under Maintaines Or Low Network", false);
            }
        }
    }

    /**
     * Single-method callback type; SplashNextAction implements it to continue into nextIntent.
     */
    public interface ActionPostCheck{
        void run();
    }
}
