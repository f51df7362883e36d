/*
 * runCheck stores the two callbacks and, if the network is up, fetches urlConfig on an AsyncTask.
 * onPostExecute then parses four keys into notifModel and calls checkUpdate on the UI thread.
 * checkUpdate compares the installed versionName and package name with the config, and any
 * mismatch opens the update dialog. Dialog type 1 hides the "not now" button. Any other type lets
 * the user dismiss the dialog and continue.
 */
package com.dorrelin.unicornhd.notifupdate.notif;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.action.DoAction;
import com.dorrelin.unicornhd.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a remote JSON config and either shows an update dialog or runs actionIfNoUpdate. Every
 * path ends in one of these two.
 */
public class NotifCheckerAssistant {
    private Activity act;
    private DoAction actionIfNoUpdate;
    private DoAction actionBeforeShowUpdate;
    /**
     * Stays null until the task parses a config; checkUpdate treats null as no update.
     */
    private NotifModel notifModel;
    private String urlConfig;
    /**
     * Set only by the three-argument constructor. When it is non-empty, it replaces the default
     * dialog text for both dialog types.
     */
    private String customMessage;
    /**
     * These are the JSON keys read in onPostExecute. checkUpdate is compared as the string "true",
     * and updateDialogType is read as an int.
     */
    private final String CHECK_UPDATE = "checkUpdate",
            VERSION_NAME = "versionName";
    private final String APP_PACKAGE_NAME = "appPackageName";
    private final String UPDATE_DIALOG_TYPE = "updateDialogType";
    /**
     * Prefixed to every toast shown by showToast.
     */
    private final String TAG = "Notif Update : ";

    public NotifCheckerAssistant(Activity act, String urlConfig) {
        super();
        this.act = act;
        this.urlConfig = urlConfig;
    }

    public NotifCheckerAssistant(Activity act, String urlConfig, String customMessage) {
        super();
        this.act = act;
        this.urlConfig = urlConfig;
        this.customMessage = customMessage;
    }

    /**
     * actionIfNoUpdate must be non-null, because every path without a dialog calls it unchecked;
     * actionBeforeShowUpdate may be null. When offline, the callback runs before this method
     * returns; otherwise the outcome arrives later on the UI thread.
     */
    public void runCheck(DoAction actionIfNoUpdate, DoAction actionBeforeShowUpdate) {
        this.actionIfNoUpdate = actionIfNoUpdate;
        this.actionBeforeShowUpdate = actionBeforeShowUpdate;
        if (JsonUtils.isNetworkAvailable(act)) {
            new NotifConfigTask()
                    .execute(urlConfig);
        } else {
            showToast("No Available Network. Please Check Your Network Connection");
            actionIfNoUpdate.run();
        }
    }

    private void checkUpdate() {
        if (notifModel != null) {
            // The match is exact and case-sensitive: "True" or "false" both skip the version
            // comparison and continue as if no update.
            if (notifModel.getCheckUpdate().equals("true")) {
                try {
                    PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
                    // Both values must match. For example, installed "1.2" against config "1.3"
                    // opens the dialog, and so does the same version when the config names another
                    // package.
                    if (packageInfo.versionName.equals(notifModel.getVersionName()) && act.getPackageName().equals(notifModel.getAppPackageName())) {
                        //run action: if UPDATED
                        actionIfNoUpdate.run();
                    } else {
                        //dialog update
                        showDialogUpdate();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Raised if the app's own package info cannot be read; the user sees a toast
                    // and the flow continues.
                    showToast("Error Read System");
                    actionIfNoUpdate.run();
                }
            } else {
                actionIfNoUpdate.run();
            }
        } else {
            actionIfNoUpdate.run();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(act, TAG + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs actionBeforeShowUpdate first, if one was given, then builds and shows a non-cancelable
     * dialog.
     */
    private void showDialogUpdate() {
        if (actionBeforeShowUpdate != null) {
            actionBeforeShowUpdate.run();
        }
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_update_message);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the dialog's current window attributes, then widens it to full width and
        // centres it.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        TextView updateMessageDialog = dialog.findViewById(R.id.tv_message);
        Button buttonUpdate = dialog.findViewById(R.id.bt_Update);
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store link uses the package name from the config, not the installed one. It
                // tries the market: scheme first and falls back to the web store page if no app
                // handles it. The dialog is not dismissed here.
                String url = notifModel.getAppPackageName();
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
                } catch (ActivityNotFoundException anfe) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
                }
            }
        });
        Button buttonLater = dialog.findViewById(R.id.bt_notnow);
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Not now" continues exactly as if there were no update.
                dialog.dismiss();
                //run action: |INFO UPDATE AVAILABLE|
                actionIfNoUpdate.run();
            }
        });
        // Back presses and touches outside do not close it, so with type 1 no control closes the
        // dialog.
        dialog.setCancelable(false);
        //metode remove button
        String defMessage = "";
        // 1 means a mandatory update; any other int, such as 0 or 2, gives the optional dialog.
        if (notifModel.getUpdateDialogType() == 1) {
            //type : must update
            buttonLater.setVisibility(Button.GONE);
            defMessage = act.getString(R.string.update_question_mustupdate);
        } else {
            //type : no must update
            buttonLater.setVisibility(Button.VISIBLE);
            defMessage = act.getString(R.string.update_question_justinfo);
        }
        String content;
        // Null or empty customMessage falls back to the type's default string.
        if (customMessage != null && !customMessage.isEmpty()) {
            //custom
            content = customMessage;
        } else {
            content = defMessage;
        }
        //write text
        updateMessageDialog.setText(content);
        dialog.show();
    }

    /**
     * doInBackground runs off the main thread and only fetches the text. onPostExecute runs on the
     * UI thread, so it can show toasts and the dialog.
     */
    private class NotifConfigTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used as the address.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            Log.d("YVW", "NotifConfig Task PostExecute");
            // A null or empty response counts as a connection error. A JSONException below,
            // including a missing key, is logged and the caller goes on as if there were no update.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject jsonObjects = new JSONObject(json);
                    String checkUpdate = jsonObjects.getString(CHECK_UPDATE);
                    String versionName = jsonObjects.getString(VERSION_NAME);
                    String appPackageName = jsonObjects.getString(APP_PACKAGE_NAME);
                    int updateDialogType = jsonObjects.getInt(UPDATE_DIALOG_TYPE);
                    // notifModel is assigned only after all four keys have parsed, so a partial
                    // config leaves it unchanged.
                    notifModel = new NotifModel();
                    notifModel.setCheckUpdate(checkUpdate);
                    notifModel.setVersionName(versionName);
                    notifModel.setAppPackageName(appPackageName);
                    notifModel.setUpdateDialogType(updateDialogType);
                    checkUpdate();
                } catch (JSONException e) {
                    e.printStackTrace();
                    actionIfNoUpdate.run();
                }
            } else {
                showToast("Error Load Config Update. Server Connection Error");
                actionIfNoUpdate.run();
            }
        }
    }
}
