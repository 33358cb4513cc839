/*
 * Lists subscription plans as cards that show each plan's name, price and days, with a subscribe
 * button on each card. Tapping the button starts the UPI payment activity with the plan's id,
 * price and name as intent extras.
 */
package com.galbebex.status.Fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Fragment.model.Subscription_Plan_modal;
import com.galbebex.status.R;
import com.galbebex.status.subscription.UpiPaymentActivity;

import java.util.List;

public class Subscription_adapter extends RecyclerView.Adapter<Subscription_adapter.ViewHolder> {
    /**
     * The plan list is held by reference, and getItemCount and onBindViewHolder read it directly,
     * so a change to it needs a matching notify call.
     */
    List<Subscription_Plan_modal> subscription_plan_modals;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSName, txtPrice, txtDays;
        public Button btnSubscribe;

        public ViewHolder(View view) {
            super(view);
            txtSName = view.findViewById(R.id.txtSName);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtDays = view.findViewById(R.id.txtDays);
            btnSubscribe = view.findViewById(R.id.btnSubscribe);
        }
    }

    public Subscription_adapter(List<Subscription_Plan_modal> subscription_plan_modals, Context context) {
        this.context = context;
        this.subscription_plan_modals = subscription_plan_modals;
    }

    @NonNull
    @Override
    public Subscription_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_plan, parent, false);
        return new Subscription_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Subscription_adapter.ViewHolder holder, int position) {


        // The position indexes the plan list directly, giving one card per plan.
        final Subscription_Plan_modal plan_modal = subscription_plan_modals.get(position);
        holder.txtSName.setText(plan_modal.getName());
        // The price is displayed with a rupee sign in front. The extras carry the raw value from
        // getPrice, without the sign, as amount.
        holder.txtPrice.setText("₹ " + plan_modal.getPrice());
        holder.txtDays.setText(plan_modal.getDays());

        // plan_modal is captured at each bind, so a recycled holder's button always starts payment
        // for the plan it currently shows.
        holder.btnSubscribe.setOnClickListener(view -> {
            // The activity is started from the row view's context.
            Intent intent = new Intent(holder.itemView.getContext(), UpiPaymentActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("id", plan_modal.getId());
            intent.putExtra("amount", plan_modal.getPrice());
            intent.putExtra("plan_name", plan_modal.getName());
            intent.putExtras(bundle);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return subscription_plan_modals.size();
    }
}
