/*
 * Supplies the pages of a banner ViewPager, one per HomeBannerResponse. Each page inflates
 * item_banner_image, loads its image with Picasso behind a placeholder, and reacts to a tap
 * according to the banner's btn_action. "CUSTOME_TAB" opens the banner URL in a Custom Tab,
 * "BROWSER" sends an ACTION_VIEW intent, and any other value does nothing. instantiateItem returns
 * the page view itself as the key, which is why isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package com.galbebex.status.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.galbebex.status.Model.HomeBannerResponse;
import com.galbebex.status.R;

import java.util.ArrayList;

public class HomeSliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<HomeBannerResponse> sliderImageResponseArrayList;
    private LayoutInflater layoutInflater;

    public HomeSliderAdapter(Context context, ArrayList<HomeBannerResponse> sliderImageResponseArrayList) {
        this.context = context;
        this.sliderImageResponseArrayList = sliderImageResponseArrayList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderImageResponseArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem uses the inflated page view as its own key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_banner_image, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);

        final HomeBannerResponse sliderImageResponse = sliderImageResponseArrayList.get(position);

        final String img_url = sliderImageResponse.getImage();
        final String btn_action = sliderImageResponse.getBtn_action();

        Picasso.get().load(img_url).placeholder(R.drawable.placeholder).into(imageView);

        view.setOnClickListener(view1 -> {
            // The action is read when the page is created; a null btn_action makes this switch
            // throw NullPointerException when the page is tapped.
            switch (btn_action) {
                case "CUSTOME_TAB":
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // The cast requires the adapter to be built with an Activity as its context.
                    openCustomTab((Activity) context, builder.build(), Uri.parse(sliderImageResponse.getUrl()));
                    break;
                case "BROWSER":
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sliderImageResponse.getUrl()));
                    context.startActivity(i);
                    break;
                default:
                    break;
            }
        });

        // The page is attached here by the adapter itself, as PagerAdapter expects, which is why
        // the inflate call above passes false.
        container.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of item_banner_image is a LinearLayout; any other root type
        // throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }


    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        final String packageName = "com.android.chrome";

        // Pinning the package makes launchUrl target Chrome only instead of letting the system
        // choose a browser.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
