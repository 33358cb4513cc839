/*
 * Shows a list of home banners as ViewPager pages. Each page is an image loaded by Glide that runs
 * one of several actions when tapped. instantiateItem inflates a page, binds the banner at that
 * position, adds the page to the container and returns the page view itself as the key, which is
 * why isViewFromObject compares by identity and destroyItem removes that same object. The tap
 * handler reads the banner's action string and then does one of these: starts a video activity,
 * opens a Custom Tab, opens the external browser with the banner URL, or opens a web form whose
 * token comes from getMd5Hash.
 */
package com.galbebex.status.Fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galbebex.status.Config;
import com.galbebex.status.ComedyVideoActivity;
import com.galbebex.status.Fragment.SwipeVideoActivity;
import com.galbebex.status.Model.HomeBannerResponse;
import com.galbebex.status.R;
import com.galbebex.status.WebviewActivity;
import com.galbebex.status.Util.ApiResources;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class HomeSliderAdapter extends PagerAdapter {

    /**
     * The banner list is held by reference, and getCount reads its size on every call, so the
     * pager must be told through notifyDataSetChanged after the list changes.
     */
    private final ArrayList<HomeBannerResponse> sliderImageResponseArrayList;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public HomeSliderAdapter(Context context, ArrayList<HomeBannerResponse> sliderImageResponseArrayList) {
        this.context = context;
        this.sliderImageResponseArrayList = sliderImageResponseArrayList;
        // The context is used for the inflater, for Glide and for starting every activity, and the
        // CUSTOME_TAB action also casts it to Activity.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderImageResponseArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself, so the pager's key object and the page
        // view are the same instance.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.item_banner_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // The position indexes straight into the banner list, giving one page per banner with no
        // offset.
        final HomeBannerResponse dataItem = sliderImageResponseArrayList.get(position);
        final String image = dataItem.getImage();
        final String btn_action = dataItem.getBtn_action();
        Glide.with(context).load(image).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            // Matches the banner's action string exactly. An action not listed
                            // here does nothing on tap, and a null action throws
                            // NullPointerException, because Java cannot switch on a null String.
                            switch (btn_action) {
                                case "STATUS_VIDEO":
                                    Intent watchedIntent = new Intent(context, SwipeVideoActivity.class);
                                    Bundle watched = new Bundle();
                                    watchedIntent.putExtra("id", dataItem.getVideoId());
                                    // The video screen receives the banner's video id and a fixed
                                    // videoType of "1".
                                    watchedIntent.putExtra("videoType", "1");
                                    watchedIntent.putExtras(watched);
                                    context.startActivity(watchedIntent);
                                    break;
                                case "CUSTOME_TAB":
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    // This branch requires the adapter's context to be an
                                    // Activity, because the cast throws ClassCastException
                                    // otherwise.
                                    openCustomTab((Activity) context, builder.build(), Uri.parse(dataItem.getUrl()));
                                    break;
                                case "COMEDY_VIDEO":
                                    Intent comedyIntent = new Intent(context, ComedyVideoActivity.class);
                                    context.startActivity(comedyIntent);
                                    break;
                                case "USER_FORM":
                                    // The form URL carries the 32-character hex hash of the
                                    // current user id as its token, not the raw id.
                                    String hash = getMd5Hash(ApiResources.user_id);
                                    String url;
                                        Intent intent = new Intent(context, WebviewActivity.class);
                                        Bundle extras = new Bundle();
                                        url = Config.URL + "Userform?token=" + hash;
                                        intent.putExtra("url", url);
                                        intent.putExtras(extras);
                                        context.startActivity(intent);
                                    break;
                                case "BROWSER":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrl()));
                                    context.startActivity(browserIntent);
                                    break;
                            }
                        }
                    });
        container.addView(view);
        return view;
    }

    public static String getMd5Hash(String id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(id.getBytes());
            // Signum 1 reads the 16 digest bytes as an unsigned number, so the hex text never
            // starts with a minus sign.
            BigInteger no = new BigInteger(1, messageDigest);

            String hexText = no.toString(16);
            // toString(16) drops leading zero digits. For example, a digest whose first byte is
            // 0x0a gives 31 characters, and this loop prefixes one '0' to restore the full 32.
            while (hexText.length() < 32) {
                hexText = "0" + hexText;
            }
            return hexText;
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getLocalizedMessage());
            // Returns null when the platform has no MD5 provider, after logging the message under
            // the tag MD5.
            return null;
        }
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        String packageNames = "com.android.chrome";
        // Pins the Custom Tab intent to the package named in packageNames, so launchUrl opens only
        // that app and no other browser is chosen.
        customTabsIntent.intent.setPackage(packageNames);
        customTabsIntent.launchUrl(activity, uri);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast expects the root view of item_banner_image to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

}
