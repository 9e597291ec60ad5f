/*
 * Shop rows of one category: reuses TopDealListAdapter's binding and tap, swaps in the item_shop
 * layout, and filters by business name.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.model.ShopeDetail;

import java.util.ArrayList;

/**
 * The shop rows of a category, filtered by shop name. A tap opens the shop's detail.
 */
public class ServicesListAdapter extends TopDealListAdapter implements Filterable {
    ArrayList<ShopeDetail> allShops;

    public ServicesListAdapter(Context context, ArrayList<ShopeDetail> shopeDetailArrayList) {
        super(context, shopeDetailArrayList);
        // Keeps the full list, since the filter replaces the parent's shopeDetailArrayList; each
        // query thus searches every shop, and an empty query restores them all.
        allShops = shopeDetailArrayList;
        itemLayout = R.layout.item_shop;
    }

    @Override
    public Filter getFilter() {
        return new NameFilter<ShopeDetail>(context, allShops) {
            @Override
            String nameOf(ShopeDetail shopeDetail) {
                return shopeDetail.getBusnessName();
            }

            @Override
            void show(ArrayList<ShopeDetail> rows) {
                shopeDetailArrayList = rows;
                notifyDataSetChanged();
            }
        };
    }
}
