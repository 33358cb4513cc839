/*
 * Fills a grid of explore thumbnails from a list typed as Object whose entries are each cast to
 * Explore_Model on bind. Each cell loads the model's image with Picasso, and a tap opens
 * VideoViewActivity with the video id and the videoType "0".
 */
package com.galbebex.status.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galbebex.status.Activity.VideoViewActivity;
import com.galbebex.status.Model.Explore_Model;
import com.galbebex.status.R;

import java.util.List;

public class Item_explore_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every entry must be an Explore_Model, because onBindViewHolder casts without checking the
     * type.
     */
    private List<Object> items;
    private Context context;

    public Item_explore_adapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore, parent, false);
        // Only one view type exists, so onBindViewHolder can always cast the holder to
        // MyOwnViewHolder.
        return new MyOwnViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
        Explore_Model model = (Explore_Model) items.get(position);

        // The placeholder shows until the load finishes, and also stays in place of a recycled
        // cell's old image while the new one loads.
        Picasso.get().load(model.getImage()).placeholder(R.drawable.placeholder).into(myOwnViewHolder.image);

        holder.itemView.setOnClickListener(view -> {
            Intent i = new Intent(holder.itemView.getContext(), VideoViewActivity.class);
            Bundle mBundle = new Bundle();
            i.putExtra("id", model.getId());
            // "0" is the videoType this adapter sends, while Item_favorite_adapter sends "1" to
            // the same activity.
            i.putExtra("videoType", "0");
            i.putExtras(mBundle);
            holder.itemView.getContext().startActivity(i);
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyOwnViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyOwnViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
