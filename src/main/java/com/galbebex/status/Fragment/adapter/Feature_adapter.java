/*
 * Shows a plain list of feature names, one TextView per Feature_modal, with no click handling. The
 * list is kept by reference, and its size is the item count. ViewHolder is a non-static inner
 * class, so each holder keeps a reference to its adapter.
 */
package com.galbebex.status.Fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.model.Feature_modal;
import com.galbebex.status.R;

import java.util.List;

public class Feature_adapter extends RecyclerView.Adapter<Feature_adapter.ViewHolder> {
    List<Feature_modal> feature_modals;

    public Feature_adapter(List<Feature_modal> feature_modals) {
        this.feature_modals = feature_modals;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFeatureName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFeatureName = itemView.findViewById(R.id.txtFeatureName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feature, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Feature_modal feature_modal = feature_modals.get(position);

        // Each bind overwrites the text, so a recycled row always shows the name for its new
        // position.
        holder.txtFeatureName.setText(feature_modal.getName());
    }

    @Override
    public int getItemCount() {
        return feature_modals.size();
    }
}
