/*
 * Shows a vertically paged, snapping list of images of one kind (type extra "1" or any other
 * value), loaded page by page from the server, with download and share actions and ads. onCreate
 * first fetches the ad settings for the kind, which it stores in static ApiResources fields. The
 * settings callback then requests the first page, and later pages are requested whenever the last
 * item becomes completely visible. Page changes, back presses and download taps each count against
 * those static settings to decide when an interstitial or rewarded ad appears. Downloads go
 * through PRDownloader into a fixed folder and are then shared from that same path through a
 * FileProvider URI.
 */
package com.galbebex.status.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.sdsmdg.tastytoast.TastyToast;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.ImageViewAdapter;
import com.galbebex.status.Fragment.model.Image_Modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;
import com.galbebex.status.Util.PopBannerAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar progressDownload;
    private RequestQueue requestQueue;
    /**
     * Next page to request; getData sends this value and then increments it, and a failed request
     * sets it back to the failed page.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private List<Image_Modal> imageModalList;
    private RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;
    private BottomSheetDialog bottomSheetDialog;
    private Button  btnDialogClose;
    private TextView txt_title;
    ProgressBar p_bar;
    private String type;
    /**
     * Adapter position the list scrolls to at the end of onCreate; it stays 0, so the list starts
     * at the first item.
     */
    int position=0;
    /**
     * Last page index the scroll listener has handled; starting at -1 makes the first computed
     * page, 0, count as a change.
     */
    int currentPage=-1;
    private RelativeLayout adView,adViewPopub;
    private InterstitialAd admobInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Every item position this many pages apart is treated as an ad slot by the scroll listener.
     * The initializer reads the shayari setting whichever kind is shown, and onCreate overwrites
     * it with the matching cached value.
     */
    private int AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_shyari_image_item_ads);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        AdsUtils.MobileAdsInitialize(this);
        // Selects the kind of content shown here; the settings call, the data URL and every ad
        // counter branch on whether this equals "1".
        type = getIntent().getExtras().getString("type");

        // The settings request is asynchronous, so the frequency is first taken from the values
        // already cached in ApiResources and is replaced only when the response arrives.
        if (type.equals("1")) {
            swipe_shayari_setting();
            AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_shyari_image_item_ads);
        } else {
            swipe_jokes_setting();
            AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_jokes_image_item_ads);
        }

        AdsUtils.MobileAdsInitialize(this);
        adView = findViewById(R.id.adView);

        // Ads show only when ads are enabled and there is no subscription. The rewarded ad is
        // preloaded here because the back-press path shows mRewardedAd without loading one first.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            BannerAds.ShowBannerAds(this, adView);
            loadAdmobRewardedAd();
        }

        p_bar = findViewById(R.id.mRotateloading);
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The bottom sheet carries the download progress, status text and a popup banner; it
        // cannot be cancelled, so only the close button dismisses it.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View bottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, findViewById(R.id.bottomSheetContainer));

        bottomSheetDialog.setContentView(bottomSheet);
        bottomSheetDialog.setCancelable(false);

        btnDialogClose = bottomSheetDialog.findViewById(R.id.btnDialogClose);
        txt_title = bottomSheetDialog.findViewById(R.id.txt_title);
        progressDownload = bottomSheetDialog.findViewById(R.id.progressDownload);

        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        imageModalList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // The adapter receives AD_DISPLAY_FREQUENCY as an int value at this moment, so the later
        // update in the settings callback changes only the field read by the scroll listener. Each
        // button id in a row maps to a downloadImage action string.
        adapter = new ImageViewAdapter(this.imageModalList, ImageViewActivity.this, AD_DISPLAY_FREQUENCY, new ImageViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int positon, Image_Modal item, View view) {

                switch (view.getId()) {
                    case R.id.btn_download:
                            downloadImage(item, "download");
                        break;
                    case R.id.btn_share:
                        downloadImage(item, "share");
                        break;
                    case R.id.btn_whatsapp:
                        downloadImage(item, "wp");
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The current page is the scroll offset divided by the view height. For example,
                // an offset of 2400 with a height of 800 gives page 3.
                int pageNo = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                if (pageNo != currentPage) {
                    currentPage = pageNo;
                    // A page index that is a non-zero multiple of the frequency is an ad slot and
                    // does not advance the full-screen ad counter. With a frequency of 4, pages 4
                    // and 8 are skipped and pages 1, 2, 3 and 5 each call show_ads_scroll.
                    boolean isAd = pageNo % AD_DISPLAY_FREQUENCY == 0 && pageNo != 0;
                        if (!isAd) {
                            show_ads_scroll();
                        }
                }



            }
        });


    // Fires on every scroll change, so each change while the last item is completely visible shows
    // the spinner and queues another page request.
    recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (isLastItemDisplaying(recyclerView)){
                p_bar.setVisibility(View.VISIBLE);
            getData();
        }
    });
    recyclerView.scrollToPosition(position);
    }


    /**
     * Counts page changes in a static counter that is kept across instances of this activity. When
     * the counter equals the configured count, it resets to 0 and an ad is shown; otherwise it is
     * incremented. With a count of "3", calls with the counter at 0, 1 and 2 only increment it,
     * and the fourth call shows the ad. Whether ads are enabled is checked inside the show
     * methods, not here.
     */
    public void show_ads_scroll(){

        if (type.equals("1")) {
            if (ApiResources.swipe_shyari_image_full_ads.equals("1")) {
                if (ApiResources.swipe_shyari_image_full_ads_count_temp == Integer.parseInt(ApiResources.swipe_shyari_image_full_ads_count)) {
                    ApiResources.swipe_shyari_image_full_ads_count_temp = 0;
                    if (ApiResources.swipe_shyari_image_full_ads_type.equals("0")) {
                        setAdmobInterstitialShow();
                    } else {
                        // The load is asynchronous, so the show call right after it uses whatever
                        // ad an earlier load left in mRewardedAd, and the new load refills it for
                        // a later call.
                        loadAdmobRewardedAd();
                        setAdmobRewardedAd();
                    }
                } else {
                    ApiResources.swipe_shyari_image_full_ads_count_temp++;
                }
            }
        }else {
            if (ApiResources.swipe_jokes_image_full_ads.equals("1")) {
                if (ApiResources.swipe_jokes_image_full_ads_count_temp == Integer.parseInt(ApiResources.swipe_jokes_image_full_ads_count)) {
                    ApiResources.swipe_jokes_image_full_ads_count_temp = 0;
                    if (ApiResources.swipe_jokes_image_full_ads_type.equals("0")) {
                        setAdmobInterstitialShow();
                    } else {
                        loadAdmobRewardedAd();
                        setAdmobRewardedAd();
                    }
                } else {
                    ApiResources.swipe_jokes_image_full_ads_count_temp++;
                }
            }

        }



    }


    public void swipe_shayari_setting() {
        // Stores every ad switch, type and count for the shayari kind in static ApiResources
        // fields, which show_ads_scroll, download_video_show_ads and onBackPressed read. The
        // response body is converted to a string and parsed again with org.json so that optString
        // can be used.
        Api apiService = ApiClient.getClient().create(Api.class);
        Call<JsonObject> call = apiService.swipe_shayari_setting(ApiResources.firebase_token);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String res = response.body().toString();
                    try {
                        JSONObject obj = new JSONObject(res);
                        // optString returns an empty string for a missing key, so an absent
                        // setting is stored as "" rather than null.
                        ApiResources.swipe_shyari_image_back_ads = obj.optString("swipe_shyari_image_back_ads");
                        ApiResources.swipe_shyari_image_back_ads_type = obj.optString("swipe_shyari_image_back_ads_type");
                        ApiResources.swipe_shyari_image_back_ads_count = obj.optString("swipe_shyari_image_back_ads_count");
                        ApiResources.swipe_shyari_image_item_ads = obj.optString("swipe_shyari_image_item_ads");
                        ApiResources.swipe_shyari_image_full_ads = obj.optString("swipe_shyari_image_full_ads");
                        ApiResources.swipe_shyari_image_full_ads_type = obj.optString("swipe_shyari_image_full_ads_type");
                        ApiResources.swipe_shyari_image_full_ads_count = obj.optString("swipe_shyari_image_full_ads_count");
                        ApiResources.swipe_shyari_image_download_ads = obj.optString("swipe_shyari_image_download_ads");
                        ApiResources.swipe_shyari_image_download_ads_type = obj.optString("swipe_shyari_image_download_ads_type");

                        AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_shyari_image_item_ads);
                        // The first page is requested from here, or with the cached settings when
                        // the settings call fails or the response is not successful. The scroll
                        // trigger cannot start loading, because it needs at least one item.
                        getData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getData();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getData();
            }
        });
    }

    public void swipe_jokes_setting() {
        // Same as swipe_shayari_setting but for the jokes keys. Every branch except a parse
        // exception ends in getData, which requests the first page.
        Api apiService = ApiClient.getClient().create(Api.class);
        Call<JsonObject> call = apiService.swipe_jokes_setting(ApiResources.firebase_token);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String res = response.body().toString();
                    try {
                        JSONObject obj = new JSONObject(res);
                        ApiResources.swipe_jokes_image_back_ads = obj.optString("swipe_jokes_image_back_ads");
                        ApiResources.swipe_jokes_image_back_ads_type = obj.optString("swipe_jokes_image_back_ads_type");
                        ApiResources.swipe_jokes_image_back_ads_count = obj.optString("swipe_jokes_image_back_ads_count");
                        ApiResources.swipe_jokes_image_item_ads = obj.optString("swipe_jokes_image_item_ads");
                        ApiResources.swipe_jokes_image_full_ads = obj.optString("swipe_jokes_image_full_ads");
                        ApiResources.swipe_jokes_image_full_ads_type = obj.optString("swipe_jokes_image_full_ads_type");
                        ApiResources.swipe_jokes_image_full_ads_count = obj.optString("swipe_jokes_image_full_ads_count");
                        ApiResources.swipe_jokes_image_download_ads = obj.optString("swipe_jokes_image_download_ads");
                        ApiResources.swipe_jokes_image_download_ads_type = obj.optString("swipe_jokes_image_download_ads_type");

                        // Updates only the activity field; the adapter keeps the value it was
                        // given in onCreate.
                        AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_jokes_image_item_ads);
                        getData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getData();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getData();
            }
        });
    }


    /**
     * The page number, the id extra and the type go into the query string. Both success and error
     * hide the loading spinner; an error sets the page counter back to this page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        // The id extra from the launching intent selects which collection the pages are taken
        // from; it is read again on every request.
        String id=getIntent().getExtras().getString("id");

        String url = "";
        // Only the endpoint differs between the two kinds; the page, id and type parameters are
        // the same.
        if (type.equals("1")){
            url = Config.URL + "app_new_16/Api/shayari_image_view?page=" + requestCount + "&id=" + id + "&type=" + type;
        }else {
            url = Config.URL + "app_new_16/Api/jokes_image_view?page=" + requestCount + "&id=" + id + "&type=" + type;
        }

        JsonArrayRequest request = new JsonArrayRequest(url,
                response -> {
                    p_bar.setVisibility(View.GONE);
                    parseData(response);
                },
                error -> {
                    p_bar.setVisibility(View.GONE);
                    // The failed page is asked for again by the next load.
                    page = requestCount;
                });

        return request;
    }


    /**
     * page is incremented after the request is queued, so the first request asks for page 1 and
     * each later call asks for the next page, or again for a page whose request failed.
     */
    private void getData() {
        requestQueue.add(getDataFromServer(page));
        page++;
    }


    private void parseData(JSONArray array) {

        // Each array element becomes one model appended to the list, so pages accumulate in
        // request order. An empty array adds nothing, but the adapter is still notified.
        for (int i = 0; i < array.length(); i++) {
            Image_Modal imageModal = new Image_Modal();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                imageModal.setId((json.getString("id")));
                imageModal.setImage((json.getString("image")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageModalList.add(imageModal);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // Returns true only for a non-empty adapter whose last position is completely visible. For
        // example, with 10 items and position 9 fully on screen it returns true; with position 9
        // only partly visible it returns false.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    // ---------------------------------------------- Download Code --------------------------------------

    public void downloadImage(final Image_Modal item, final String type) {
        boolean isFileFound;

        // The existence check is made before the permission check. The popup banner and any
        // download ad are started even when the permission request then stops the action.
        isFileFound = hasCurrentImage(item);
        AdmobPopupBanner();

        download_video_show_ads();

        // Without permission the action is not performed after the request.
        // onRequestPermissionsResult only reports a denial, so the user has to tap again.
        if (!checkPer()) {
            Toast.makeText(this, "Please allow Permission to continue..", Toast.LENGTH_SHORT).show();
            requestPer();
        } else if (isFileFound) {
            if (type.equals("wp")) {
                shareToWhatsapp(item);
            }
            if (type.equals("share")) {
                shareToDefault(item);
            }
            if (type.equals("download")) {
                TastyToast.makeText(ImageViewActivity.this, (getString(R.string.msg_Image_Alreay_Download)), TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        } else {
            PRDownloader.initialize(this);
            bottomSheetDialog.show();
            progressDownload.setVisibility(View.VISIBLE);

            final File directory;
            String ext = ".png";
            // From Android R the folder is placed under the public Documents directory, and before
            // R under the external storage root. hasCurrentImage and both share methods build the
            // same location, so these branches must stay in step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                directory = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder));
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
            }

            // The file name is the item id plus ".png", and it is also the name the existence
            // check and the share methods look for.
            PRDownloader.download(item.getImage(), String.valueOf(directory), item.getId() + ext)
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onProgress(Progress progress) {

                            // Percent is computed in long arithmetic before the cast. For example,
                            // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                            int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                            txt_title.setText(getString(R.string.text_Downloading) + "... " + progressPercent + "%");
                        }
                    }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Scanning registers the new file with the media store so that gallery apps
                    // can list it; the callback only logs the result.
                    MediaScannerConnection.scanFile(ImageViewActivity.this, new String[]{new File(directory, item.getId() + ext).getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });

                    // One second after completion the status text and toast change to complete,
                    // and the share actions run. A plain "download" stops at the toast.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDownload.setVisibility(View.INVISIBLE);
                            txt_title.setText(getString(R.string.text_Download_Complate));
                            TastyToast.makeText(ImageViewActivity.this, getString(R.string.text_Download_Complate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            if (type.equals("wp")) {
                                shareToWhatsapp(item);
                            }
                            if (type.equals("share")) {
                                shareToDefault(item);
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onError(com.downloader.Error error) {
                    progressDownload.setVisibility(View.INVISIBLE);
                    txt_title.setText(getString(R.string.msg_Download_error_try_again));
                    TastyToast.makeText(ImageViewActivity.this, getString(R.string.msg_Download_error_try_again), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        }
    }

    private boolean hasCurrentImage(final Image_Modal item) {

        // Concatenates the folder string and the file name with no separator between them. It
        // matches the file written through new File(directory, name) only when download_folder
        // starts and ends with a path separator.
        String imageName =  item.getId() + ".png";
        File downloadFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + imageName);
        } else {
            downloadFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + imageName);
        }

        return downloadFile.exists();
    }

    boolean checkPer() {
        int writeExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // PackageManager.PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only
        // when both are granted. One denial gives -1 and two give -2.
        return writeExternalStorage + readExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    void requestPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime requests exist only from Android M; below that the permissions are granted
            // at install. Code 200 is the one onRequestPermissionsResult checks.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, which belongs to READ_EXTERNAL_STORAGE in the order requestPer
        // uses, is checked. A grant shows nothing and does not resume the action.
        if (requestCode != 200 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToDefault(final Image_Modal item) {
        String imageName = item.getId() + ".png";
        File downloadFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + imageName);
        } else {
            downloadFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + imageName);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The file is exposed as a content URI under the authority from R.string.authority, and
        // the read-grant flag lets the receiving app open it. The share text comes from the cached
        // share_content and share_link.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile
                (this, getString(R.string.authority), downloadFile));
        share.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed app handles the intent, in which case a
        // "try later" toast is shown instead.
        if (share.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(Intent.createChooser(share, "Share to"));
        } else {
            TastyToast.makeText(this, getString(R.string.msg_try_later), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    public void shareToWhatsapp(final Image_Modal item) {
        String imageName = item.getId() + ".png";
        File downloadFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + imageName);
        } else {
            downloadFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + imageName);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile
                (this, getString(R.string.authority), downloadFile));
        share.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // setPackage returns the same intent, so this check also restricts it to WhatsApp. If that
        // app is not installed, a toast is shown and nothing is started.
        if (share.setPackage("com.whatsapp").resolveActivity(getPackageManager()) != null) {
            share.setPackage("com.whatsapp");
            this.startActivity(Intent.createChooser(share, "Share to"));
        } else {
            TastyToast.makeText(this, getString(R.string.msg_wp_not_install), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }



    /**
     * Unlike the scroll and back paths, there is no counter here: when enabled, each download tap
     * shows an interstitial ("0") or the preloaded rewarded ad.
     */
    private void download_video_show_ads() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (type.equals("1")) {
                if (ApiResources.swipe_shyari_image_download_ads.equals("1")) {
                    if (ApiResources.swipe_shyari_image_download_ads_type.equals("0")) {
                        setAdmobInterstitialShow();
                    } else {
                        loadAdmobRewardedAd();
                        setAdmobRewardedAd();
                    }
                }
            }else {
                if (ApiResources.swipe_jokes_image_download_ads.equals("1")) {
                    if (ApiResources.swipe_jokes_image_download_ads_type.equals("0")) {
                        setAdmobInterstitialShow();
                    } else {
                        loadAdmobRewardedAd();
                        setAdmobRewardedAd();
                    }
                }
            }
        }
    }


    private void AdmobPopupBanner() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            // Looked up in the bottom sheet on each call, so every download tap requests a new
            // popup banner.
            adViewPopub = bottomSheetDialog.findViewById(R.id.adViewPopub);
            PopBannerAds.ShowBannerAds(this, adViewPopub);
        }
    }

    private void setAdmobInterstitialShow() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Each call loads a new interstitial and shows it as soon as it loads. The callbacks
            // drop the reference after it fails or is dismissed, so no ad object is reused.
            InterstitialAd.load(this, ApiResources.admob_i_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);

                    admobInterstitialAd = interstitialAd;

                    admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            admobInterstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            admobInterstitialAd = null;
                        }
                    });

                    // Shown from inside the load callback, so it appears whenever loading finishes
                    // and not when the triggering action happened.
                    admobInterstitialAd.show(ImageViewActivity.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobInterstitialAd = null;
                }
            });
        }
    }

    private void loadAdmobRewardedAd() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Only stores the ad; setAdmobRewardedAd shows it. A failed load leaves mRewardedAd
            // null, so the next show request does nothing.
            RewardedAd.load(this, ApiResources.admob_r_id, adRequest, new RewardedAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {

                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;

                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        // Clearing the reference on dismiss prevents the same rewarded ad from
                        // being shown twice; a new load is needed before the next show.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mRewardedAd = null;
                        }

                    });
                }

            });

        }
    }



    private void setAdmobRewardedAd() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {

            // Shows only an ad that has already loaded. The reward callback is empty, so earning
            // the reward has no effect here.
            if (mRewardedAd != null) {

                mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                    }
                });

            }
        }

    }


    @Override
    public void onBackPressed() {

        // Uses the same reset-or-increment counter scheme as show_ads_scroll, with the back-ad
        // settings, so every back press while enabled counts even if no ad appears.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (type.equals("1")) {
                if (ApiResources.swipe_shyari_image_back_ads.equals("1")) {
                    if (ApiResources.swipe_shyari_image_back_ads_count_temp == Integer.parseInt(ApiResources.swipe_shyari_image_back_ads_count)) {
                        ApiResources.swipe_shyari_image_back_ads_count_temp = 0;
                        if (ApiResources.swipe_shyari_image_back_ads_type.equals("0")) {
                            setAdmobInterstitialShow();
                        } else {
                            // No load is started on this path; it relies on the ad preloaded in
                            // onCreate or left by a later load.
                            setAdmobRewardedAd();
                        }
                    } else {
                        ApiResources.swipe_shyari_image_back_ads_count_temp++;
                    }
                }
            } else {
                if (ApiResources.swipe_jokes_image_back_ads.equals("1")) {
                    if (ApiResources.swipe_jokes_image_back_ads_count_temp == Integer.parseInt(ApiResources.swipe_jokes_image_back_ads_count)) {
                        ApiResources.swipe_jokes_image_back_ads_count_temp = 0;
                        if (ApiResources.swipe_jokes_image_back_ads_type.equals("0")) {
                            setAdmobInterstitialShow();
                        } else {
                            setAdmobRewardedAd();
                        }
                    } else {
                        ApiResources.swipe_jokes_image_back_ads_count_temp++;
                    }
                }
            }
        }
        // Navigation always continues whether or not an ad was started; an interstitial still
        // loading will try to show after this.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley dispatchers so that queued page requests are no longer processed once
        // the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {

    }
}
