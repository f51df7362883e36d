/*
 * Shared base for ad-bearing screens. onCreate inflates the layout the subclass returns from
 * contentXmlLayout, reads the session AdsObj and, depending on the activated network, starts ads.
 * StartApp starts only on the main activity, FAN waits for consent, and the rest go straight to
 * banner and interstitial setup. Subclasses must set isMainActivity before calling super.onCreate,
 * because that flag is read there. The exit path runs prepareDialogExit, which shows a blocking
 * progress dialog, then showDialogExit. That builds the rate/exit dialog and shows it right away
 * or from a native-ad load callback, clearing progressDialog when it does.
 */
package com.dorrelin.unicornhd.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.action.ActionClickItem;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.util.JsonUtils;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.sdk.adsbase.StartAppAd;

public abstract class BaseActivity extends AppCompatActivity implements SimpleActivityInitiator {

    /**
     * Also acts as the exit-in-progress guard: non-null means an exit dialog is being prepared,
     * and it is reset to null once the exit dialog is shown.
     */
    private ProgressDialog progressDialog;

    public AdsObj getAdsObj() {
        return adsObj;
    }

    private StartAppAd startAppAd;
    protected AdsAssistants adsAssistants;
    private AdsObj adsObj;
    private LinearLayout linearAds;
    /**
     * Read during onCreate, so subclasses assign them before super.onCreate, as MainActivity does.
     */
    protected boolean isMainActivity, needValidationShowBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentXmlLayout());
        adsAssistants = new AdsAssistants(this);
        // When this is null or its activated network is empty, all ad setup in onCreate is
        // skipped.
        adsObj = adsAssistants.getSessionAdsObj();
        linearAds = findViewById(R.id.ad_linear);
        if(adsObj != null
                && !adsObj.getCurrentActivatedAds().isEmpty()) {
            // STARTAPP starts its SDK only when isMainActivity is true; it then still reaches
            // prepareAds below because it is not FAN.
            if(adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_STARTAPP)
                    && isMainActivity) {
                adsAssistants.startStartAppSDK();
            }
            else if(adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
               // On first use, prepareAds runs only from the consent dialog's callback, which then
               // records the consent as answered; later launches prepare ads directly.
               if(!adsAssistants.isFANConsentShown()){
                   adsAssistants.showFANConsentDialog(new ActionClickItem() {
                       @Override
                       public void runClick() {
                           prepareAds();
                           adsAssistants.saveFANConsentAnswered(true);
                       }
                   });
               }
               else prepareAds();
            }
            // Every network except FAN reaches prepareAds here; FAN is left out because the branch
            // above already handles it.
            if(!adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) prepareAds();
        }
    }

    /**
     * The banner is skipped when the layout has no ad_linear view, but interstitials are prepared
     * either way.
     */
    private void prepareAds(){
        if(linearAds != null) adsAssistants.showAdsBanner(linearAds);
        adsAssistants.prepareInterstitialAds();
    }

    public void clearAdsBanner() {
        // Only an ADMOB banner is removed and hidden; for other networks the container is left as
        // it is.
        if(adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)){
            linearAds.removeAllViews();
            linearAds.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the banner from scratch: the container is emptied first, then shown and refilled
     * only when a network is activated, otherwise hidden.
     */
    public void showAdsBanner() {
        linearAds.removeAllViews();
        if(!adsObj.getCurrentActivatedAds().isEmpty()) {
            linearAds.setVisibility(View.VISIBLE);
            adsAssistants.showAdsBanner(linearAds);
        }
        else linearAds.setVisibility(View.GONE);
    }

    public void actionItemClicked(ActionClickItem actionClickItem) {
        // Routes item clicks through the ads assistant, which decides when to run
        // actionItemClicked.runClick.
        adsAssistants.actionItemClicked(actionClickItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity result clears the assistant's run-click flag.
        adsAssistants.setRunClickExecuted(false);
    }

    /**
     * A second Back press while progressDialog is non-null only shows a toast, so the exit dialog
     * is never built twice at once.
     */
    protected void prepareDialogExit() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setMessage("Process exit. Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            showDialogExit();
        }
        else Toast.makeText(BaseActivity.this, "Please Wait. Process to exit", Toast.LENGTH_SHORT).show();
    }

    protected void showDialogExit() {
        final String appName = getResources().getString(R.string.app_name);
        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle(appName);
        final LinearLayout linearAds = dialog.findViewById(R.id.linearAds);
        // Native ads are needed only when all three hold: ADMOB is active, the native unit id is
        // non-empty and native ads are enabled for the exit dialog. For example, ADMOB with an
        // empty native id gives false.
        boolean needLoadAds = adsObj.getCurrentActivatedAds() != null
                && adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)
                && !adsObj.getADS_ADMOB_NATIVE().equals("")
                && adsObj.isNATIVE_ADS_DIALOG_EXIT();
        // Without a network the ad slot is hidden and needLoadAds forced false, so the dialog is
        // shown directly at the end.
        if(JsonUtils.isNetworkAvailable(BaseActivity.this)
                && needLoadAds) {
            UnifiedNativeAdView nativeAdView = dialog.findViewById(R.id.layout_native);
            adsAssistants.loadNativeAds(nativeAdView, new ActionClickItem() {
                @Override
                public void runClick() {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // In this path the dialog appears only after the native ad load calls back.
                    dialog.show();
                }
            });
        }
        else {
            linearAds.setVisibility(View.GONE);
            needLoadAds = false;
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes, then makes the dialog full width, content height
        // and centered.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        final Button feedback = dialog.findViewById(R.id.feedback);
        Button moreapp = dialog.findViewById(R.id.moreapp);
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                try {
                    // Opens the store app through a market: URI first; if no activity handles it,
                    // the web store page for the same package is opened.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button closes the dialog and finishes the activity, ending the exit flow.
                dialog.dismiss();
                finish();
            }
        });
        // When no ad load is pending, the progress dialog is cleared and the exit dialog shown
        // now; otherwise an ad callback does this.
        if(!needLoadAds) {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            dialog.show();
        }
    }

    /**
     * Counts tvValue up from 0 to value over 500 ms, writing each animated integer as text; for
     * value 120 the last frame shows "120".
     */
    public void animateValue(TextView tvValue, int value) {
        //set resource animation
        ValueAnimator valueAnimator = new ValueAnimator();
        //value to start and end the animation
        valueAnimator.setObjectValues(0, value);
        //action listener for every value update
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvValue.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        //set duration of the animation
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }
}
