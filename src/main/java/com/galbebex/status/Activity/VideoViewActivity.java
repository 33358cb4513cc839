/*
 * Shows a vertically paged feed of videos fetched page by page from a server, playing only the row
 * on screen, and lets the user share a video by first saving it to shared storage. Scrolling
 * drives most of the work: each page change releases the previous ExoPlayer, builds a new one for
 * the visible row and advances the static ad counters in ApiResources, while reaching the last row
 * requests the next page through Volley, and parseData appends it to the list the adapter shares.
 * Sharing goes through downloadVideo, which checks storage permission, reuses an already saved
 * file or downloads it with PRDownloader behind a modal dialog, then opens the system share sheet
 * through a FileProvider URI. Only one player is held at a time, in previously_player, which the
 * lifecycle methods pause and finally release.
 */
package com.galbebex.status.Activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.MobileAds;
import com.galbebex.status.Adapter.Swipe_Adapter;
import com.galbebex.status.Config;
import com.galbebex.status.Model.Video_Model;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobInterstitial;
import com.galbebex.status.Util.AdmobRewarded;
import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.Util.BannerAds;
import com.galbebex.status.Util.PopBannerAds;
import com.galbebex.status.Util.PrefManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.EventListener for the buffering callback at the end of the class, while each
 * player built in Set_Player gets its own anonymous Player.Listener.
 */
public class VideoViewActivity extends AppCompatActivity implements Player.EventListener {

    RecyclerView recyclerView;
    /**
     * Backing list handed to Swipe_Adapter; parseData only appends to it, and Set_Player reads it
     * by adapter position.
     */
    private List<Video_Model> videoItems;
    private Swipe_Adapter adapter;
    /**
     * Number of the next page to request, starting at 1; getData increments it right after
     * enqueueing, and the error handler steps it back.
     */
    private int page = 1;
    /**
     * True while a page request is in flight, so the scroll-change listener does not enqueue a
     * second request for the same page.
     */
    private boolean isLoading;
    LinearLayoutManager layoutManager;
    ProgressBar p_bar;
    RelativeLayout adView,adViewPopub;
    /**
     * Initial scroll target for the list; the click lambda's parameter of the same name shadows
     * it.
     */
    int position = 0;
    private AdmobRewarded admobRewarded;
    private AdmobInterstitial admobInterstitialAd;
    private AlertDialog downloadDialog;
    private TextView txt_title;
    private LinearLayout loaderContainer;
    LinearLayout lrCloseIcon;
    private ProgressBar progressDownload;
    private RequestQueue requestQueue;
    private TextView txtTimer;
    Config configPre;
    /**
     * Starts at -1 so the first onScrolled callback, at offset 0 and so page 0, counts as a change
     * and starts playback of the first row.
     */
    int currentPage = -1;
    /**
     * The one live player, for the row last passed to Set_Player; Privies_Player and the lifecycle
     * methods act on it.
     */
    SimpleExoPlayer previously_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        configPre = Config.getInstance(VideoViewActivity.this);
        p_bar = findViewById(R.id.progress_bar);
        loaderContainer = findViewById(R.id.loaderContainer);


        adView = findViewById(R.id.adView);

        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());

        // Ads run only when ads_status is "1" and subscription is "0"; the same pair of checks
        // gates every ad call in this class.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            MobileAds.initialize(VideoViewActivity.this, initializationStatus -> {
            });
            BannerAds.ShowBannerAds(VideoViewActivity.this, adView);
        }

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Snapping settles one row at a time, which the page arithmetic in onScrolled depends on.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        videoItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);

        // Only clicks on the share button are handled here; they start the download-then-share
        // flow.
        adapter = new Swipe_Adapter(videoItems, VideoViewActivity.this, (position, model, v) -> {
            if (v.getId() == R.id.btn_share) {
                downloadVideo(model, "share");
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
                // Treats each page as one RecyclerView height, e.g. a height of 2000 px and an
                // offset of 4100 px gives page 2; intermediate offsets during a swipe round down
                // to the page being left.
                int pageNumber = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (pageNumber != currentPage) {

                    currentPage = pageNumber;
                    // The old player is released before the new one is built, so at most one
                    // decoder runs at a time.
                    Privies_Player();

                    Set_Player(currentPage);


                    // admob - ads - show on Swipe_Video after display videos
                    if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0") &&
                            ApiResources.swipe_video_scroll_ads.equals("1")) {
                        // With a count of "3" and the counter at 0, three page changes raise it to
                        // 3 and the fourth resets it and creates an ad; a non-numeric count makes
                        // parseInt throw.
                        if (ApiResources.swipe_video_scroll_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_scroll_ads_count)) {
                            ApiResources.swipe_video_scroll_ads_count_temp = 0;

                            // Type "0" mixes kinds: interstitials are created until the rewarded
                            // counter reaches its own limit, then one rewarded ad; any other type
                            // always creates a rewarded ad.
                            if (ApiResources.swipe_video_scroll_ads_type.equals("0")) {

                                if (ApiResources.swipe_video_scroll_r_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_scroll_r_ads_count)) {
                                    ApiResources.swipe_video_scroll_r_ads_count_temp = 0;
                                    // admob show rewarded interstitial ads
                                    admobRewarded = new AdmobRewarded(VideoViewActivity.this, new AdmobRewarded.AdmobRewardedCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                } else {
                                    // admob show interstitial ads
                                    admobInterstitialAd = new AdmobInterstitial(VideoViewActivity.this, new AdmobInterstitial.AdmobInterstitialCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                    // Counts interstitials so a rewarded ad replaces one after
                                    // swipe_video_scroll_r_ads_count of them.
                                    ApiResources.swipe_video_scroll_r_ads_count_temp++;
                                }
                            } else {
                                // admob show rewarded interstitial ads
                                admobRewarded = new AdmobRewarded(VideoViewActivity.this, new AdmobRewarded.AdmobRewardedCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        } else {
                            // These counters are static fields of ApiResources, so they are not
                            // reset by this activity and count across its instances.
                            ApiResources.swipe_video_scroll_ads_count_temp++;
                        }
                    }


                }
            }
        });


        recyclerView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            // Loads the next page whenever the last row is fully on screen and no page is loading;
            // the response and error handlers hide the progress bar again.
            if (isLastItemDisplaying(recyclerView) && !isLoading) {
                p_bar.setVisibility(View.VISIBLE);
                getData();
            }
        });


        // Runs while the list is still empty; items arrive only when getData's response is parsed.
        recyclerView.scrollToPosition(position);
        // First page request; the progress bar set up in the layout is hidden by the response or
        // error handler.
        getData();


        // downloading dialog
        View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_download, null);
        // Built once and reused for every download; it cannot be cancelled by back press or
        // outside touch, so lrCloseIcon is the only way out.
        downloadDialog = new AlertDialog.Builder(this).create();
        downloadDialog.setCancelable(false);
        downloadDialog.setView(layoutView);
        txt_title = layoutView.findViewById(R.id.txt_title);
        progressDownload = layoutView.findViewById(R.id.progressDownload);
        adViewPopub = layoutView.findViewById(R.id.adViewPopub);

        lrCloseIcon = layoutView.findViewById(R.id.lrCloseIcon);
        lrCloseIcon.setOnClickListener(view -> {
            downloadDialog.dismiss();

            if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
                // Clears the popup banner so the next AdmobPopupBanner call fills an empty
                // container.
                adViewPopub.removeAllViews();
            }

        });






    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter counts as not at the end, so no page is requested from an empty list
        // through this path.
        if (Objects.requireNonNull(recyclerView.getAdapter()).getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            // Only a fully visible last row counts; NO_POSITION, returned while no row is fully
            // shown, is rejected.
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }


    /**
     * Needs the row at adapter position i to be laid out, because it looks up that row's
     * PlayerView; requireNonNull throws if the view is not attached.
     */
    public void Set_Player(int i) {
        Video_Model items = videoItems.get(i);

        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
        PlayerView playerView = Objects.requireNonNull(layoutManager.findViewByPosition(i)).findViewById(R.id.playerview);

        // Build the media item.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(items.getVideo()));
        // Set the media item to be played.
        simpleExoPlayer.setMediaItem(mediaItem);
        // Loops the clip for as long as the row stays current.
        simpleExoPlayer.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
        playerView.setPlayer(simpleExoPlayer);

        // Shows the bar loader while the player buffers and hides it once it is ready; other
        // states leave it as it is.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    p_bar.setVisibility(View.VISIBLE);
                    loaderContainer.setVisibility(View.VISIBLE);
                    startLoaderAnimation(loaderContainer);
                } else if (playbackState == Player.STATE_READY) {
                    p_bar.setVisibility(View.GONE);
                    loaderContainer.setVisibility(View.GONE);
                    stopLoaderAnimation(loaderContainer);
                }
            }
        });


        // prepare starts loading, and setPlayWhenReady makes playback begin as soon as enough is
        // buffered.
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
        // Stored so the next page change, onPause, onStop and onDestroy can reach this player.
        previously_player = simpleExoPlayer;

    }


    /**
     * Releases the current player before Set_Player replaces it; the field keeps pointing to the
     * released player until then.
     */
    public void Privies_Player() {
        if (previously_player != null) {
            previously_player.removeListener(this);
            previously_player.release();
        }
    }

    private void startLoaderAnimation(View container) {
        // The container must hold views bar1 to bar4; each is looked up by id on every start.
        int[] bars = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4};
        for (int i = 0; i < bars.length; i++) {
            View bar = container.findViewById(bars[i]);
            ObjectAnimator anim = ObjectAnimator.ofFloat(bar, "scaleY", 1f, 1.8f, 1f);
            anim.setDuration(600);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            // Staggers the bars by 150 ms, so they start at 0, 150, 300 and 450 ms and pulse 1 to
            // 1.8 to 1 in height every 600 ms.
            anim.setStartDelay(i * 150);
            anim.start();
            // The animator is kept in the view tag so stopLoaderAnimation can find and cancel it.
            bar.setTag(anim); // store so we can cancel later
        }
    }

    private void stopLoaderAnimation(View container) {
        int[] bars = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4};

        for (int barId : bars) {
            View bar = container.findViewById(barId);
            Object tag = bar.getTag();

            // Bars that never started have no ObjectAnimator tag and are skipped.
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).cancel();
            }
        }
    }




    /**
     * Expects the launching intent to carry extras "id" and "videoType"; without extras or without
     * videoType this throws.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        JsonArrayRequest jsonArrayRequest;


        String id = getIntent().getExtras().getString("id");
        String videoType = getIntent().getExtras().getString("videoType");

        String url = Config.EXPLORE_SWIPE_VIDEO;
        // videoType "0" selects the explore feed; any other value selects the favourites feed.
        if (videoType.equals("0")) {
            url = Config.EXPLORE_SWIPE_VIDEO;
        } else {
            url = Config.FAVORITE_SWIPE_VIDEO;
        }

        // The page number is appended directly to the base URL, so that URL must end where the
        // page value goes; the video id, type and stored user id follow as query parameters.
        jsonArrayRequest = new JsonArrayRequest(url + requestCount+"&videoid="+id+"&videoType="+videoType+"&user_id="+configPre.getData(Config.USER_ID), response -> {
            p_bar.setVisibility(View.GONE);
            isLoading = false;
            parseData(response);
        }, error -> {
            // E.g. page 3 is requested and page becomes 4; on failure it goes back to 3.
            p_bar.setVisibility(View.GONE);
            // The failed page is asked again on the next scroll to the end.
            page--;
            isLoading = false;
        });
        return jsonArrayRequest;
    }


    private void getData() {
        // Set before enqueueing so a scroll event fired while the request is pending cannot start
        // another.
        isLoading = true;
        requestQueue.add(getDataFromServer(page));
        page++;
    }

    private void parseData(JSONArray array) {
        // Size before appending, used as the insert start.
        int totalItemCount = videoItems.size();
        for (int i = 0; i < array.length(); i++) {
            Video_Model model = new Video_Model();
            JSONObject json;
            try {
                json = array.getJSONObject(i);
                model.setId(json.getString("id"));
                model.setVideo(json.getString("video"));
                model.setLikes(json.getString("likes"));
                model.setIs_like(json.getString("is_like"));
                model.setShare(json.getString("share"));
            } catch (JSONException e) {
                // A row that fails to parse is still added, with only the fields read before the
                // failing key set.
                e.printStackTrace();
            }
            videoItems.add(model);
        }

        // E.g. 10 existing items and 5 received give an insert of 5 rows starting at position 10,
        // so existing rows are not rebound.
        int currentItemCount = videoItems.size() - totalItemCount;
        adapter.notifyItemRangeInserted(totalItemCount, currentItemCount);
    }



    /**
     * The share argument is only passed on to startDownload.
     */
    public void downloadVideo(Video_Model item, String share) {

        // Checked before permission; a saved file still needs permission before it is shared.
        boolean checkCurrentFile = findCurrentFile(item);
        // The popup banner is filled on every share tap, whether or not the dialog is shown.
        AdmobPopupBanner();

        if (checkPer()) {
            if (checkCurrentFile) {
                shareToDefault(item);
            } else {
                startDownload(item, share);
            }

        } else {
            PrefManager.ShowToast(VideoViewActivity.this, "Please allow Permission to continue..", false);
            requestPer();
        }
    }

    private void AdmobPopupBanner() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            PopBannerAds.ShowBannerAds(VideoViewActivity.this, adViewPopub);
        }
    }

    public void startDownload(Video_Model item,String share) {

        // Initialised on each download, just before the first PRDownloader call.
        PRDownloader.initialize(VideoViewActivity.this);

        downloadDialog.show();
        // Hidden until the completion or error handler shows it again, so the dialog stays up
        // while the download runs.
        lrCloseIcon.setVisibility(View.GONE);
        progressDownload.setProgress(0);
        txt_title.setText("Downloading is start...");

        File directory;
        // On Android 11 and later the folder sits under the public Downloads directory, otherwise
        // under the external storage root; findCurrentFile and shareToDefault use the same two
        // choices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder));
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }


        // Saves as the video id plus ".mp4", the name findCurrentFile and shareToDefault look for.
        PRDownloader.download(item.getVideo(), String.valueOf(directory), item.getId() + ".mp4")
                .build()
                .setOnProgressListener(progress -> {
                    // Byte counts are longs, so the product does not overflow before the cast,
                    // e.g. 2,500,000 of 10,000,000 bytes gives 25.
                    int per = (int) (progress.currentBytes * 100 / progress.totalBytes);
                    progressDownload.setProgress(per);
                    txt_title.setText(getString(R.string.text_Downloading) + "... " + per + "%");
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // for download completed
                        MediaScannerConnection.scanFile(VideoViewActivity.this, new String[]{new File(directory, item.getId() + ".mp4").toString()}, null, (path, uri) -> {
                        });

                        PrefManager.count_download(item.getId());

                        // The completion message, the share sheet and the close icon all wait 10
                        // seconds after the download finishes.
                        new Handler().postDelayed(() -> {
                            txt_title.setText(getString(R.string.text_Download_Complate));
                            PrefManager.ShowToast(VideoViewActivity.this, getString(R.string.text_Download_Complate), true);

                            shareToDefault(item);
                            lrCloseIcon.setVisibility(View.VISIBLE);
                        }, 10000);


                        // admob - ads - show on download after ads
                        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0") && ApiResources.download_ads.equals("1")) {
                            // Same counter pattern as the scroll ads, using the download counters
                            // and limits.
                            if (ApiResources.download_ads_count_temp == Integer.parseInt(ApiResources.download_ads_count)) {
                                ApiResources.download_ads_count_temp = 0;


                                if (ApiResources.download_ads_type.equals("0")) {

                                    if (ApiResources.download_r_ads_count_temp == Integer.parseInt(ApiResources.download_r_ads_count)) {
                                        ApiResources.download_r_ads_count_temp = 0;

                                        admobRewarded = new AdmobRewarded(VideoViewActivity.this, new AdmobRewarded.AdmobRewardedCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // Reports a rewarded view for the stored user id,
                                                // with "1" where the interstitial path passes "0".
                                                PrefManager.Ads_count(configPre.getData(Config.USER_ID), "1", "3");
                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });

                                    } else {

                                        admobInterstitialAd = new AdmobInterstitial(VideoViewActivity.this, new AdmobInterstitial.AdmobInterstitialCallback() {
                                            @Override
                                            public void onSuccess() {
                                                PrefManager.Ads_count(configPre.getData(Config.USER_ID), "0", "3");

                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });
                                        ApiResources.download_r_ads_count_temp++;
                                    }

                                } else {

                                    admobRewarded = new AdmobRewarded(VideoViewActivity.this, new AdmobRewarded.AdmobRewardedCallback() {
                                        @Override
                                        public void onSuccess() {
                                            PrefManager.Ads_count(configPre.getData(Config.USER_ID), "1", "3");

                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });

                                }


                            } else {
                                ApiResources.download_ads_count_temp++;
                            }
                        }

                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                        // The error is shown after the same 10-second delay, and only then can the
                        // dialog be closed.
                        new Handler().postDelayed(() -> {
                            lrCloseIcon.setVisibility(View.VISIBLE);
                            txt_title.setText(getString(R.string.msg_Download_error_try_again));
                            PrefManager.ShowToast(VideoViewActivity.this, getString(R.string.msg_Download_error_try_again), false);
                        }, 10000);

                    }
                });

    }


    /**
     * Builds the file path by plain concatenation, so download_folder must end with a separator to
     * match the folder startDownload writes into.
     */
    private void shareToDefault(Video_Model item) {
        String fileName = item.getId() + ".mp4";
        File file;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder) + fileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // The file is exposed through the FileProvider authority in R.string.authority, and the
        // read-grant flag below lets the receiving app open it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this, getString(R.string.authority), file));
        shareIntent.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Shows a toast instead of the chooser when no installed app handles a video send.
        if (shareIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, "Share to"));
        } else {
            PrefManager.ShowToast(VideoViewActivity.this, getString(R.string.msg_try_later), false);
        }
    }


    /**
     * Checks only that the file exists, not whether it is complete.
     */
    private boolean findCurrentFile(Video_Model item) {
        String fileName = item.getId() + ".mp4";
        File file;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder) + fileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }
        return file.exists();
    }



    //permissions for images and videos
    boolean checkPer() {
        boolean check;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // permissions are granted: granted plus denied gives -1.
            check = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) + ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else {
            check = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return check;
    }

    //requesting permissions
    void requestPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches use request code 200; on Android 13 and later the media read
            // permissions replace the storage ones.
            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 200);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so the player and its position are kept.
        if (previously_player != null) {
            previously_player.setPlayWhenReady(false);   // pause
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (previously_player != null) {
            previously_player.setPlayWhenReady(false);   // pause
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previously_player != null) {
            // The player last set is released here; the Volley queue is stopped so no further page
            // requests are dispatched.
            previously_player.release();  // release safely
        }
        requestQueue.stop();
    }

    /**
     * Toggles only the progress bar for buffering and ready states, not the bar loader.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            p_bar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
