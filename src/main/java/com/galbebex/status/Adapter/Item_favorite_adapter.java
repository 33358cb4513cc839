/*
 * Fills the favorites grid with the same cell layout and flow as the explore grid. Entries are
 * cast to Explore_Model, each thumbnail is loaded with Picasso, and a tap opens VideoViewActivity
 * with the video id and the videoType "1".
 */
package com.galbebex.status.Adapter;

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

public class Item_favorite_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every entry must be an Explore_Model, because onBindViewHolder casts without checking the
     * type.
     */
    private List<Object> items;
    private Context context;

    public Item_favorite_adapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore, parent, false);
        return new MyOwnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
        Explore_Model model = (Explore_Model) items.get(position);

        // The placeholder covers a recycled cell's old image until the new load completes.
        Picasso.get().load(model.getImage()).placeholder(R.drawable.placeholder).into(myOwnViewHolder.image);

        holder.itemView.setOnClickListener(view -> {
            Intent i = new Intent(holder.itemView.getContext(), VideoViewActivity.class);
            Bundle mBundle = new Bundle();
            i.putExtra("id", model.getId());
            // "1" tells VideoViewActivity the request comes from favorites, where the explore grid
            // passes "0".
            i.putExtra("videoType", "1");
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
