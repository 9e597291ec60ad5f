package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vk.tdminfocom.Interface.OnEmptyListListener;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.ServiceDetailActivity;
import com.vk.tdminfocom.model.ShopeDetail;

import java.util.ArrayList;

/**
 * The shop rows of a category, filtered by shop name. A tap opens the shop's detail.
 */
public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.MyViewHolder> implements Filterable {
    public Context context;
    ArrayList<ShopeDetail> shopeDetailArrayList;
    ArrayList<ShopeDetail> filteredList;

    public ServicesListAdapter(Context context, ArrayList<ShopeDetail> shopeDetailArrayList) {
        this.context = context;
        this.shopeDetailArrayList = shopeDetailArrayList;
        this.filteredList = shopeDetailArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShopeDetail shopeDetail = filteredList.get(position);
        holder.tv_busness_name.setText(shopeDetail.getBusnessName());
        holder.tv_city.setText(shopeDetail.getCityName());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.no_image);
        options.error(R.drawable.no_image);
        Glide.with(context).applyDefaultRequestOptions(options).load(shopeDetail.getBusnessBaner()).into(holder.img_banner);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServiceDetailActivity.class).putExtra("obj", shopeDetail));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString().toLowerCase();
                ArrayList<ShopeDetail> list = new ArrayList<>();
                for (ShopeDetail shopeDetail : shopeDetailArrayList) {
                    if (shopeDetail.getBusnessName().toLowerCase().contains(query)) {
                        list.add(shopeDetail);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (ArrayList<ShopeDetail>) results.values;
                ((OnEmptyListListener) context).onListEmpty(filteredList.isEmpty());
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_banner;
        public TextView tv_busness_name, tv_city;

        public MyViewHolder(View view) {
            super(view);
            img_banner = view.findViewById(R.id.img_banner);
            tv_busness_name = view.findViewById(R.id.tv_busness_name);
            tv_city = view.findViewById(R.id.tv_city);
        }
    }
}
