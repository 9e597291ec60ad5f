/*
 * Binds a shop's service names, one TextView per row, straight from servicesList and in the list's
 * own order.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.R;

import java.util.List;

/**
 * A shop's services, one name a cell.
 */
public class SubServicesListAdapter extends RecyclerView.Adapter<SubServicesListAdapter.MyViewHolder> {
    public Context context;
    List<String> servicesList;

    public SubServicesListAdapter(Context context, List<String> servicesList) {
        this.context = context;
        // Held by reference; an empty list shows no rows, and changes appear only after the
        // adapter is notified.
        this.servicesList = servicesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_service, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_service.setText(servicesList.get(position));
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_service;

        public MyViewHolder(View view) {
            super(view);
            // item_sub_service must hold tv_service, or the field is null and binding fails.
            tv_service = view.findViewById(R.id.tv_service);
        }
    }
}
