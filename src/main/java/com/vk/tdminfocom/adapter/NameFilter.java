/*
 * Filters on a worker thread and shows the result on the main thread, as android.widget.Filter
 * does: performFiltering keeps the items whose nameOf holds the query, then publishResults hands
 * them to show and reports emptiness. Subclasses supply nameOf and show.
 */
package com.vk.tdminfocom.adapter;

import android.content.Context;
import android.widget.Filter;

import com.vk.tdminfocom.Interface.OnEmptyListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a list adapter's rows to those whose name holds the query, and tells the screen
 * (an OnEmptyListListener) whether no row is left.
 */
abstract class NameFilter<T> extends Filter {
    private final Context context;
    private final List<T> allItems;

    NameFilter(Context context, List<T> allItems) {
        this.context = context;
        this.allItems = allItems;
    }

    abstract String nameOf(T item);

    abstract void show(ArrayList<T> rows);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both sides are lowercased, so case is ignored: query "Sal" keeps "Big Sale", and an
        // empty query keeps every item. Each name must be non-null.
        String query = constraint.toString().toLowerCase();
        ArrayList<T> rows = new ArrayList<>();
        for (T item : allItems) {
            if (nameOf(item).toLowerCase().contains(query)) {
                rows.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = rows;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<T> rows = (ArrayList<T>) results.values;
        // show runs first so the adapter holds the new rows before the screen learns whether they
        // are empty; the context must implement OnEmptyListListener or the cast throws.
        show(rows);
        ((OnEmptyListListener) context).onListEmpty(rows.isEmpty());
    }
}
