/*
 * Vertical variant of the category list: the constructor keeps the full list in allCategories and
 * swaps the row layout, and getFilter returns a NameFilter that searches allCategories and puts
 * the matches into the parent's categoryList.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.model.CategoryDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the all-categories screen, filtered by category name. A tap opens the category's
 * shops.
 */
public class CategoryListVerticalAdapter extends CategoryListAdapter implements Filterable {
    List<CategoryDetails> allCategories;

    public CategoryListVerticalAdapter(Context context, List<CategoryDetails> categoryList, boolean isSelect) {
        super(context, categoryList, isSelect);
        // Kept apart from categoryList, which the filter replaces, so each new query still
        // searches every category; "ca" and then "car" both start from the full list.
        allCategories = categoryList;
        itemLayout = R.layout.item_category_vertical;
    }

    @Override
    public Filter getFilter() {
        return new NameFilter<CategoryDetails>(context, allCategories) {
            @Override
            String nameOf(CategoryDetails categoryDetails) {
                return categoryDetails.getCategoryName();
            }

            @Override
            void show(ArrayList<CategoryDetails> rows) {
                categoryList = rows;
                notifyDataSetChanged();
            }
        };
    }
}
