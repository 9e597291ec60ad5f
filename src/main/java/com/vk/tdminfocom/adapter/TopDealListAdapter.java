/*
 * Binds shop cards from shopeDetailArrayList: onCreateViewHolder inflates itemLayout, and
 * onBindViewHolder fills the name, city and a Glide-loaded banner and sets a tap that sends the
 * ShopeDetail as the "obj" extra to ServiceDetailActivity. ServicesListAdapter extends it,
 * swapping itemLayout and, when filtering, replacing shopeDetailArrayList.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.ServiceDetailActivity;
import com.vk.tdminfocom.model.ShopeDetail;

import java.util.ArrayList;

/**
 * The dashboard's top deal cards. A tap opens the shop's detail.
 */
public class TopDealListAdapter extends RecyclerView.Adapter<TopDealListAdapter.MyViewHolder> {
    public Context context;
    /**
     * Package-visible so ServicesListAdapter's filter can swap in its matches; binding and
     * getItemCount both read it, so the two stay in step.
     */
    ArrayList<ShopeDetail> shopeDetailArrayList;
    /**
     * Read at view creation, so subclasses set it in their constructor; item_top_deal and any
     * replacement layout must both hold img_banner, tv_busness_name and tv_city.
     */
    int itemLayout = R.layout.item_top_deal;

    public TopDealListAdapter(Context context, ArrayList<ShopeDetail> shopeDetailArrayList) {
        this.context = context;
        this.shopeDetailArrayList = shopeDetailArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShopeDetail shopeDetail = shopeDetailArrayList.get(position);
        holder.tv_busness_name.setText(shopeDetail.getBusnessName());
        holder.tv_city.setText(shopeDetail.getCityName());
        // no_image fills the banner while it loads and when the load fails, as with a broken
        // banner URL.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.no_image);
        options.error(R.drawable.no_image);
        Glide.with(context).applyDefaultRequestOptions(options).load(shopeDetail.getBusnessBaner()).into(holder.img_banner);
        // Reset on every bind because holders are recycled; the final shopeDetail ties each tap to
        // the row shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServiceDetailActivity.class).putExtra("obj", shopeDetail));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shopeDetailArrayList.size();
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
