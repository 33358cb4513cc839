/*
 * Shows a vertically paged feed of short comedy videos, one item per screen, and plays the page
 * the user lands on. Pages of videos come from a paged server endpoint through Volley and are
 * appended to a list that the swipe adapter draws, with empty filler items placed where the
 * adapter puts its ad slots. The scroll listener turns the scroll offset into a page index,
 * releases the previous player, starts a new one and reports a view. The download, share and
 * messaging-share buttons all go through downloadVideo, which saves the file to a shared folder
 * and then hands a FileProvider URI to a send intent. Banner, interstitial and rewarded ads are
 * driven by string flags and counters held in static fields of ApiResources, some of which
 * swipe_video_setting refreshes from the server at startup.
 */
package com.galbebex.status;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlWatermarkFilter;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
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
import com.galbebex.status.Fragment.adapter.Admob_swipe_adapter;
import com.galbebex.status.Fragment.model.Video_modal;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;
import com.galbebex.status.Util.PopBannerAds;
import com.galbebex.status.Util.ResponseObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Player.EventListener so that every player built in Set_Player reports its buffering
 * state here. It implements View.OnClickListener only as an empty override, because item clicks go
 * through the adapter's own listener.
 */
public class ComedyVideoActivity extends AppCompatActivity implements
        Player.EventListener, View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * List shared with Admob_swipe_adapter, filler items included. Adapter positions, the page
     * index computed in onScrolled, and the indices used by video_view_count, Set_Player and
     * like_video all refer to this same list.
     */
    private List<Video_modal> videoItems;
    private RequestQueue requestQueue;
    /**
     * Next server page to ask for. It starts at 1, and getData increments it right after
     * enqueuing, so it always names the page not yet requested.
     */
    private int page = 1;
    /**
     * Set true by getData and cleared by either Volley callback. The scroll-change listener checks
     * it, so it enqueues no second page request while one is still pending.
     */
    private boolean loading = false;
    private RecyclerView.Adapter adapter;
    /**
     * Adapter position the list is scrolled to once in onCreate, before the first page has
     * arrived.
     */
    int position = 0;
    /**
     * Page index last handled by onScrolled. It starts at -1 so that the first computed index, 0,
     * counts as a change and starts playback of the first video.
     */
    int currentPage = -1;
    ProgressBar p_bar;
    private RelativeLayout adView;
    private RelativeLayout adViewPopub;
    private InterstitialAd admobInterstitialAd;
    private RewardedAd mRewardedAd;
    private RewardedAd watch_video;
    private BottomSheetDialog bottomSheetDialog;
    private ProgressBar progressDownload;
    private TextView txt_title;
    private Button btnDialogClose;

    LinearLayoutManager layoutManager;
    /**
     * The one player currently attached to a page. Set_Player replaces it, and onPause, onStop,
     * onDestroy and the interstitial dismiss callback act on it.
     */
    SimpleExoPlayer previously_player;
    /**
     * Static, so the value is shared by every instance. It is parsed from ApiResources when the
     * class loads and overwritten when swipe_video_setting gets a response. parseData and
     * onScrolled must see the same value, or filler items and ad pages fall out of step.
     */
    private static int AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_video_item_ads);

    @SuppressLint({"MissingInflatedId", "NotifyDataSetChanged", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comedy_video);
        AdsUtils.MobileAdsInitialize(this);
        // Starts the settings request without waiting for it. The ad-flag checks just below
        // therefore still read whatever ApiResources held before this response arrives.
        swipe_video_setting();
        adView = findViewById(R.id.adView);
        // Ads run only when ads_status is "1" and subscription is "0". Each ad method below
        // repeats this pair of checks.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.swipe_video_banner_ads.equals("1")) {
                BannerAds.ShowBannerAds(this, adView);
            }
            // Preloads two separate rewarded slots: mRewardedAd, used by full-screen, download and
            // back ads, and watch_video, used by watch_video_ads.
            loadAdmobRewardedAd();
            load_watch_video_ads();
        }

        p_bar = findViewById(R.id.progress_bar);
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The bottom sheet shows download progress. It is not cancelable, so it stays open until
        // its close button dismisses it. Its views are looked up once here and reused by every
        // download.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, findViewById(R.id.bottomSheetContainer));
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);

        btnDialogClose = bottomSheetDialog.findViewById(R.id.btnDialogClose);
        txt_title = bottomSheetDialog.findViewById(R.id.txt_title);
        progressDownload = bottomSheetDialog.findViewById(R.id.progressDownload);
        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Snaps scrolling so that one item at a time settles on screen.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        videoItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // The adapter passes back the position, the item and the tapped view. A like updates the
        // list in place. Download, share and messaging-share all call downloadVideo, with a task
        // string that decides what happens once the file is on disk.
        adapter = new Admob_swipe_adapter(videoItems, this, new Admob_swipe_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Video_modal item, View view) {
                switch (view.getId()) {
                    case R.id.btn_like:
                        like_video(position, item);
                        break;
                    case R.id.btn_download:
                        downloadVideo(item, "download");
                        break;
                    case R.id.btn_share:
                        downloadVideo(item, "share");
                        break;
                    case R.id.btn_whatsapp:
                        downloadVideo(item, "wp");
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
                // Integer division maps the scroll offset to a page. For example, a list height of
                // 2000 px and an offset of 4100 give page 2. The value changes only when the
                // offset crosses a multiple of the height, so the block below runs once per page,
                // not on every scroll event.
                int newPage = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (newPage != currentPage) {

                    currentPage = newPage;

                    // every AD_DISPLAY_FREQUENCY-th page holds an ad item instead of a video
                    boolean isShown = (currentPage % AD_DISPLAY_FREQUENCY == 0 && currentPage != 0);
                    // With a frequency of 3, pages 3, 6 and 9 are ad pages, and page 0 is excluded
                    // by the second test. An ad page releases the old player, starts none, and
                    // hides the banner while the ad item is on screen.
                    if (isShown) {
                        adView.setVisibility(View.GONE);
                        Privies_Player();

                    } else {
                        // Privies_Player must run before Set_Player. Set_Player overwrites
                        // previously_player, so the old player could no longer be reached to
                        // release it.
                        video_view_count(currentPage, "view");
                        Privies_Player();
                        Set_Player(currentPage);
                        adView.setVisibility(View.VISIBLE);

                        if (ApiResources.swipe_video_full_ads.equals("1")) {
                            // Example with a count of "3": the shared counter goes 0, 1, 2 over
                            // three video pages. On the fourth it equals 3, is reset to 0 and an
                            // ad is shown. The counter is a static in ApiResources, so it carries
                            // over between openings of this screen. parseInt throws
                            // NumberFormatException if the setting is not numeric.
                            if (ApiResources.swipe_video_full_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_full_ads_count)) {
                                ApiResources.swipe_video_full_ads_count_temp = 0;
                                if (ApiResources.swipe_video_full_ads_type.equals("0")) {
                                    setAdmobInterstitialShow();
                                } else {
                                    // The load is asynchronous. The setAdmobRewardedAd call right
                                    // after it shows whatever ad an earlier load already placed in
                                    // mRewardedAd, if any, while this load refills the slot for a
                                    // later call.
                                    loadAdmobRewardedAd();
                                    setAdmobRewardedAd();
                                }
                            } else {
                                ApiResources.swipe_video_full_ads_count_temp++;
                            }
                        }
                    }
                }

            }
        });

        // A scroll change while the last item is fully visible enqueues the next page request,
        // unless one is still pending. Each trigger therefore asks for the next page number.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (isLastItemDisplaying(recyclerView) && !loading) {
                p_bar.setVisibility(View.VISIBLE); // show progress bar
                // getData sets loading to true synchronously. Further scroll events in the same
                // gesture therefore fail the check until the response or error clears it.
                getData();
            }
        });

        recyclerView.scrollToPosition(position);
        // Requests the first page. Later pages are requested only by the scroll-change listener.
        getData();

    }

    /**
     * Fetches the swipe-screen ad settings with Retrofit and copies each field into ApiResources
     * as a string. A failed call, a non-success response or a JSON error leaves the earlier values
     * in place.
     */
    public void swipe_video_setting() {
        Api api = ApiClient.getClient().create(Api.class);
        api.swipe_video_setting(ApiResources.firebase_token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String resp = response.body().toString();
                    try {
                        JSONObject obj = new JSONObject(resp);
                        ApiResources.swipe_video_back_ads = obj.optString("swipe_video_back_ads");
                        ApiResources.swipe_video_back_ads_type = obj.optString("swipe_video_back_ads_type");
                        ApiResources.swipe_video_back_ads_count = obj.optString("swipe_video_back_ads_count");
                        ApiResources.swipe_video_item_ads = obj.optString("swipe_video_item_ads");
                        ApiResources.swipe_video_full_ads = obj.optString("swipe_video_full_ads");
                        ApiResources.swipe_video_full_ads_type = obj.optString("swipe_video_full_ads_type");
                        ApiResources.swipe_video_full_ads_count = obj.optString("swipe_video_full_ads_count");
                        ApiResources.swipe_video_download_ads = obj.optString("swipe_video_download_ads");
                        ApiResources.swipe_video_download_ads_type = obj.optString("swipe_video_download_ads_type");
                        // Recomputes the item ad frequency. Filler items that parseData has
                        // already inserted keep the positions worked out with the old value.
                        AD_DISPLAY_FREQUENCY = Integer.parseInt(ApiResources.swipe_video_item_ads);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true only when the adapter has items and the last completely visible position is the
     * final index. findLastCompletelyVisibleItemPosition returns NO_POSITION when no item is fully
     * visible, and that case yields false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (Objects.requireNonNull(recyclerView.getAdapter()).getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    /**
     * Reports a view of the item at currentPage through Retrofit. The index points into
     * videoItems, the same list and positions the adapter shows. Both the response and any failure
     * are ignored.
     */
    public void video_view_count(int currentPage, String flag) {
        String comedy_id = videoItems.get(currentPage).getId();
        Api api = ApiClient.getClient().create(Api.class);
        api.set_video_view_comedy(comedy_id, flag).enqueue(new Callback<ResponseObj>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<ResponseObj> call, Response<ResponseObj> response) {

            }

            @Override
            public void onFailure(Call<ResponseObj> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the same endpoint as video_view_count, but for a given item and with a caller-chosen
     * flag: "download", "share" or "wp".
     */
    public void share_count(String flag, Video_modal item) {
        String comedy_id = item.getId();
        Api api = ApiClient.getClient().create(Api.class);
        api.set_video_view_comedy(comedy_id, flag).enqueue(new Callback<ResponseObj>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<ResponseObj> call, Response<ResponseObj> response) {

            }

            @Override
            public void onFailure(Call<ResponseObj> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new player for pos and attaches it to that page's PlayerView. The player loops the
     * video and is registered with this activity, so onPlayerStateChanged drives the progress bar.
     * findViewByPosition returns null when that item has no laid-out view, and requireNonNull then
     * throws NullPointerException.
     */
    public void Set_Player(int pos) {
        Video_modal video_modal = videoItems.get(pos);
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
        View view = layoutManager.findViewByPosition(pos);
        Objects.requireNonNull(view);
        PlayerView playerView = view.findViewById(R.id.playerview);
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(video_modal.getVideo()));
        simpleExoPlayer.setMediaItem(mediaItem);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.addListener(this);
        playerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.prepare();
        simpleExoPlayer.play();
        simpleExoPlayer.setPlayWhenReady(true);
        // Kept so that the next page change, the lifecycle callbacks and the interstitial
        // dismissal can reach the playing player.
        previously_player = simpleExoPlayer;
    }

    /**
     * Removes this activity as listener before releasing, so no further state events from the old
     * player reach onPlayerStateChanged. The field is not cleared here; Set_Player replaces it on
     * the next video page.
     */
    public void Privies_Player() {
        if (previously_player != null) {
            previously_player.removeListener(this);
            previously_player.release();
        }
    }

    /**
     * Builds a GET request for page requestCount and the current user id. Both callbacks hide the
     * progress bar and clear loading so that the next trigger can fire. On error the page is
     * dropped, and since getData has already advanced page, the next request asks for the
     * following page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Config.URL + "api_v16/Api/comedy_swipe_video?page=" + requestCount + "&user_id=" + ApiResources.user_id,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Hide the progress bar
                        p_bar.setVisibility(View.GONE);
                        loading = false;
                        parseData(response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hide the progress bar
                        p_bar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
        );

        return jsonArrayRequest;
    }

    /**
     * loading is set before the request is queued, and page is incremented after it, so the first
     * call asks for page 1, the next for page 2, and so on.
     */
    private void getData() {
        loading = true;
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    /**
     * Turns each JSON object into a Video_modal. getString throws JSONException when a key is
     * missing; the exception is caught, and the partly filled item is still added. One
     * notifyDataSetChanged after the loop redraws the whole list.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Video_modal video_modal = new Video_modal();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                video_modal.setId(json.getString("id"));
                video_modal.setName(json.getString("name"));
                video_modal.setImage(json.getString("image"));
                video_modal.setVideo(json.getString("video"));
                video_modal.setView(json.getString("view"));
                video_modal.setLike(json.getString("like"));
                video_modal.setIs_like(json.getString("is_like"));
                video_modal.setDownload(json.getString("download"));
                video_modal.setWp_share(json.getString("wp_share"));
                video_modal.setShare(json.getString("share"));
                video_modal.setIs_watermark(json.getString("is_watermark"));
                video_modal.setPro_status(json.getString("pro_status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter shows an ad at every AD_DISPLAY_FREQUENCY-th index; an empty item holds
            // that index, so no video is hidden behind the ad.
            if (videoItems.size() % AD_DISPLAY_FREQUENCY == 0 && !videoItems.isEmpty()) {
                videoItems.add(new Video_modal());
            }
            videoItems.add(video_modal);
        }
        // Notify the adapter
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the like locally before any server call. An is_like of "like" means the item is
     * currently liked, so the count goes down and the flag becomes "unlike"; otherwise the count
     * goes up and the flag becomes "like". For example, a liked item with "10" becomes "9".
     * Integer.parseInt throws if the count is not numeric.
     */
    public void like_video(int position, Video_modal item) {
        String flag;
        if (item.getIs_like().equals("like")) {
            int temp = Integer.parseInt(item.getLike());
            item.setLike(String.valueOf(temp - 1));
            flag = "unlike";
        } else {
            int temp = Integer.parseInt(item.getLike());
            item.setLike(String.valueOf(temp + 1));
            flag = "like";
        }

        // Puts the same item back at the same position so that the adapter redraws it with the new
        // count and state.
        videoItems.remove(position);
        item.setIs_like(flag);
        videoItems.add(position, item);
        adapter.notifyDataSetChanged();

        Api api = ApiClient.getClient().create(Api.class);
        api.set_like_comedy(ApiResources.user_id, item.getId(), "like").enqueue(new Callback<ResponseObj>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<ResponseObj> call, retrofit2.Response<ResponseObj> response) {

            }

            @Override
            public void onFailure(Call<ResponseObj> call, Throwable t) {

            }
        });

    }

    /**
     * Checks whether the file already exists, then starts the popup banner and download ads, and
     * only after that checks storage permission. The ads therefore run even when permission is
     * missing.
     */
    public void downloadVideo(Video_modal item, String task) {

        boolean videoExist = hasCurrentVideo(item);
        AdmobPopupBanner();
        download_video_show_ads();
        // Without permission, the method asks for it and ends. The user has to tap the button
        // again after granting.
        if (!checkPer()) {
            Toast.makeText(this, "Please allow Permission to continue..", Toast.LENGTH_SHORT).show();
            requestPer();
        } else if (videoExist) {
            // file is already here
            if (task.equals("wp")) createDynamicLink(item, task);
            if (task.equals("share")) createDynamicLink(item, task);
            if (task.equals("download")) {
                TastyToast.makeText(this,
                        getString(R.string.msg_Video_already_download),
                        TastyToast.LENGTH_LONG,
                        TastyToast.ERROR);
            }
        } else {
            // Initializes the downloader library before use. This call is repeated on every new
            // download.
            PRDownloader.initialize(this);

            bottomSheetDialog.show();
            progressDownload.setVisibility(View.VISIBLE);

            File f;
            // On API 30 and above the folder is under the public Documents directory; below that
            // it is under the storage root. Each file helper in this class repeats this choice, so
            // all of them must change together to keep pointing at the same file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder));

            } else {
                f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
            }

            // Saves the video as <id>.mp4 in folder f. hasCurrentVideo, shareToDefault and
            // shareToWhatsapp also build the file name from the id plus ".mp4".
            PRDownloader.download(item.getVideo(), String.valueOf(f), item.getId() + ".mp4")
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // For example, 2,500,000 of 10,000,000 bytes gives 25. The math is
                            // integer division on longs. An unknown total (0 or less) shows no
                            // percentage.
                            if (progress.totalBytes > 0) {
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                txt_title.setText(getString(R.string.text_Downloading) + "... " + (int) progressPercent + "%");
                            }
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // This scans the downloaded file, so media apps list it.
                            MediaScannerConnection.scanFile(ComedyVideoActivity.this,
                                    new String[]{f + "/" + item.getId() + ".mp4"},
                                    null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                            // Waits one second, then updates the sheet, reports the download and
                            // hands off to createDynamicLink. That method starts a send intent for
                            // "wp" or "share" and does nothing for "download".
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    progressDownload.setVisibility(View.INVISIBLE);
                                    txt_title.setText(getString(R.string.text_Download_Complate));
                                    share_count("download", item);
                                    TastyToast.makeText(ComedyVideoActivity.this,
                                            getString(R.string.text_Download_Complate),
                                            TastyToast.LENGTH_LONG,
                                            TastyToast.SUCCESS);
                                    createDynamicLink(item, task);
                                }
                            }, 1000L);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure, the sheet stays open showing the error text until the
                            // user closes it.
                            progressDownload.setVisibility(View.INVISIBLE);
                            txt_title.setText(getString(R.string.msg_Download_error_try_again));
                            TastyToast.makeText(ComedyVideoActivity.this,
                                    getString(R.string.msg_Download_error_try_again),
                                    TastyToast.LENGTH_LONG,
                                    TastyToast.ERROR);
                        }
                    });
        }
    }

    /**
     * Draws the watermark bitmap, scaled to 150 by 50 px, at the top-left of <id>.mp4 and writes
     * <id>no.mp4 to the same folder. On completion it deletes the source with
     * Delete_file_no_watermark and scans the new file. UI updates from the composer listener are
     * posted with runOnUiThread so that they run on the main thread.
     */
    public void Applywatermark(Video_modal item) {
        File f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + getString(R.string.download_folder));
        } else {
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }
        // The cast succeeds only if the watermark resource is a bitmap drawable; any other
        // drawable type throws ClassCastException.
        Bitmap watermark = ((BitmapDrawable) getResources().getDrawable(R.drawable.watermark)).getBitmap();
        watermark = Bitmap.createScaledBitmap(watermark, 150, 50, true);
        GlWatermarkFilter filter = new GlWatermarkFilter(watermark, GlWatermarkFilter.Position.LEFT_TOP);
        new GPUMp4Composer(f + "/" + item.getId() + ".mp4", f + "/" + item.getId() + "no.mp4")
                .filter(filter)
                .listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Log.d("resp", "" + (int) (progress * 100));
                    }

                    @Override
                    public void onCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDownload.setVisibility(View.INVISIBLE);
                                txt_title.setText(getString(R.string.text_Download_Complate));
                                share_count("download", item);
                                TastyToast.makeText(ComedyVideoActivity.this,
                                        getString(R.string.text_Download_Complate),
                                        TastyToast.LENGTH_LONG,
                                        TastyToast.SUCCESS);
                                Delete_file_no_watermark(item);
                                Scan_file(item);
                            }
                        });
                    }

                    @Override
                    public void onCanceled() {
                        Log.d("resp", "onCanceled");
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.d("resp", exception.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDownload.setVisibility(View.INVISIBLE);
                                    txt_title.setText(getString(R.string.text_Download_Complate));
                                    share_count("download", item);
                                    TastyToast.makeText(ComedyVideoActivity.this,
                                            getString(R.string.text_Download_Complate),
                                            TastyToast.LENGTH_LONG,
                                            TastyToast.SUCCESS);
                                } catch (Exception ex) {

                                }

                            }
                        });

                    }
                })
                .start();
    }

    /**
     * Builds the path by appending the folder string resource and <id>.mp4 to the storage
     * directory, then deletes the file if it exists. The result of delete is not checked.
     */
    public void Delete_file_no_watermark(Video_modal item) {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + getString(R.string.download_folder) + item.getId() + ".mp4");

        } else {
            file = new File(Environment.getExternalStorageDirectory()
                    + getString(R.string.download_folder) + item.getId() + ".mp4");
        }
        if (file.exists()) file.delete();
    }

    /**
     * Indexes the watermarked output, <id>no.mp4, so that media apps list it.
     */
    public void Scan_file(Video_modal item) {
        File f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + getString(R.string.download_folder));
        } else {
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }
        MediaScannerConnection.scanFile(ComedyVideoActivity.this,
                new String[]{f + "/" + item.getId() + "no.mp4"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Tests whether <id>.mp4 exists, with the path built by joining the storage directory, the
     * folder string resource and the file name.
     */
    private boolean hasCurrentVideo(Video_modal item) {
        String filename = item.getId() + ".mp4";
        File f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + filename);
        } else {
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + filename);
        }
        return f.exists();
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only when both
     * permissions are granted. For example, one granted and one denied gives 0 + -1 = -1, which
     * fails the test.
     */
    boolean checkPer() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests permissions at runtime only on API 23 and above, where runtime permissions exist.
     * Request code 200 is the one onRequestPermissionsResult checks.
     */
    void requestPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    (Manifest.permission.READ_EXTERNAL_STORAGE),
                    (Manifest.permission.WRITE_EXTERNAL_STORAGE)}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order requested.
        // An empty result array, such as from a cancelled request, is also treated as denied.
        if (requestCode != 200 || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends <id>.mp4 through an ACTION_SEND chooser as a FileProvider content URI, using the
     * authority string resource, along with the share text and link from ApiResources. The
     * read-grant flag lets the receiving app open that URI. The share is reported only when some
     * activity can handle the intent.
     */
    private void shareToDefault(Video_modal item, String ShareDynamicLink) {
        String filename = item.getId() + ".mp4";
        File f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + filename);
        } else {
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + filename);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), f));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (sharingIntent.resolveActivity(getPackageManager()) != null) {
            share_count("share", item);
            startActivity(Intent.createChooser(sharingIntent, "Share to"));
        } else {
            TastyToast.makeText(this,
                    getString(R.string.msg_try_later),
                    TastyToast.LENGTH_LONG,
                    TastyToast.ERROR);
        }
    }

    /**
     * Works like shareToDefault, but restricts the intent to one fixed app package. If that app is
     * missing, it shows a "not installed" toast instead of reporting the share.
     */
    public void shareToWhatsapp(Video_modal item, String ShareDynamicLink) {
        String filename = item.getId() + ".mp4";
        File f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + filename);
        } else {
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + filename);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), f));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setPackage returns the same intent, so resolveActivity checks only that package. The
        // package also stays set on the intent that is started.
        if (sharingIntent.setPackage("com.whatsapp").resolveActivity(getPackageManager()) != null) {
            sharingIntent.setPackage("com.whatsapp");
            share_count("wp", item);
            startActivity(Intent.createChooser(sharingIntent, "Share to"));
        } else {
            TastyToast.makeText(this,
                    getString(R.string.msg_wp_not_install),
                    TastyToast.LENGTH_LONG,
                    TastyToast.ERROR);
        }
    }


    /**
     * Dispatches on the task string: "wp" goes to shareToWhatsapp and "share" to shareToDefault.
     * Any other task, such as "download", starts nothing.
     */
    private void createDynamicLink(Video_modal item, String task) {
        String ShareDynamicLink = "";
        if (task.equals("wp")) {
            shareToWhatsapp(item, ShareDynamicLink);
        }
        if (task.equals("share")) {
            shareToDefault(item, ShareDynamicLink);
        }
    }

    /**
     * When download ads are enabled, type "0" loads and shows an interstitial. Any other type
     * starts a rewarded load and shows whatever rewarded ad is already loaded.
     */
    private void download_video_show_ads() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.swipe_video_download_ads.equals("1")) {
                if (ApiResources.swipe_video_download_ads_type.equals("0")) {
                    setAdmobInterstitialShow();
                } else {
                    loadAdmobRewardedAd();
                    setAdmobRewardedAd();
                }
            }
        }
    }

    /**
     * Looks up the popup banner container inside the bottom sheet on each call and loads a banner
     * into it, so the banner appears in the download sheet.
     */
    private void AdmobPopupBanner() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            adViewPopub = bottomSheetDialog.findViewById(R.id.adViewPopub);
            PopBannerAds.ShowBannerAds(this, adViewPopub);
        }
    }

    /**
     * Loads a new interstitial on every call and shows it as soon as it loads; nothing is kept for
     * a later call. The field is cleared on load failure, show failure and dismissal. On
     * dismissal, playback of the current page's player resumes.
     */
    private void setAdmobInterstitialShow() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, ApiResources.admob_i_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    admobInterstitialAd = interstitialAd;
                    admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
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
                            if (previously_player != null) {
                                previously_player.setPlayWhenReady(true);
                            }
                        }
                    });

                    admobInterstitialAd.show(ComedyVideoActivity.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Fills mRewardedAd on a successful load and clears it on load failure or after the ad is
     * dismissed. setAdmobRewardedAd therefore finds an ad only after a successful load and before
     * that ad has been dismissed.
     */
    private void loadAdmobRewardedAd() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, ApiResources.admob_r_id, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mRewardedAd = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the rewarded ad only if one is already loaded. The reward callback is empty, so
     * earning the reward changes nothing here.
     */
    private void setAdmobRewardedAd() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (mRewardedAd != null) {
                mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    }
                });
            }
        }
    }

    /**
     * Loads into the watch_video slot, which is separate from mRewardedAd. Unlike the other ad
     * loaders, this method does not check the ads flags itself; onCreate calls it inside that
     * check.
     */
    public void load_watch_video_ads() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, ApiResources.admob_r_id, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                watch_video = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                watch_video = rewardedAd;
                watch_video.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        watch_video = null;
                    }
                });
            }
        });
    }

    /**
     * When the user earns the reward, the item's pro_status becomes "0" and it is put back at pos
     * so that the adapter redraws it, and a new ad is loaded for the next use. With no ad loaded,
     * the method starts a load and asks the user to try again.
     */
    public void watch_video_ads(int pos, Video_modal item) {
        if (watch_video != null) {
            watch_video.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    videoItems.remove(pos);
                    item.setPro_status("0");
                    videoItems.add(pos, item);
                    adapter.notifyDataSetChanged();
                    load_watch_video_ads();
                }
            });

        } else {
            load_watch_video_ads();
            TastyToast.makeText(ComedyVideoActivity.this, "Please watch full video ads..!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    /**
     * Stops playback but keeps the player and its position. onStop does the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (previously_player != null) {
            previously_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (previously_player != null) {
            previously_player.setPlayWhenReady(false);
        }
    }

    /**
     * The player's decoders and resources are freed, and the request queue stopped, when the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previously_player != null) {
            previously_player.release();
        }
        requestQueue.stop();
    }

    /**
     * Back-press ads use their own shared counter in the same way as the full-screen counter in
     * onScrolled: with a count of "2", the third qualifying back press shows an ad and resets the
     * counter. The ad is only requested here; default back handling runs right after, without
     * waiting for the ad to load or close.
     */
    @Override
    public void onBackPressed() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.swipe_video_back_ads.equals("1")) {
                if (ApiResources.swipe_video_back_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_back_ads_count)) {
                    ApiResources.swipe_video_back_ads_count_temp = 0;
                    if (ApiResources.swipe_video_back_ads_type.equals("0")) {
                        setAdmobInterstitialShow();
                    } else {
                        setAdmobRewardedAd();
                    }

                } else {
                    ApiResources.swipe_video_back_ads_count_temp++;
                }
            }
        }

        super.onBackPressed();
    }

    /**
     * Shows the progress bar while the current player buffers and hides it once the player is
     * ready. Other states leave the bar as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == ExoPlayer.STATE_READY) {
            p_bar.setVisibility(View.GONE);
        }
    }


}
