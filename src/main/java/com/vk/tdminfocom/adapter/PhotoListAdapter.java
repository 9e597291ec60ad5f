/*
 * Binds one picture per URL in imageList, loading each into the row's ImageView with Glide.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vk.tdminfocom.R;

import java.util.ArrayList;

/**
 * A row of pictures, loaded from their URLs.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.MyViewHolder> {
    public Context context;
    ArrayList<String> imageList;

    public PhotoListAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        // Held by reference; getItemCount reads its size each time, so the caller must notify the
        // adapter after changing the list.
        this.imageList = imageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // no_image shows while the picture loads and stays if the load fails, as for a bad URL;
        // Glide.with(context) ties the request to that context's lifecycle.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.no_image);
        options.error(R.drawable.no_image);
        Glide.with(context).applyDefaultRequestOptions(options).load(imageList.get(position)).into(holder.img_photo);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_photo;

        public MyViewHolder(View view) {
            super(view);
            img_photo = view.findViewById(R.id.img_photo);
        }
    }
}
