package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.Interface.OnEmptyListListener;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.ServicesListActivity;
import com.vk.tdminfocom.model.CategoryDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the all-categories screen, filtered by category name. A tap opens the category's
 * shops.
 */
public class CategoryListVerticalAdapter extends RecyclerView.Adapter<CategoryListVerticalAdapter.MyViewHolder> implements Filterable {
    public Context context;
    List<CategoryDetails> categoryList;
    List<CategoryDetails> filteredList;

    public CategoryListVerticalAdapter(Context context, List<CategoryDetails> categoryList, boolean isSelect) {
        this.context = context;
        this.categoryList = categoryList;
        this.filteredList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_vertical, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CategoryDetails categoryDetails = filteredList.get(position);
        holder.tv_category_name.setText(categoryDetails.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ServicesListActivity.class).putExtra("id", categoryDetails.getCategoryID()));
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
                List<CategoryDetails> list = new ArrayList<>();
                for (CategoryDetails categoryDetails : categoryList) {
                    if (categoryDetails.getCategoryName().toLowerCase().contains(query)) {
                        list.add(categoryDetails);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<CategoryDetails>) results.values;
                ((OnEmptyListListener) context).onListEmpty(filteredList.isEmpty());
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category_name;

        public MyViewHolder(View view) {
            super(view);
            tv_category_name = view.findViewById(R.id.tv_category_name);
        }
    }
}
