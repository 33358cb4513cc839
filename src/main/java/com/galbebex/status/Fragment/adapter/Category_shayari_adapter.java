/*
 * Lists shayari categories, each with a Picasso-loaded image and a name. A tap opens
 * ShayariActivity for that category. Before starting the activity, the tap writes the category id
 * into the static ApiResources.shayari_cat_id. It also passes the id and the name as intent
 * extras, so other code can read the chosen category either from the intent or from that shared
 * field.
 */
package com.galbebex.status.Fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galbebex.status.Fragment.Shayari.ShayariActivity;
import com.galbebex.status.Fragment.model.Category_modal;
import com.galbebex.status.R;
import com.galbebex.status.Util.ApiResources;

import java.util.List;

public class Category_shayari_adapter extends RecyclerView.Adapter<Category_shayari_adapter.ViewHolder> {
    List<Category_modal> category_modals;
    String CatType;
    /**
     * Stored, but binding and click handling take their context from the item view.
     */
    private Context context;

    public Category_shayari_adapter(List<Category_modal> category_modals, Context context, String CatType) {
        this.context = context;
        this.category_modals = category_modals;
        this.CatType = CatType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_cat);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shayari_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The category is captured here so the click listener below uses the entry bound at this
        // position; a rebind replaces the listener.
        final Category_modal category_modal = category_modals.get(position);
        // The placeholder shows until the image loads.
        Picasso.get().load(category_modal.getImage())
                .placeholder(R.drawable.category_placeholder)
                .into(holder.image);
        holder.txtName.setText(category_modal.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the activity starts, so code that reads this shared field sees the
                // tapped category; it keeps that value until another category is tapped.
                ApiResources.shayari_cat_id = category_modal.getId();
                Intent intent = new Intent(holder.itemView.getContext(), ShayariActivity.class);

                Bundle bundle = new Bundle();
                // The id and name travel under the keys category_id and category_name.
                intent.putExtra("category_id", category_modal.getId());
                intent.putExtra("category_name", category_modal.getName());
                intent.putExtras(bundle);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return category_modals.size();
    }
}
