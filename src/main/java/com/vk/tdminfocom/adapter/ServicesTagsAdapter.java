/*
 * Holds the add-shop form's service tags in servicesArray: addDataFirst puts a new tag at the top,
 * getServices joins the tags into one string, and each row's remove control deletes its tag and
 * then tells the screen, which must implement RemoveServicesListner.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.Interface.RemoveServicesListner;
import com.vk.tdminfocom.R;

import java.util.ArrayList;

/**
 * The service tags of the add-shop form. Each tag has a remove control, reported to the screen
 * through RemoveServicesListner.
 */
public class ServicesTagsAdapter extends RecyclerView.Adapter<ServicesTagsAdapter.MyViewHolder> {
    public Context context;
    ArrayList<String> servicesArray = new ArrayList<>();

    public ServicesTagsAdapter(Context context, int type) {
        this.context = context;
    }

    public void addDataFirst(String service) {
        // Inserts at index 0 without notifying, so the caller must notify the adapter before the
        // new tag shows.
        servicesArray.add(0, service);
    }

    public ArrayList<String> getServicesArray() {
        // Returns the live list, not a copy; changing it changes the adapter's rows.
        return servicesArray;
    }

    /**
     * The tags joined with commas, "" when there are none.
     */
    public String getServices() {
        // Adding "Plumbing" and then "AC" with addDataFirst gives "AC,Plumbing".
        return TextUtils.join(",", servicesArray);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_tag, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_tag.setText(servicesArray.get(position));
        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind, because earlier removals
                // shift the rows below; the removed tag and its old index then go to the screen.
                int pos = holder.getAdapterPosition();
                String item = servicesArray.remove(pos);
                notifyDataSetChanged();
                ((RemoveServicesListner) context).onRemove(item, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicesArray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_tag, tv_remove;

        public MyViewHolder(View view) {
            super(view);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_remove = view.findViewById(R.id.tv_remove);
        }
    }
}
