/*
 * Binds category rows: onCreateViewHolder inflates itemLayout, and onBindViewHolder writes the
 * name and sets a tap that starts ServicesListActivity with the category id as the "id" extra.
 * CategoryListVerticalAdapter reuses this flow, swapping itemLayout and, when filtering, replacing
 * categoryList.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.ServicesListActivity;
import com.vk.tdminfocom.model.CategoryDetails;

import java.util.List;

/**
 * The dashboard's category tiles. A tap opens the category's shops.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
    public Context context;
    List<CategoryDetails> categoryList;
    /**
     * Read in onCreateViewHolder, so a subclass must set it in its constructor, before any row is
     * created; that layout must hold tv_category_name.
     */
    int itemLayout = R.layout.item_category;

    public CategoryListAdapter(Context context, List<CategoryDetails> categoryList, boolean isSelect) {
        this.context = context;
        // The list is kept by reference and not copied, so later changes to it show only after the
        // adapter is notified.
        this.categoryList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CategoryDetails categoryDetails = categoryList.get(position);
        holder.tv_category_name.setText(categoryDetails.getCategoryName());
        // Set on every bind because holders are recycled; the final categoryDetails ties the tap
        // to the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServicesListActivity.class).putExtra("id", categoryDetails.getCategoryID()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category_name;

        public MyViewHolder(View view) {
            super(view);
            tv_category_name = view.findViewById(R.id.tv_category_name);
        }
    }
}
