/*
 * Binds like and share controls onto item_swipe_video rows without any player, taking the counts
 * and the heart icon from each Video_Model. Unlike Exo_video_adapter, it changes no state on a
 * tap. Both the like and the share button forward to one OnItemClickListener with the position,
 * the model and the tapped view. The receiver must compare that view to tell a like from a share.
 */
package com.galbebex.status.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Model.Video_Model;
import com.galbebex.status.R;

import java.util.List;

public class Swipe_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    List<Video_Model> videoModals;
    /**
     * The same listener receives both like and share taps.
     */
    private OnItemClickListener listener;

    public Swipe_Adapter(List<Video_Model> list, Context context, OnItemClickListener listener) {
        this.videoModals = list;
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_video, parent, false);
        return new MyOwnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
        Video_Model swipeModel = videoModals.get(position);

        // bind attaches the click handlers first; the icon and counts set below come from the same
        // model.
        myOwnViewHolder.bind(position, swipeModel, listener);

        // Only the exact string "like" shows the filled heart; any other value shows the empty
        // one.
        if (swipeModel.getIs_like().equals("like")) {
            myOwnViewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
        } else {
            myOwnViewHolder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));
        }

        // The count strings are shown exactly as they are stored in the model.
        myOwnViewHolder.txt_like_count.setText(swipeModel.getLikes());
        myOwnViewHolder.txt_share_count.setText(swipeModel.getShare());

    }

    @Override
    public int getItemCount() {
        return videoModals.size();
    }

    public interface OnItemClickListener {
        /**
         * The view argument is the button that was tapped, which is the only way to tell a like
         * from a share.
         */
        void onItemClick(int position, Video_Model movie, View view);
    }

    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout btn_like;
        ImageView img_like;
        RelativeLayout btn_share;
        TextView txt_like_count, txt_share_count;

        public MyOwnViewHolder(View view) {
            super(view);

            txt_like_count = view.findViewById(R.id.txt_like);
            txt_share_count = view.findViewById(R.id.txt_share);
            img_like = view.findViewById(R.id.img_like);
            btn_like = view.findViewById(R.id.btn_like);
            btn_share = view.findViewById(R.id.btn_share);


        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, Video_Model swipeModel, OnItemClickListener listener) {
            // The whole btn_like layout takes the tap, not just the heart image inside it.
            btn_like.setOnClickListener(view -> {
                listener.onItemClick(position, swipeModel, view);
            });

            // Same call as the like handler; only the view passed differs.
            btn_share.setOnClickListener(view -> {
                listener.onItemClick(position, swipeModel,view);
            });
        }
    }
}
