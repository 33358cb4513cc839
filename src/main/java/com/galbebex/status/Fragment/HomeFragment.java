/*
 * Shows a vertically paged feed of videos that play one at a time, loads the feed page by page
 * from a server, and lets the user download and share each video. onCreateView sets up a
 * RecyclerView with a snap helper and Exo_video_adapter. Scroll callbacks hand playback to the
 * item in view, count page changes for ads and wallet calls, and call getData for the next page
 * when the last item is fully shown. getData and getDataFromServer share the page and isLoading
 * fields with the Volley callbacks, and parseData appends the results to the list the adapter was
 * given. The share button runs downloadVideo, which either shares a file already on disk or
 * downloads it first through a dialog built once in onCreateView.
 */
package com.galbebex.status.Fragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.galbebex.status.Adapter.Exo_video_adapter;
import com.galbebex.status.Config;
import com.galbebex.status.Model.Video_Model;
import com.galbebex.status.R;
import com.galbebex.status.Util.AdmobInterstitial;
import com.galbebex.status.Util.AdmobRewarded;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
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
import retrofit2.Call;
import retrofit2.Callback;

public class HomeFragment extends Fragment {

    View root_view;
    Config configPre;
    private RecyclerView rvHome;
    private Exo_video_adapter adapter;
    /**
     * parseData appends to this list and then tells the adapter only the inserted range.
     */
    private List<Video_Model> videoItems;
    private RequestQueue requestQueue;
    private ProgressBar progress_bar;

    /**
     * Next page number to request. getData raises it when queuing a request, and the error handler
     * lowers it again.
     */
    int page = 1;
    /**
     * Index of the page onScrolled last saw. Starting at -1 makes the first computed index, 0,
     * count as a change.
     */
    int currentPage = -1;
    /**
     * Item index the list scrolls to in onCreateView before the first load.
     */
    int position = 0;

    private ProgressBar progressDownload;
    private TextView txt_title;
    private TextView txtTimer;
    /**
     * Built once in onCreateView and reused by every download. It cannot be cancelled, so once
     * shown the close icon is the only way to dismiss it.
     */
    private AlertDialog downloadDialog;

    RelativeLayout adView, adViewPopub;

    private AdmobInterstitial admobInterstitialAd;
    private AdmobRewarded admobRewarded;
    LinearLayout lrCloseIcon;
    /**
     * Kept so the next playback handoff can remove it from the old player before it attaches a
     * fresh one.
     */
    private Player.Listener playerListener;
    /**
     * True from getData until the request's success or error callback runs. This stops the
     * end-of-list check from queuing the same page twice.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_home, container, false);
        // Colors the status bar gray and clears any hidden system UI flags while this view is
        // shown.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.gray));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


        configPre = Config.getInstance(requireContext());

        rvHome = root_view.findViewById(R.id.rvHome);
        progress_bar = root_view.findViewById(R.id.progress_bar);

        adView = root_view.findViewById(R.id.adView);
        // Ads show only when ads_status is "1" and subscription is "0"; the same test guards every
        // ad path below.
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            MobileAds.initialize(requireContext(), initializationStatus -> {
            });
            BannerAds.ShowBannerAds(requireContext(), adView);

        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rvHome.setLayoutManager(layoutManager);
        rvHome.setHasFixedSize(false);
        // Set up snapping
        SnapHelper snapHelper = new PagerSnapHelper();  // Snap to center of the item
        snapHelper.attachToRecyclerView(rvHome);

        // A new view starts a new feed from the first page.
        videoItems = new ArrayList<>();
        page = 1;
        requestQueue = Volley.newRequestQueue(requireContext());
        // Only the share icon is handled. It goes through downloadVideo so that a missing file is
        // downloaded before sharing.
        adapter = new Exo_video_adapter(videoItems, requireContext(), configPre.getData(Config.USER_ID), (position, model, v) -> {
            if (v.getId() == R.id.img_share) {
                downloadVideo(model, "share");
            }
        });
        rvHome.setAdapter(adapter);
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll offset divided by view height gives the page index, because each item
                // fills the list. For example, an offset of 2400 with a height of 1200 gives page
                // 2, and any offset up to 3599 still rounds down to 2.
                int currentPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Ad counting and the wallet call run once per page change, not on every scroll
                // event.
                if (currentPosition != currentPage) {
                    currentPage = currentPosition;
                    if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
                        if (ApiResources.swipe_video_scroll_ads.equals("1")) {
                            // swipe_video_scroll_ads_count_temp counts page changes since the last
                            // ad. When it equals the configured count, it resets and an ad is
                            // created; otherwise it increments. Starting from 0 with a count of
                            // "3", the fourth page change is the first to create an ad, and every
                            // fourth change after that does too.
                            if (ApiResources.swipe_video_scroll_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_scroll_ads_count)) {
                                ApiResources.swipe_video_scroll_ads_count_temp = 0;

                                // Type "0" mixes formats. Each ad turn creates an interstitial and
                                // raises the rewarded counter until that counter equals
                                // swipe_video_scroll_r_ads_count; then it creates a rewarded ad
                                // and resets. With that count at "2" from 0, the turns go
                                // interstitial, interstitial, rewarded. Any other type always uses
                                // a rewarded ad.
                                if (ApiResources.swipe_video_scroll_ads_type.equals("0")) {
                                    if (ApiResources.swipe_video_scroll_r_ads_count_temp == Integer.parseInt(ApiResources.swipe_video_scroll_r_ads_count)) {
                                        ApiResources.swipe_video_scroll_r_ads_count_temp = 0;
                                        admobRewarded = new AdmobRewarded(requireActivity(), new AdmobRewarded.AdmobRewardedCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // Reports a completed ad. The second argument is "1"
                                                // for rewarded and "0" for interstitial; the third
                                                // is "2" on this swipe path and "3" on the download
                                                // path.
                                                PrefManager.Ads_count(configPre.getData(Config.USER_ID), "1", "2");
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });

                                    } else {
                                        admobInterstitialAd = new AdmobInterstitial(requireActivity(), new AdmobInterstitial.AdmobInterstitialCallback() {
                                            @Override
                                            public void onSuccess() {
                                                PrefManager.Ads_count(configPre.getData(Config.USER_ID), "0", "2");
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                        ApiResources.swipe_video_scroll_r_ads_count_temp++;
                                    }
                                } else {
                                    admobRewarded = new AdmobRewarded(requireActivity(), new AdmobRewarded.AdmobRewardedCallback() {
                                        @Override
                                        public void onSuccess() {
                                            PrefManager.Ads_count(configPre.getData(Config.USER_ID), "1", "2");
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            } else {

                                ApiResources.swipe_video_scroll_ads_count_temp++;
                            }
                        }
                    }

                    // The page index is used directly as a list index, and the shown video's id
                    // goes to add_coin_wallet.
                    Video_Model view_model = videoItems.get(currentPage);
                    add_coin_wallet(view_model.getId());
                }

                // The playback handoff below runs on every onScrolled call, not only on page
                // changes, and always targets the first visible item.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                // Ensure valid positions before proceeding
                if (firstItemPosition == RecyclerView.NO_POSITION || lastItemPosition == RecyclerView.NO_POSITION || lastItemPosition < firstItemPosition) {
                    return;
                }

                // The cast assumes every holder comes from Exo_video_adapter. The holder is null
                // when that position is not laid out, and then nothing changes.
                Exo_video_adapter.ViewHolder currentViewHolder = (Exo_video_adapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(firstItemPosition);

                if (currentViewHolder != null) {
                    // Pause the previous player if it exists; its listener moves to the new one
                    if (adapter.currentPlayer != null) {
                        adapter.currentPlayer.pause();
                        adapter.currentPlayer.removeListener(playerListener);
                    }
                    // The new holder starts playing before it becomes currentPlayer. From then on,
                    // the lifecycle methods and onDestroyView act on this player.
                    currentViewHolder.playVideo();
                    adapter.currentPlayer = currentViewHolder.exoPlayer;

                    // The assignment inside addListener stores the listener so the next handoff
                    // can detach it.
                    adapter.currentPlayer.addListener(playerListener = new Player.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Buffering shows the same progress bar that signals page loads. The
                            // bar is hidden only once the player is ready and set to play.
                            if (playbackState == Player.STATE_BUFFERING) {
                                progress_bar.setVisibility(View.VISIBLE);
                            } else if (playbackState == Player.STATE_READY && playWhenReady) {
                                // Buffering completed, video is ready
                                progress_bar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPlaybackStateChanged(@Player.State int playbackState) {
                            Player.Listener.super.onPlaybackStateChanged(playbackState);
                        }
                    });
                }
            }

        });

        rvHome.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // A scroll change while the last item is fully visible queues the next page, unless
            // one is still loading.
            if (isLastItemDisplaying(rvHome) && !isLoading) {

                // Either callback in getDataFromServer hides the bar again.
                progress_bar.setVisibility(View.VISIBLE);
                getData();
            }

        });
        rvHome.scrollToPosition(position);
        // The first page is requested here; later pages are requested by the scroll-change
        // listener.
        getData();


        // The download dialog's view is inflated without a parent because the dialog takes it as
        // its content. Its title, progress bar, popup banner slot and close icon are kept in
        // fields for startDownload.
        View layoutView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_download, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setView(layoutView);

        txt_title = layoutView.findViewById(R.id.txt_title);

        progressDownload = layoutView.findViewById(R.id.progressDownload);


        adViewPopub = layoutView.findViewById(R.id.adViewPopub);

        lrCloseIcon = layoutView.findViewById(R.id.lrCloseIcon);
        // Closing dismisses the dialog and, when ads are on, empties the popup banner container
        // that AdmobPopupBanner filled.
        lrCloseIcon.setOnClickListener(v -> {
            downloadDialog.dismiss();
            if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
                adViewPopub.removeAllViews();
            }

        });
        return root_view;
    }

    /**
     * Chooses between sharing and downloading. The file check runs first, and the popup banner is
     * requested on every call, even when permission is missing. Without permission nothing is
     * shared or downloaded, and the permission prompt is shown instead.
     */
    public void downloadVideo(Video_Model model, String type) {
        boolean isFileDownloaded = hasCurrentVideo(model);
        AdmobPopupBanner();
        if (checkPer()) {
            if (isFileDownloaded) {
                shareToDefault(model);
            } else {
                startDownload(model, type);
            }
        } else {
            PrefManager.ShowToast(requireActivity(), "Please allow Permission to continue..", false);
            requestPer();
        }

    }

    /**
     * Fills the download dialog's banner slot, guarded by the same ads test used elsewhere.
     */
    private void AdmobPopupBanner() {
        if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0")) {
            PopBannerAds.ShowBannerAds(requireActivity(), adViewPopub);
        }
    }

    /**
     * Shows the dialog and hides its close icon until the download ends. The file, named id plus
     * .mp4, goes into the app's download folder. That folder sits under the public Downloads
     * directory on Android 11 (API 30) and above, and under the external storage root below that.
     */
    public void startDownload(Video_Model model, String videoType) {

        // PRDownloader is initialized on every call, before download is used.
        PRDownloader.initialize(requireContext());

        downloadDialog.show();


        lrCloseIcon.setVisibility(View.GONE);
        progressDownload.setProgress(0);
        txt_title.setText("Downloading is start...");

        File directory;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder));
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder));
        }
        PRDownloader.download(model.getVideo(), String.valueOf(directory), model.getId() + ".mp4").build().setOnProgressListener(progress -> {
            // Percent is computed in long arithmetic. For example, 512 of 2048 bytes gives 51200 /
            // 2048 = 25.
            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
            progressDownload.setProgress((int) progressPercent);
            txt_title.setText(getString(R.string.text_Downloading) + "... " + progressPercent + "%");
        }).start(new OnDownloadListener() {

            @Override
            public void onDownloadComplete() {

                // Registers the saved file with the media store so that galleries can list it. The
                // scan result is ignored.
                MediaScannerConnection.scanFile(
                        requireContext(),
                        new String[]{new File(directory, model.getId() + ".mp4").toString()},
                        null,
                        (path, uri) -> {

                        }
                );

                PrefManager.count_download(model.getId());

                // The completion text, toast and share sheet wait 10000 ms. The isAdded guard
                // stops requireActivity and getString from throwing if the fragment was detached
                // in the meantime.
                final Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    txt_title.setText(getString(R.string.text_Download_Complate));
                    PrefManager.ShowToast(requireActivity(), getString(R.string.text_Download_Complate), true);
                    // shareToDefault rebuilds the path on its own, so its directory and file name
                    // must match the ones used above.
                    shareToDefault(model);
                    lrCloseIcon.setVisibility(View.VISIBLE);


                }, 10000);

                // Download ads follow the same counter scheme as the swipe path, but use the
                // download_* counters and report with "3".
                if (ApiResources.ads_status.equals("1") && ApiResources.subscription.equals("0") && ApiResources.download_ads.equals("1")) {
                    if (ApiResources.download_ads_count_temp == Integer.parseInt(ApiResources.download_ads_count)) {
                        ApiResources.download_ads_count_temp = 0;
                        if (ApiResources.download_ads_type.equals("0")) {
                            if (ApiResources.download_r_ads_count_temp == Integer.parseInt(ApiResources.download_r_ads_count)) {
                                ApiResources.download_r_ads_count_temp = 0;
                                admobRewarded = new AdmobRewarded(requireActivity(), new AdmobRewarded.AdmobRewardedCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PrefManager.Ads_count(configPre.getData(Config.USER_ID), "1", "3");
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {
                                admobInterstitialAd = new AdmobInterstitial(requireActivity(), new AdmobInterstitial.AdmobInterstitialCallback() {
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
                            admobRewarded = new AdmobRewarded(requireActivity(), new AdmobRewarded.AdmobRewardedCallback() {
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
                // Errors also wait 10000 ms before showing the close icon, so until then the
                // dialog stays open with no way to dismiss it.
                final Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    lrCloseIcon.setVisibility(View.VISIBLE);
                    txt_title.setText(getString(R.string.msg_Download_error_try_again));
                    PrefManager.ShowToast(requireActivity(), getString(R.string.msg_Download_error_try_again), false);
                }, 10000);
            }

        });

    }

    /**
     * Shares the downloaded file through the system chooser. The path must match what
     * startDownload wrote: the folder string plus the id and .mp4, with the same version split.
     * FileProvider builds a content URI for the authority string resource, and the read grant flag
     * lets the chosen app open it.
     */
    private void shareToDefault(Video_Model video_model) {
        String fileName = video_model.getId() + ".mp4";
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder) + fileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), getString(R.string.authority), file));
        // The share text is share_content and share_link on two lines.
        sendIntent.putExtra(Intent.EXTRA_TEXT, ApiResources.share_content + "\n" + ApiResources.share_link);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle a video send, a toast is shown instead of the chooser.
        if (sendIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share to"));
        } else {
            PrefManager.ShowToast(requireActivity(), getString(R.string.msg_try_later), false);
        }
    }

    /**
     * True when the file shareToDefault would share already exists. It builds the path the same
     * way, so the two must be kept in step.
     */
    private boolean hasCurrentVideo(Video_Model video_model) {
        String fileName = video_model.getId() + ".mp4";
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + getString(R.string.download_folder) + fileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + getString(R.string.download_folder) + fileName);
        }
        return file.exists();
    }


    // Check storage permission
    boolean checkPer() {
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum equals
        // PERMISSION_GRANTED only when both are granted. Android 13 (API 33) and above check the
        // media permissions; older versions check the storage ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return (ActivityCompat.checkSelfPermission(requireContext(), READ_MEDIA_IMAGES) + ActivityCompat.checkSelfPermission(requireContext(), READ_MEDIA_VIDEO)) == PERMISSION_GRANTED;
        } else {
            return (ActivityCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) + ActivityCompat.checkSelfPermission(requireContext(), READ_EXTERNAL_STORAGE)) == PERMISSION_GRANTED;
        }
    }

    //request permission for storage
    void requestPer() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 200 is the one onRequestPermissionsResult matches.
            requestPermissions(new String[]{READ_MEDIA_IMAGES, READ_MEDIA_VIDEO}, 200);
        } else {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result decides the toast. A request code other than 200, or an empty
        // result array, shows the denied toast.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PrefManager.ShowToast(requireActivity(), "Permission Granted", true);
        } else {
            PrefManager.ShowToast(requireActivity(), "Permission Denied", false);
        }
    }


    /**
     * True when the list is non-empty and its last item is completely visible. A partly visible
     * item is not enough, so the next page waits until the end is fully in view.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (Objects.requireNonNull(recyclerView.getAdapter()).getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
            return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    private JsonArrayRequest getDataFromServer(int requestCount) {
        // The page number is appended right after Config.SWIPE_VIDEO, followed by a user_id
        // parameter. On success the bar hides, isLoading clears and the array is parsed.
        return new JsonArrayRequest(Config.SWIPE_VIDEO + requestCount + "&user_id=" + configPre.getData(Config.USER_ID), response -> {
            progress_bar.setVisibility(View.GONE);
            isLoading = false;
            parseData(response);
        }, error -> {
            progress_bar.setVisibility(View.GONE);
            // The failed page is asked again on the next scroll to the end.
            page--;
            isLoading = false;
        });
    }

    /**
     * Marks a load as in progress and queues the current page. For example, page 1 is queued and
     * page becomes 2; if that request fails, page returns to 1.
     */
    private void getData() {

        isLoading = true;
        requestQueue.add(getDataFromServer(page));
        // page advances when the request is queued; a failed request takes it back.
        page++;
    }

    /**
     * Sends the user id and video id through the Retrofit Api client. onScrolled calls it once per
     * page change.
     */
    public void add_coin_wallet(String video_id) {
        // Fire-and-forget, like PrefManager's calls: the reply and any failure are ignored.
        ApiClient.getClient().create(Api.class).Add_Coin(configPre.getData(Config.USER_ID), video_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Turns each array element into a Video_Model and appends it, then tells the adapter about
     * only the new range. Starting with 10 items and 5 elements, the range is positions 10 to 14;
     * an empty array inserts nothing.
     */
    private void parseData(JSONArray array) {

        int currentSize = videoItems.size();

        for (int i = 0; i < array.length(); i++) {
            Video_Model model = new Video_Model();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                model.setId(json.getString("id"));
                model.setUser_id(json.getString("user_id"));
                model.setUser_image(json.getString("user_image"));
                model.setVideo(json.getString("video"));
                model.setName(json.getString("name"));
                model.setUsername(json.getString("username"));
                model.setDescription(json.getString("description"));
                model.setLikes(json.getString("likes"));
                model.setIs_like(json.getString("is_like"));
                model.setComments(json.getString("comments"));
                model.setShare(json.getString("share"));
            } catch (JSONException e) {
                // A missing key stops filling this model, but the model is still added with the
                // fields read so far.
                e.printStackTrace();
            }
            videoItems.add(model);
        }
        int newDataSize = videoItems.size() - currentSize;
        adapter.notifyItemRangeInserted(currentSize, newDataSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release ExoPlayer when the fragment's view is destroyed
        if (adapter.currentPlayer != null) {
            adapter.currentPlayer.release();
            adapter.currentPlayer = null;
        }
        // The players of the other pages and the page requests end with the view too.
        adapter.releasePlayers();
        requestQueue.stop();
    }

    @Override
    public void onResume() {
        // Resumes only the player that was current when the fragment paused.
        super.onResume();

        if (adapter.currentPlayer != null) {
            adapter.currentPlayer.play();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing in both onPause and onStop keeps the video from playing while the fragment is
        // not in front.
        if (adapter.currentPlayer != null) {
            adapter.currentPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter.currentPlayer != null) {
            adapter.currentPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // By this point onDestroyView has released and cleared currentPlayer, so this check finds
        // null and does nothing.
        super.onDestroy();
        // Pause the player when the fragment is destroyed
        if (adapter.currentPlayer != null) {
            adapter.currentPlayer.pause();
        }

    }
}
