/*
 * Keeps items in its own list, asks the factory for each position's view type and holder, then
 * passes each item to its holder.
 */
package com.r2.diablo.arch.component.hradapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.r2.diablo.arch.component.hradapter.viewholder.ItemViewHolder;
import com.r2.diablo.arch.component.hradapter.viewholder.ItemViewHolderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the app framework's recycler adapter library: an androidx RecyclerView adapter
 * over a list, binding each item through the view holder its factory makes.
 */
public class RecyclerViewAdapter<D> extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<D> dataList = new ArrayList<>();
    private final ItemViewHolderFactory<D> factory;

    public RecyclerViewAdapter(Context context, ItemViewHolderFactory<D> factory) {
        this.factory = factory;
    }

    public List<D> getDataList() {
        return dataList;
    }

    public void addAll(Collection<? extends D> items) {
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return factory.getItemViewType(dataList, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.onBindItemData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
