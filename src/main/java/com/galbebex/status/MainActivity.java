/*
 * Hosts the app's four tabs in one fragment container and sets up ads, push notifications and the
 * notification permission at start. onCreate initialises the ad and push libraries, asks for
 * notification permission on newer systems, and may load one app-open ad chosen by server-supplied
 * flags in ApiResources. It then wires the bottom bar so each tab replaces the container with a
 * new fragment. A back press asks for confirmation before closing.
 */
package com.galbebex.status;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;
import com.galbebex.status.Fragment.ExploreFragment;
import com.galbebex.status.Fragment.FavoriteFragment;
import com.galbebex.status.Fragment.HomeFragment;
import com.galbebex.status.Fragment.SettingFragment;
import com.galbebex.status.Util.AdmobInterstitial;
import com.galbebex.status.Util.AdmobRewarded;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.PrefManager;

public class MainActivity extends AppCompatActivity {

    Config configPre;

    private AdmobInterstitial admobInterstitialAd;
    private AdmobRewarded admobRewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, initializationStatus -> {
        });

        // The first level applies to the log and the second to on-screen alerts, so verbose logs
        // are written and no alert dialogs appear.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ApiResources.onesignal_app_id);

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request; 101 is the request code passed with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        configPre=Config.getInstance(MainActivity.this);
        // An app-open ad loads only when all three flags match: ads on, subscription "0" and
        // app-open ads on; if any one differs, no ad object is created.
        if (ApiResources.ads_status.equals("1") &&
                ApiResources.subscription.equals("0") &&
                ApiResources.app_open_ads.equals("1")){
            // Type "0" picks an interstitial; any other value, including an empty string, picks a
            // rewarded ad.
            if (ApiResources.app_open_ads_type.equals("0")){
                admobInterstitialAd = new AdmobInterstitial(this, new AdmobInterstitial.AdmobInterstitialCallback() {
                    @Override
                    public void onSuccess() {
                        // The second argument matches the ad kind, "0" here for the interstitial
                        // and "1" in the rewarded branch; the user id comes from the stored
                        // USER_ID, which is empty if it was never saved.
                        PrefManager.Ads_count(configPre.getData(Config.USER_ID),"0","1");
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }else{
                admobRewarded = new AdmobRewarded(this, new AdmobRewarded.AdmobRewardedCallback() {
                    @Override
                    public void onSuccess() {
                        PrefManager.Ads_count(configPre.getData(Config.USER_ID),"1","1");
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setItemIconTintList(null);
        // The item is selected before the listener is attached, so this does not open a fragment;
        // the block at the end of onCreate does that.
        bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        // replace removes whatever fragment the container holds, so each tap builds a fresh
        // fragment and the earlier tab's state is not kept.
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            if (menuItem.getItemId()==R.id.navigation_home) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFragment, new HomeFragment());
                transaction.commit();
                return true;
            } else if (menuItem.getItemId()==R.id.navigation_explore) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFragment, new ExploreFragment());
                transaction.commit();
                return true;
            } else if (menuItem.getItemId()==R.id.navigation_favorite) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFragment, new FavoriteFragment());
                transaction.commit();
                return true;
            } else if (menuItem.getItemId()==R.id.navigation_setting) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFragment, new SettingFragment());
                transaction.commit();
                return true;
            } else {
                // Returning false leaves an unknown item unselected.
                return false;
            }
        });

        // Shows the home tab at start, in step with the item selected above. A recreated activity
        // keeps the tab it restores, with its fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flFragment, new HomeFragment());
            transaction.commit();
        }
    }


    @Override
    public void onBackPressed() {
        // Back never reaches the default handling; only the Yes button finishes the activity, and
        // No, with its null listener, just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle(getString(R.string.Closing_App))
                .setMessage(getString(R.string.Are_you_sure_you_want_to_close_this_App))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

}
