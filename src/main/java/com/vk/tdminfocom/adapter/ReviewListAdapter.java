/*
 * Binds one review per row from rattingList: the name and comment go to text views, and the rating
 * string goes to a RatingBar.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.model.Ratting;

import java.util.ArrayList;

/**
 * A shop's reviews: who wrote it, the stars and the comment.
 */
public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.MyViewHolder> {
    public Context context;
    ArrayList<Ratting> rattingList;

    public ReviewListAdapter(Context context, ArrayList<Ratting> rattingList) {
        this.context = context;
        // Held by reference, not copied; rows appear in the list's own order, and an empty list
        // shows no rows.
        this.rattingList = rattingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Ratting ratting = rattingList.get(position);
        holder.tv_user_name.setText(ratting.getUserName());
        // The rating arrives as text and is parsed here: "4.5" shows four and a half stars, while
        // a null or non-numeric value throws during binding.
        holder.rb_rating.setRating(Float.parseFloat(ratting.getRating()));
        holder.tv_comment.setText(ratting.getComment());
    }

    @Override
    public int getItemCount() {
        return rattingList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_user_name, tv_comment;
        public RatingBar rb_rating;

        public MyViewHolder(View view) {
            super(view);
            // item_review must provide all three ids, or the matching field is null and binding
            // fails.
            tv_user_name = view.findViewById(R.id.tv_user_name);
            rb_rating = view.findViewById(R.id.rb_rating);
            tv_comment = view.findViewById(R.id.tv_comment);
        }
    }
}
