/*
 * Lists the sales user's shops with name, city and banner, and narrows them by name. Both list
 * fields start as the same list; getFilter's NameFilter searches shopEditsList and replaces
 * filteredList, which binding and getItemCount read. A tap sends the shown ShopEdit as the "obj"
 * extra to SalesShopDetailActivity.
 */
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

import com.squareup.picasso.Picasso;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.SalesShopDetailActivity;
import com.vk.tdminfocom.model.ShopEdit;

import java.util.ArrayList;

/**
 * The sales user's shops, filtered by shop name. A tap opens the shop's detail.
 */
public class SalesShopListAdapter extends RecyclerView.Adapter<SalesShopListAdapter.MyViewHolder> implements Filterable {
    public Context context;
    /**
     * The full list, assigned only in the constructor, so every query searches all shops.
     */
    ArrayList<ShopEdit> shopEditsList;
    /**
     * The rows on screen; after a query such as "tea" it becomes a new list holding only the shops
     * whose names contain "tea".
     */
    ArrayList<ShopEdit> filteredList;

    public SalesShopListAdapter(Context context, ArrayList<ShopEdit> shopEditsList) {
        this.context = context;
        this.shopEditsList = shopEditsList;
        this.filteredList = shopEditsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads filteredList, not shopEditsList, so a position matches what the filter left on
        // screen.
        final ShopEdit shopEdit = filteredList.get(position);
        holder.tv_busness_name.setText(shopEdit.getShopName());
        holder.tv_city.setText(shopEdit.getCityName());
        // Picasso shows no_image while the banner loads and keeps it if the load fails.
        Picasso.with(context).load(shopEdit.getBusnessBaner()).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.img_banner);
        // Reset on each bind because holders are recycled; the final shopEdit makes the tap open
        // the shop bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SalesShopDetailActivity.class).putExtra("obj", shopEdit));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new NameFilter<ShopEdit>(context, shopEditsList) {
            @Override
            String nameOf(ShopEdit shopEdit) {
                return shopEdit.getShopName();
            }

            @Override
            void show(ArrayList<ShopEdit> rows) {
                // notifyDataSetChanged must follow the swap so the RecyclerView reads the new size
                // from getItemCount.
                filteredList = rows;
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
