/*
 * Shows a vertically swiped video feed in which every row owns one ExoPlayer, built once with its
 * holder and reused each time the holder is bound again. Each bind points that player at the
 * item's video URI, sets it to loop and prepares it, but does not start playback: the caller
 * starts and stops playback with playVideo and pauseVideo, typically on the row in view. Like
 * counts, share counts and the heart icon come from the item, and a like tap flips the item's like
 * state and count in place and records the tap through PrefManager. Every holder is kept in a list
 * so releasePlayers can free all players when the feed is torn down.
 */
package com.galbebex.status.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.galbebex.status.Model.Video_Model;
import com.galbebex.status.R;
import com.galbebex.status.Util.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class Exo_video_adapter extends RecyclerView.Adapter<Exo_video_adapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, Video_Model video_model, View view);
    }

    private final OnItemClickListener listener;
    private static Context context;
    /**
     * The static fields let the static nested ViewHolder reach the context, list and user id, so
     * building a new adapter replaces them for every existing holder too.
     */
    static List<Video_Model> video_modals;
    static String user_id;

    /**
     * Must run before any holder is created, because each ViewHolder builds its player from the
     * static context set here.
     */
    public Exo_video_adapter(List<Video_Model> video_modals, Context context, String user_id, OnItemClickListener listener) {
        Exo_video_adapter.context = context;
        Exo_video_adapter.video_modals = video_modals;
        Exo_video_adapter.user_id = user_id;
        this.listener = listener;
    }

    public SimpleExoPlayer currentPlayer;
    /** Every holder made, so that their players can be released when the feed goes. */
    private final List<ViewHolder> holders = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_video, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Holders are recorded when created, not when bound, so a player that was never shown is
        // still released.
        holders.add(holder);
        return holder;
    }

    /** Releases the player of every holder; the adapter is not used after this. */
    public void releasePlayers() {
        for (ViewHolder holder : holders) {
            // After this each player is unusable, so no holder may be bound or played again.
            holder.exoPlayer.release();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Video_Model videoModel = video_modals.get(position);
        // bind runs first so the media item is swapped before the counts and icon for the new item
        // are drawn.
        viewHolder.bind(position, videoModel, listener);

        viewHolder.txt_like.setText(videoModel.getLikes());
        viewHolder.txt_share.setText(videoModel.getShare());
        // Only the exact string "like" shows the filled heart; any other value, such as "unlike",
        // shows the empty one.
        if (videoModel.getIs_like().equals("like")) {
            viewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
        } else {
            viewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));
        }

    }

    @Override
    public int getItemCount() {
        return video_modals.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_like, img_share;
        public ProgressBar progress_bar;
        public TextView txt_like, txt_share;
        public PlayerView playerView;
        public SimpleExoPlayer exoPlayer;
        private Player.EventListener stateListener;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(View itemView) {
            super(itemView);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            img_like = itemView.findViewById(R.id.img_like);
            img_share = itemView.findViewById(R.id.img_share);
            txt_like = itemView.findViewById(R.id.txt_like);
            txt_share = itemView.findViewById(R.id.txt_share);
            playerView = itemView.findViewById(R.id.playerview);

            // Initialize the ExoPlayer
            exoPlayer = new SimpleExoPlayer.Builder(context).build();
            playerView.setPlayer(exoPlayer);
            playerView.setKeepScreenOn(true);

        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        public void bind(int position, Video_Model videoModel, OnItemClickListener listener) {

            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoModel.getVideo()));

            // setMediaItem replaces the item left by an earlier bind of this recycled holder, and
            // prepare starts loading it without playing.
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            exoPlayer.prepare();
            // Shows the progress bar while buffering and hides it once ready. Idle and ended
            // states leave it as it is. The listener of the previous bind is taken off.
            exoPlayer.removeListener(stateListener);
            exoPlayer.addListener(stateListener = new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        progress_bar.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });

            // The position and model are captured at bind time and passed to the listener together
            // with the tapped view.
            img_share.setOnClickListener(view -> {
                listener.onItemClick(position, videoModel, view);
            });

            img_like.setOnClickListener(view -> {
                String is_like;

                // A like tap toggles in place: with likes "10" and state "like" the count becomes
                // 9 and the state "unlike", otherwise 11 and "like". The likes string must hold a
                // decimal integer, or parseInt throws NumberFormatException.
                if (videoModel.getIs_like().equals("like")) {
                    int like = Integer.parseInt(videoModel.getLikes()) - 1;
                    videoModel.setLikes(String.valueOf(like));
                    txt_like.setText(String.valueOf(like));
                    is_like = "unlike";
                } else {
                    int like = Integer.parseInt(videoModel.getLikes()) + 1;
                    videoModel.setLikes(String.valueOf(like));
                    txt_like.setText(String.valueOf(like));
                    is_like = "like";
                }
                // The same model object is removed and put back at the captured position, so the
                // list size stays the same and later binds read the updated state.
                video_modals.remove(position);
                videoModel.setIs_like(is_like);
                video_modals.add(position, videoModel);

                if (videoModel.getIs_like().equals("like")) {
                    img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
                } else {
                    img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));
                }

                // Called on every tap, whether the item was just liked or unliked, with the user
                // id and the video id.
                PrefManager.set_like(user_id, videoModel.getId());

            });
        }

        /**
         * Only sets playWhenReady, so playback begins once the prepared player reaches the ready
         * state.
         */
        public void playVideo() {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
            }
        }

        public void pauseVideo() {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
        }

    }
}
