/*
 * Shows a vertically paged, snapping feed of videos loaded page by page from a server, with ad
 * slots mixed in, and lets the user like, download and share each video. onCreate wires a
 * RecyclerView over videoItems. getData sends a Volley request built by getDataFromServer, and
 * parseData appends the results, inserting an empty placeholder at each ad index. The scroll
 * listener turns the scroll offset into a page index, releases the previous ExoPlayer and binds a
 * new one to that row. Downloads go through PRDownloader into a download folder, then through
 * createDynamicLink to the two share methods. Static counters in ApiResources pace the full-screen
 * ads across visits to this activity.
 */
package com.galbebex.status.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlWatermarkFilter;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.sdsmdg.tastytoast.TastyToast;
import com.galbebex.status.Config;
import com.galbebex.status.Fragment.adapter.Admob_swipe_adapter;
import com.galbebex.status.Fragment.model.Video_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdsUtils;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;
import com.galbebex.status.Util.PopBannerAds;
import com.galbebex.status.Util.ResponseObj;
import com.google.gson.JsonObject;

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
 * Implements Player.EventListener so that each player built in Set_Player reports buffering to
 * onPlayerStateChanged. The View.OnClickListener onClick is empty.
 */
public class SwipeVideoActivity extends AppCompatActivity implements Player.EventListener, View.OnClickListener {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list shared with the adapter. It holds real videos plus empty Video_modal
     * placeholders at ad indices, so a list index, an adapter position and a page index are all
     * the same number.
     */
    private List<Video_modal> videoItems;
    private RequestQueue requestQueue;
    /**
     * Next server page to request. It starts at 1 and is advanced when a request is enqueued, not
     * when it succeeds.
     */
    private int page = 1;
    /**
     * True from enqueue until the success or error callback runs. The scroll-change listener
     * checks it so that only one page request is pending at a time.
     */
    private boolean loading = false;
    ProgressBar p_bar;
    private TextView txt_title;
    private Button btnDialogClose;
    private ProgressBar progressDownload;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * The one player bound to a row. Privies_Player releases it before a new one is built, the
     * lifecycle methods pause it, and interstitial dismissal resumes it.
     */
    SimpleExoPlayer previously_player;
    /**
     * Initial scroll target passed to scrollToPosition in onCreate; nothing in this class changes
     * it from 0.
     */
    int position = 0;
    /**
     * Starts at -1 so that the first onScrolled call yielding index 0 counts as a change and
     * starts the first video.
     */
    int currentPage = -1;


    /**
     * Parsed once when the class loads and fixed afterwards. It must be a positive integer string,
     * because it is the divisor in both parseData's and onScrolled's modulo checks.
     */
    private static int AD_DISPLAY_FREQUENCY =  Integer.parseInt(ApiResources.swipe_video_item_ads);

    /**
     * Rewarded ad for page, download and back-navigation ads. It is null until a load succeeds and
     * is cleared again on dismissal, so each loaded ad is shown at most once.
     */
    private RewardedAd mRewardedAd;
    /**
     * Interstitial, loaded on demand by setAdmobInterstitialShow and shown right away.
     */
    private InterstitialAd admobInterstitialAd;
    private RelativeLayout adView;

    /**
     * Separate rewarded ad that watch_video_ads uses to unlock a pro item.
     */
    private RewardedAd watch_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_video);


        // The ad SDK is initialized before any banner, interstitial or rewarded load below.
        AdsUtils.MobileAdsInitialize(SwipeVideoActivity.this);
        //Banner Ad's
        adView = findViewById(R.id.adView);
        // Ads run only when both string flags match: ads enabled ("1") and no subscription ("0").
        // The same pair gates every ad method except load_watch_video_ads and watch_video_ads.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (ApiResources.swipe_video_banner_ads.equals("1")) {
                BannerAds.ShowBannerAds(SwipeVideoActivity.this,adView);
            }
            // Both rewarded ads are preloaded so that later show calls find a loaded ad instead of
            // nothing.
            loadAdmobRewardedAd();
            load_watch_video_ads();
        }

        p_bar = findViewById(R.id.progress_bar);

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // One bottom sheet is built here and reused for every download. Its progress bar and title
        // are updated by the download callbacks.
        bottomSheetDialog = new BottomSheetDialog(SwipeVideoActivity.this, R.style.BottomSheetStyle);
        View sheetview = LayoutInflater.from(SwipeVideoActivity.this).inflate(R.layout.bottom_sheet_dialog,findViewById(R.id.bottomSheetContainer));

        bottomSheetDialog.setContentView(sheetview);
        // Not cancelable, so the sheet closes only through btnDialogClose, including after an
        // error.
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
        // Snapping settles each scroll on a single full-height row. The page arithmetic in
        // onScrolled relies on this.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);


        videoItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);

        // Download, share and WhatsApp clicks all go through downloadVideo. The status string
        // ("download", "share", "wp") decides what happens once the file exists locally.
        adapter = new Admob_swipe_adapter(videoItems, this, new Admob_swipe_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, Video_modal item, View v) {
                switch (v.getId()) {

                    case R.id.btn_download:
                        downloadVideo(item, "download");
                        break;
                    case R.id.btn_share:
                        downloadVideo(item, "share");
                        break;
                    case R.id.btn_whatsapp:
                        downloadVideo(item, "wp");
                        break;
                    case R.id.btn_like:
                        like_video(positon, item);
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

                // Total vertical scroll offset divided by the view height, using integer division.
                // For example, an offset of 4100 px with a height of 2000 px gives index 2. This
                // holds only while every row is exactly one screen tall.
                int newPosition = (recyclerView.computeVerticalScrollOffset()) / recyclerView.getHeight();

                if (newPosition != currentPage) {
                    currentPage = newPosition;

                    // Ad rows sit at non-zero multiples of AD_DISPLAY_FREQUENCY, matching the
                    // placeholders parseData inserts. With a frequency of 5, indices 5, 10, 15 and
                    // so on are ads, and index 0 is always a video.
                    boolean ad_item = (currentPage % AD_DISPLAY_FREQUENCY == 0) && currentPage != 0;

                    if(!ad_item) {
                        // Counts a view for the newly snapped video, releases the old player, then
                        // binds a new one. This order means only one decoder plays at a time.
                        video_view_count(currentPage, "view");
                        Privies_Player();

                        Set_Player(currentPage);

                        adView.setVisibility(View.VISIBLE);

                        // The shared counter, counting from 0, is compared before it is
                        // incremented. With a configured count of 3, the counter goes 0→1→2→3 on
                        // three page changes, and the fourth change shows the ad and resets it to
                        // 0. So the ad appears on every count+1 video pages.
                        if (ApiResources.swipe_video_full_ads.equals("1")) {
                            if (ApiResources.swipe_video_full_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_full_ads_count)) {
                                ApiResources.swipe_video_full_ads_count_temp = 0;
                                if (ApiResources.swipe_video_full_ads_type.equals("0")) {
                                    setAdmobInterstitialShow();
                                } else {
                                    // The load is asynchronous, so the show call that follows uses
                                    // whatever ad mRewardedAd already holds, if any, while this
                                    // load refills the field for a later show.
                                    loadAdmobRewardedAd();
                                    setAdmobRewardedAd();
                                }
                            } else {
                                ApiResources.swipe_video_full_ads_count_temp++;
                            }
                        }
                    }else{
                        // On an ad row the banner is hidden and the previous video is released
                        // without a replacement, so nothing plays behind the ad.
                        adView.setVisibility(View.GONE);
                        Privies_Player();
                    }
                }
            }
        });

        // A scroll change while the last row is fully visible enqueues the next page request,
        // unless one is still pending.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (isLastItemDisplaying(recyclerView) && !loading) {
                p_bar.setVisibility(View.VISIBLE);
                getData();
            }
        });

        // With position 0 this keeps the list at its first row. The getData call after it loads
        // page 1, because the scroll-change listener cannot fire on an empty list.
        recyclerView.scrollToPosition(position);
        getData();

    }

    /**
     * True only when the adapter has items and the last completely visible position is the last
     * index. For 12 items it needs position 11. An empty adapter or NO_POSITION gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        Objects.requireNonNull(recyclerView.getAdapter());
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Looks up the id by page index, so currentPage must be inside videoItems. It posts the status
     * to the view endpoint; the response and any failure are ignored.
     */
    public void video_view_count(int currentPage, String status) {
        String id = videoItems.get(currentPage).getId();
        Api api = ApiClient.getClient().create(Api.class);
        Call<ResponseObj> call = api.set_video_view(id,status);
        call.enqueue(new Callback<ResponseObj>() {
            @Override
            public void onResponse(Call<ResponseObj> call, Response<ResponseObj> response) {
            }

            @Override
            public void onFailure(Call<ResponseObj> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the same view endpoint with "download", "share" or "wp" as the status, taking the id
     * from the item instead of a list index; the result is ignored.
     */
    public void share_count( String status, Video_modal item) {
        String id = item.getId();
        Api api = ApiClient.getClient().create(Api.class);
        Call<ResponseObj> call = api.set_video_view(id,status);
        call.enqueue(new Callback<ResponseObj>() {
            @Override
            public void onResponse(Call<ResponseObj> call, Response<ResponseObj> response) {
            }

            @Override
            public void onFailure(Call<ResponseObj> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a fresh player for the row at currentPage. That row's view must already be laid out,
     * since the PlayerView is taken from findViewByPosition.
     */
    public void Set_Player(int currentPage) {

        Video_modal videoModal = videoItems.get(currentPage);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        PlayerView playerView = layoutManager.findViewByPosition(currentPage).findViewById(R.id.playerview);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoModal.getVideo()));
        player.setMediaItem(mediaItem);
        // REPEAT_MODE_ALL loops the single item, so the video repeats until the page changes.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registering this activity as the listener routes buffering and ready states to
        // onPlayerStateChanged, which toggles p_bar.
        player.addListener(this);
        playerView.setPlayer(player);
        player.prepare();
        player.play();
        player.setPlayWhenReady(true);
        // Kept so the next page change, pause, stop or destroy can reach this player.
        previously_player = player;

    }

    /**
     * Unregisters and releases the current player. The field keeps its reference, and it is
     * overwritten only by the next Set_Player call.
     */
    public void Privies_Player() {
        if (previously_player != null) {
            previously_player.removeListener(this);
            previously_player.release();
        }
    }

    /**
     * Reads the id, categoryId and videoType extras from the launching intent, so the intent must
     * carry extras. It builds a GET URL with these values and the user id concatenated as is. Both
     * callbacks clear loading and hide p_bar; only success goes on to parseData.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        String video_id = getIntent().getExtras().getString("id");
        String categoryId = getIntent().getExtras().getString("categoryId");
        String videoType = getIntent().getExtras().getString("videoType");


        String url = Config.URL + "Api/swipe_video?page=" + requestCount+"&videoid="+video_id+"&videoType="+videoType+"&category_id="+categoryId+"&user_id="+ApiResources.user_id;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                response -> {
                    p_bar.setVisibility(View.GONE);
                    loading = false;
                    parseData(response);
                }, error -> {
                  p_bar.setVisibility(View.GONE);
                  loading = false;
                });

        return jsonArrayRequest;
    }

    /**
     * The page number is captured into the request before the increment, so the first call asks
     * for page 1 and the next for page 2.
     */
    private void getData() {
        loading = true;
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    /**
     * Converts each JSON object into a Video_modal and appends it. A missing or non-string field
     * throws JSONException, which leaves the remaining fields of that item unset, but the item is
     * still added. With a frequency of 5, items fill indices 0–4, a placeholder goes to index 5,
     * the next videos fill 6–9, and another placeholder lands at 10, even across page boundaries,
     * because videoItems persists.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Video_modal videoModal = new Video_modal();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                videoModal.setId(json.getString("id"));
                videoModal.setName(json.getString("name"));
                videoModal.setImage(json.getString("image"));
                videoModal.setVideo(json.getString("video"));
                videoModal.setView(json.getString("view"));
                videoModal.setLike(json.getString("like"));
                videoModal.setIs_like(json.getString("is_like"));
                videoModal.setDownload(json.getString("download"));
                videoModal.setWp_share(json.getString("wp_share"));
                videoModal.setShare(json.getString("share"));
                videoModal.setIs_watermark(json.getString("is_watermark"));
                videoModal.setPro_status(json.getString("pro_status"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter shows an ad at every AD_DISPLAY_FREQUENCY-th index; an empty item
            // holds that index, so no video is hidden behind the ad.
            if (videoItems.size() % AD_DISPLAY_FREQUENCY == 0 && !videoItems.isEmpty()) {
                videoItems.add(new Video_modal());
            }
            videoItems.add(videoModal);
        }
        // The whole data set is refreshed, not only the appended range.
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the like locally before telling the server. For like "12" with is_like "like", this
     * gives "11" and status "unlike"; otherwise the count goes up by one and the status becomes
     * "like". The like string must parse as an integer.
     */
    public void like_video(int position, Video_modal item) {

        String status;
        if (item.getIs_like().equals("like")) {

            item.setLike(String.valueOf(Integer.parseInt(item.getLike()) - 1));
            status = "unlike";
        } else {
            item.setLike(String.valueOf(Integer.parseInt(item.getLike()) + 1));
            status = "like";
        }

        // The item is removed and reinserted at the same index, then the list is redrawn, so its
        // row shows the new count and state.
        videoItems.remove(position);
        item.setIs_like(status);
        videoItems.add(position, item);
        adapter.notifyDataSetChanged();

        Api api = ApiClient.getClient().create(Api.class);
        // The third argument is the literal "like" whatever the local status, and the response is
        // ignored, so the server result never changes the local state.
        Call<JsonObject> call = api.set_like(ApiResources.user_id, item.getId(), "like");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The pop-up banner and the download ad are triggered before the permission check, so they run
     * even when permission is missing. If id.mp4 already exists, share and wp go straight to
     * createDynamicLink and download shows an already-downloaded message. Otherwise the file is
     * downloaded first and the same status is passed on afterwards.
     */
    public void downloadVideo(Video_modal item, String status) {

        boolean isDownload = hasCurrentVideo(item);

        AdmobPopupBanner();

        download_video_show_ads();

        if (!checkPer()) {
            Toast.makeText(this, "Please allow Permission to continue..", Toast.LENGTH_SHORT).show();
            requestPer();
        }else{
            if (isDownload) {
                if (status.equals("wp")) {
                    createDynamicLink(item, status);
                }
                if (status.equals("share")) {
                    createDynamicLink(item, status);
                }
                if (status.equals("download")) {
                    TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.msg_Video_already_download), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

            } else {

                // PRDownloader is initialized on every download, before the sheet opens with its
                // progress bar.
                PRDownloader.initialize(this);
                bottomSheetDialog.show();
                progressDownload.setVisibility(View.VISIBLE);

                File direct;

                // The base folder is Documents on API 30 and above and the storage root below
                // that. download_folder is joined to it with no separator added, and
                // hasCurrentVideo and the share methods use the same two-way choice, so they find
                // the file saved here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder));
                }else{
                    direct = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
                }

                // The file is saved as "<id>.mp4", the same name hasCurrentVideo checks, so a
                // second tap on the same video reuses it.
                PRDownloader.download(item.getVideo(), String.valueOf(direct), item.getId() + ".mp4")
                        .build()
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                // Percent done in long arithmetic: 3,000,000 of 12,000,000 bytes
                                // gives 25. An unknown total (0 or less) shows no percentage.
                                if (progress.totalBytes > 0) {
                                    int count = (int)((progress.currentBytes*100)/progress.totalBytes);
                                    txt_title.setText(getString(R.string.text_Downloading)+"... "+ count+"%");
                                }
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                // Scans the downloaded file, so media apps list it.
                                MediaScannerConnection.scanFile(SwipeVideoActivity.this, new String[]{direct + "/" + item.getId() + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });

                                // After a one-second delay the sheet shows completion, a download
                                // is counted, and flow continues to createDynamicLink. For the
                                // "download" status, that only opens and closes the link spinner,
                                // because neither share branch matches.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        progressDownload.setVisibility(View.INVISIBLE);
                                        txt_title.setText(getString(R.string.text_Download_Complate));

                                        share_count("download",item);

                                        TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.text_Download_Complate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                                        createDynamicLink(item, status);

                                    }
                                }, 1000);

                            }

                            @Override
                            public void onError(com.downloader.Error error) {

                                // The sheet stays open with a retry message until its close button
                                // is pressed; nothing is counted.
                                progressDownload.setVisibility(View.INVISIBLE);
                                txt_title.setText(getString(R.string.msg_Download_error_try_again));
                                TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.msg_Download_error_try_again), TastyToast.LENGTH_LONG, TastyToast.ERROR);

                            }

                        });
            }
        }

    }

    /**
     * Overlays the watermark drawable, scaled to 150×50 px and placed at the top left, by reading
     * "<id>.mp4" and writing "<id>no.mp4" in the same folder.
     */
    public void Applywatermark(Video_modal item) {

        File f = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder));
        }else{
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.watermark)).getBitmap(), 150, 50, true);
        GlWatermarkFilter filter = new GlWatermarkFilter(bitmap, GlWatermarkFilter.Position.LEFT_TOP);

        new GPUMp4Composer(f + "/" + item.getId() + ".mp4", f + "/" + item.getId() + "no.mp4")
                .filter(filter).listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(double v) {
                        Log.d("resp", ""+(int)(v*100));
                    }

                    @Override
                    public void onCompleted() {

                        // Composer callbacks switch to the UI thread before they touch the sheet
                        // views.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                progressDownload.setVisibility(View.INVISIBLE);
                                txt_title.setText(getString(R.string.text_Download_Complate));

                                share_count("download",item);

                                TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.text_Download_Complate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                                // Delete_file_no_watermark removes "<id>.mp4", the composer's
                                // input, and Scan_file then indexes the "<id>no.mp4" output.
                                Delete_file_no_watermark(item);
                                Scan_file(item);
                            }
                        });

                    }

                    @Override
                    public void onCanceled() {
                        Log.d("resp","onCanceled");
                    }

                    @Override
                    public void onFailed(Exception exception){
                        // A failed compose still shows the completion text and counts a download,
                        // and it leaves "<id>.mp4" in place. The try block discards any exception
                        // from updating the views.
                        Log.d("resp", exception.toString());
                        runOnUiThread(new Runnable() {
                            public void run() {

                                try {
                                    progressDownload.setVisibility(View.INVISIBLE);
                                    txt_title.setText(getString(R.string.text_Download_Complate));

                                    share_count("download",item);

                                    TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.text_Download_Complate), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                }catch (Exception e){

                                }
                            }
                        });
                    }

                })
                .start();

    }

    /**
     * Builds the "<id>.mp4" path the same way hasCurrentVideo does and deletes that file if it is
     * present.
     */
    public void Delete_file_no_watermark(Video_modal item) {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + item.getId() + ".mp4");
        }else{
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + item.getId() + ".mp4");
        }

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Passes only "<id>no.mp4" to the media scanner, so media apps can list the watermarked copy.
     */
    public void Scan_file(Video_modal item) {

        File f = null;
        String[] allFiles = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder));
        }else{
            f = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }

        allFiles = new String[]{f+"/"+item.getId()+"no.mp4"};

        MediaScannerConnection.scanFile(SwipeVideoActivity.this, allFiles, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Whether "<id>.mp4" exists in the download folder decides if downloadVideo downloads again or
     * reuses the local file.
     */
    private boolean hasCurrentVideo(Video_modal item) {
        File file;

        String fileName = item.getId() + ".mp4";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + fileName);
        }else{
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }
        return file.exists();
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is PERMISSION_GRANTED only
     * when both permissions are granted.
     */
    boolean checkPer() {

        int f1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int f2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return f1 + f2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 200 is the one onRequestPermissionsResult checks. Below API 23 nothing is
     * requested at runtime.
     */
    void requestPer() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is read. requestPer lists READ_EXTERNAL_STORAGE first, so the
        // denial toast follows the read permission alone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (requestCode != 200 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the local "<id>.mp4" through FileProvider with a read grant. The text is
     * share_content, a newline, then the short link. A share is counted only when some app can
     * handle the intent.
     */
    private void shareToDefault(Video_modal item, String s) {

        File file;
        String fileName = item.getId() + ".mp4";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + fileName);
        }else{
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), file));
        share.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + s);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (share.resolveActivity(getPackageManager()) != null) {
            share_count("share",item);
            startActivity(Intent.createChooser(share, "Share to"));
        } else {
            TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.msg_try_later), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    public void shareToWhatsapp(Video_modal item, String s) {

        File file;
        String fileName = item.getId() + ".mp4";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + getString(R.string.download_folder) + fileName);
        }else{
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), file));
        share.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + s);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // setPackage returns the intent, so the resolve check already targets WhatsApp. If no
        // activity matches, the not-installed message is shown and nothing is counted.
        if (share.setPackage("com.whatsapp").resolveActivity(getPackageManager()) != null) {
            share.setPackage("com.whatsapp");
            share_count("wp",item);
            startActivity(Intent.createChooser(share, "Share to"));
        } else {
            TastyToast.makeText(SwipeVideoActivity.this, getString(R.string.msg_wp_not_install), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    /**
     * Shows a spinner, builds a long link carrying the item id, this app's package name, a title,
     * a description and an image, and asks Firebase Dynamic Links for a short link. On success the
     * status picks WhatsApp or the default share; "download" matches neither, so only the spinner
     * is dismissed. On failure a toast is shown.
     */
    private void createDynamicLink(Video_modal item, String status) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // dynamic link
        String sharelinktext = "https://links.example/?link=https://links.example/link?PARAMETER="+item.getId()+

                "&apn=" + getPackageName() +

                "&st=Video Share Link" +

                "&sd=Enjoy more videos click" +

                "&si=http://status-site.example/assets/app/logo.png";

        FirebaseDynamicLinks.getInstance().createDynamicLink()

                .setLongLink(Uri.parse(sharelinktext))

                .buildShortDynamicLink()

                .addOnCompleteListener(SwipeVideoActivity.this, new OnCompleteListener<ShortDynamicLink>() {

                    @Override

                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                        if (task.isSuccessful()) {

                            // Short link created

                            Uri shortLink = task.getResult().getShortLink();

                            progressDialog.dismiss();
                            if (status.equals("wp")) {
                                shareToWhatsapp(item, shortLink.toString());
                            }
                            if (status.equals("share")) {
                                shareToDefault(item, shortLink.toString());
                            }

                        } else {
                            // Error
                            progressDialog.dismiss();
                            Toast.makeText(SwipeVideoActivity.this, "Error :", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Type "0" shows an interstitial; any other type loads a new rewarded ad and immediately shows
     * the one already held, as in the page-change path.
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
     * Puts a banner into the bottom sheet's adViewPopub slot each time a download is tapped.
     */
    private void AdmobPopupBanner() {

        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
          PopBannerAds.ShowBannerAds(this,bottomSheetDialog.findViewById(R.id.adViewPopub));
        }
    }

    /**
     * No interstitial is preloaded: each call loads a new one and shows it from the load callback.
     * The field is cleared on failure and on dismissal, and dismissal also resumes the current
     * video.
     */
    private void setAdmobInterstitialShow() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(SwipeVideoActivity.this, ApiResources.admob_i_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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

                            if (previously_player != null) {
                                // resume the current video after the ad
                                previously_player.setPlayWhenReady(true);
                            }

                        }
                    });
                    admobInterstitialAd.show(SwipeVideoActivity.this);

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
     * Refills mRewardedAd. Its dismiss callback clears the field again, so another show needs
     * another load.
     */
    private void loadAdmobRewardedAd() {

        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(SwipeVideoActivity.this, ApiResources.admob_r_id, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mRewardedAd = null;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Shows mRewardedAd only if one is loaded; otherwise it does nothing. The earned reward is not
     * used.
     */
    private void setAdmobRewardedAd() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            if (mRewardedAd != null) {

                mRewardedAd.show(SwipeVideoActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    }
                });
            }
        }
    }


    /**
     * Loads the unlock ad without the ads or subscription check. The field is cleared on load
     * failure and on dismissal.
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
                    public void onAdDismissedFullScreenContent() {
                        watch_video = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * When the user earns the reward, the item at position gets pro_status "0" and is reinserted
     * at the same index, and another unlock ad is loaded. With no ad ready, a load starts and the
     * user is asked to watch the ad instead.
     */
    public void watch_video_ads(int position, Video_modal item) {

        if (watch_video != null) {

            watch_video.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    videoItems.remove(position);
                    item.setPro_status("0");
                    videoItems.add(position, item);
                    adapter.notifyDataSetChanged();

                    load_watch_video_ads();

                }
            });

        } else {
            load_watch_video_ads();
            TastyToast.makeText(SwipeVideoActivity.this,"Please watch full video ads..!", TastyToast.LENGTH_LONG, TastyToast.ERROR);

        }
    }


    @Override
    public void onClick(View view) {


    }

    /**
     * Pauses the current video. No onResume override exists, so playback restarts only when
     * Set_Player builds a new player or a dismissed interstitial resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(previously_player != null) {
            previously_player.setPlayWhenReady(false);
        }

    }

    /**
     * Repeats the pause so that playback stays stopped while the activity is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(previously_player != null) {
            previously_player.setPlayWhenReady(false);
        }

    }

    /**
     * Frees the last page's decoder and stops the request queue when the activity goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previously_player != null) {
            previously_player.release();
        }
        // Stopping the queue keeps later Volley responses from reaching views after the activity
        // is gone.
        requestQueue.stop();

    }


    /**
     * Uses the same compare-then-increment counter as page changes, but with the back counter:
     * with a count of 2, every third back press triggers an ad. The rewarded branch shows without
     * reloading. super.onBackPressed runs in the same call, so navigation never waits for the ad.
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
     * p_bar is shared with page loading: buffering shows it and ready hides it, while other
     * playback states leave it unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if( playbackState == Player.STATE_BUFFERING){
            p_bar.setVisibility(View.VISIBLE);
        }else if(playbackState == Player.STATE_READY){
            p_bar.setVisibility(View.GONE);
        }
    }


}
