package com.r2.diablo.arch.component.hradapter.viewholder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the app framework's recycler adapter library: maps an item's position to a view
 * type, and a view type to the layout and view holder class that show it.
 */
public class ItemViewHolderFactory<D> {

    public interface PositionToViewTypeConverter<D> {
        int convert(List<D> dataList, int position);
    }

    private final PositionToViewTypeConverter<D> converter;
    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends ItemViewHolder>> holders = new SparseArray<>();

    public ItemViewHolderFactory(PositionToViewTypeConverter<D> converter) {
        this.converter = converter;
    }

    public void add(int viewType, int layoutResId, Class<? extends ItemViewHolder> holderClass) {
        layouts.put(viewType, layoutResId);
        holders.put(viewType, holderClass);
    }

    public int getItemViewType(List<D> dataList, int position) {
        return converter.convert(dataList, position);
    }

    public ItemViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            return holders.get(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder for type " + viewType, e);
        }
    }
}
