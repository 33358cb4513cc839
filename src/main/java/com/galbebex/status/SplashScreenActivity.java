/*
 * Gates app start behind a one-time agreement dialog, then sends the user on by login state.
 * Acceptance is stored in Config under IS_TEARM, so the dialog appears only until it is accepted.
 * startactivity opens LoginActivity for users who are not logged in. For logged-in users it
 * fetches settings from the server, copies them into static ApiResources fields and opens
 * MainActivity, or shows a blocking update dialog. configPre must be assigned in onCreate before
 * startactivity runs, because both branches and the network callback read it.
 */
package com.galbebex.status;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * updateDialog, txtUpdatemsg and btnUpdate are assigned only inside the network callback, and only
 * when the server reports a version_code other than "1".
 */
public class SplashScreenActivity extends AppCompatActivity {
    private Button btnUpdate;
    Config configPre;
    private TextView txtUpdatemsg;
    private AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Every later step reads from this instance, including both dialogs and the asynchronous
        // callback, so it has to be assigned first.
        this.configPre = Config.getInstance(this);
        // Only the exact string "true" skips the dialog; any other stored value shows the
        // agreement again on each launch.
        if (this.configPre.getData(Config.IS_TEARM).equals("true")) {
            startactivity();
        } else {
            View customView = LayoutInflater.from(this).inflate(R.layout.layout_agree, null);
            AlertDialog mBuilder = new AlertDialog.Builder(this).create();
            mBuilder.setView(customView);
            // Because the dialog cannot be cancelled, back presses and outside taps do not close
            // it, so the user must choose one of the two custom buttons.
            mBuilder.setCancelable(false);
            TextView myTermsCondition = customView.findViewById(R.id.myTermsCondition);
            RelativeLayout cancelBtn = customView.findViewById(R.id.btn_cancel);
            RelativeLayout okBtn = customView.findViewById(R.id.btn_continue);
            // Without LinkMovementMethod the ClickableSpans are drawn but taps never reach their
            // onClick.
            myTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
            // Character ranges of the policy links inside terms_condition_message
            SpannableString ss = new SpannableString(getResources().getString(R.string.terms_condition_message));
            // Each link is a ClickableSpan plus a red ForegroundColorSpan over the same range, and
            // the end index is exclusive, so 206 to 224 covers 18 characters. If the string
            // resource is shorter than 270 characters, setSpan throws IndexOutOfBoundsException,
            // so the offsets must change whenever the text does.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // WebviewActivity gets its title in the "name" extra and the address in the
                    // "url" extra; the splash stays underneath, so going back returns to the
                    // still-open dialog.
                    Intent intent = new Intent(SplashScreenActivity.this, WebviewActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtra("name", "Privacy Policy");
                    intent.putExtra("url", Config.PRIVACY_POLICY);
                    intent.putExtras(b);
                    SplashScreenActivity.this.startActivity(intent);
                }
            }, 206, 224, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), 206, 224, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(SplashScreenActivity.this, WebviewActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtra("name", "Terms and Conditions");
                    intent.putExtra("url", Config.TERMS_OF_SERVICE);
                    intent.putExtras(b);
                    SplashScreenActivity.this.startActivity(intent);
                }
            }, 229, 246, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), 229, 246, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(SplashScreenActivity.this, WebviewActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtra("name", "Copyright Policy");
                    intent.putExtra("url", Config.COPYRIGHT_POLICY);
                    intent.putExtras(b);
                    SplashScreenActivity.this.startActivity(intent);
                }
            }, 250, 270, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), 250, 270, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myTermsCondition.setText(ss);
            // Cancel finishes the activity and ends the process without saving anything, so the
            // agreement is shown again on the next launch.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashScreenActivity.this.finish();
                    System.exit(0);
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before moving on, so later launches call startactivity
                    // directly from onCreate.
                    SplashScreenActivity.this.configPre.saveData(Config.IS_TEARM, "true");
                    mBuilder.dismiss();
                    SplashScreenActivity.this.startactivity();
                }
            });
            mBuilder.show();
        }
    }

    /**
     * Runs either from onCreate or after acceptance. For a logged-in user it only enqueues the
     * request and returns, and all navigation happens later in the callback. Otherwise it opens
     * LoginActivity and finishes, so back does not return to the splash.
     */
    public void startactivity() {
        if (this.configPre.getData(Config.IS_LOGIN).equals("true")) {
            // The device's ANDROID_ID is sent with the user id as the device key.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // enqueue runs the request in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, which makes the UI work inside them allowed.
            ApiClient.getClient().create(Api.class).setting(android_id, this.configPre.getData(Config.USER_ID)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The Gson body is turned back into text and parsed again with
                            // org.json; optString returns "" for any missing key, so a missing
                            // statuscode counts as not "1".
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Nothing happens when statuscode is not "1". An unsuccessful HTTP
                            // status is handled as onFailure.
                            if (jsonObject.optString("statuscode").equals("1")) {
                                // Only "1" lets the app continue. Any other value, including ""
                                // when the key is missing, falls through to the update dialog
                                // below.
                                if (jsonObject.optString("version_code").equals("1")) {
                                    // Each setting is copied as a string into a static field;
                                    // missing keys become "", which is what other screens then
                                    // read.
                                    ApiResources.share_content = jsonObject.optString("share_content");
                                    ApiResources.share_link = jsonObject.optString("share_link");
                                    ApiResources.ads_status = jsonObject.optString("ads_status");
                                    ApiResources.subscription = jsonObject.optString("subscription");
                                    ApiResources.app_open_ads = jsonObject.optString("app_open_ads");
                                    ApiResources.app_open_ads_type = jsonObject.optString("app_open_ads_type");
                                    ApiResources.swipe_video_scroll_ads = jsonObject.optString("swipe_video_scroll_ads");
                                    ApiResources.swipe_video_scroll_ads_type = jsonObject.optString("swipe_video_scroll_ads_type");
                                    ApiResources.swipe_video_scroll_ads_count = jsonObject.optString("swipe_video_scroll_ads_count");
                                    ApiResources.swipe_video_scroll_r_ads_count = jsonObject.optString("swipe_video_scroll_r_ads_count");
                                    ApiResources.download_ads = jsonObject.optString("download_ads");
                                    ApiResources.download_ads_type = jsonObject.optString("download_ads_type");
                                    ApiResources.download_ads_count = jsonObject.optString("download_ads_count");
                                    ApiResources.download_r_ads_count = jsonObject.optString("download_r_ads_count");
                                    ApiResources.banner_ads_status = jsonObject.optString("banner_ads_status");
                                    // The user id comes from local preferences, not from the
                                    // response.
                                    ApiResources.user_id = SplashScreenActivity.this.configPre.getData(Config.USER_ID);
                                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                    SplashScreenActivity.this.startActivity(intent);
                                    // finish takes the splash off the back stack, and the return
                                    // keeps the update dialog from being built.
                                    SplashScreenActivity.this.finish();
                                    return;
                                }
                                View customView = LayoutInflater.from(SplashScreenActivity.this).inflate(R.layout.layout_update, null);
                                SplashScreenActivity.this.updateDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                                SplashScreenActivity.this.updateDialog.setView(customView);
                                // Back cannot dismiss this dialog, and its button opens a link
                                // without closing it, so the app cannot continue past this point.
                                SplashScreenActivity.this.updateDialog.setCancelable(false);
                                SplashScreenActivity.this.updateDialog.show();
                                SplashScreenActivity.this.txtUpdatemsg = customView.findViewById(R.id.txtUpdatemsg);
                                SplashScreenActivity.this.btnUpdate = customView.findViewById(R.id.btnUpdate);
                                // The compact mode separates block elements with single line
                                // breaks.
                                SplashScreenActivity.this.txtUpdatemsg.setText(Html.fromHtml(jsonObject.optString("update_description"), Html.FROM_HTML_MODE_COMPACT));
                                // The listener captures jsonObject and reads update_url when
                                // tapped; ACTION_VIEW lets the system pick the app that opens it.
                                SplashScreenActivity.this.btnUpdate.setOnClickListener(v -> {
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.optString("update_url")));
                                    SplashScreenActivity.this.startActivity(intent1);
                                });
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, and the splash stays open with no
                            // dialog and no navigation.
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx response is sent to onFailure with a null Throwable, which is
                        // harmless because onFailure never reads it.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Without the settings the app cannot go on: the user is told and the splash
                    // closes, so that the next launch asks again.
                    PrefManager.ShowToast(SplashScreenActivity.this, getString(R.string.msg_try_later), false);
                    SplashScreenActivity.this.finish();
                }
            });
            return;
        }
        // Reached only when IS_LOGIN is not "true".
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
