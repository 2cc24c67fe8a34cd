/*
 * Binds a settings row whose entry is a SettingItem. It shows the title and rebuilds the radio
 * group with one button per option, checked when that option is selected.
 */
package com.r2.diablo.arch.mpass.settings.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.r2.diablo.arch.component.hradapter.model.TypeItem;
import com.r2.diablo.arch.component.hradapter.viewholder.ItemViewHolder;
import com.r2.diablo.arch.mpass.base.R;
import com.r2.diablo.arch.mpass.settings.model.Option;
import com.r2.diablo.arch.mpass.settings.model.SettingItem;

/**
 * A host's row: its name, and one choice per environment with the selected one checked.
 */
public class NetHostSettingItemViewHolder extends ItemViewHolder<TypeItem> {

    /**
     * The layout that the constructor's lookups of tv_host_name and rg_options expect.
     */
    public static final int RES_ID = R.layout.item_net_host_setting;

    private final TextView mName;
    private final RadioGroup mOptions;

    public NetHostSettingItemViewHolder(View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.tv_host_name);
        mOptions = itemView.findViewById(R.id.rg_options);
    }

    @Override
    public void onBindItemData(TypeItem data) {
        // The cast assumes the row's entry is a SettingItem; any other entry fails here with
        // ClassCastException.
        SettingItem<?> item = (SettingItem<?>) data.getEntry();
        mName.setText(item.title);
        // Holders are reused, so clearing comes first; otherwise a rebound row would keep the
        // previous item's buttons.
        mOptions.removeAllViews();
        for (Option<?> option : item.options) {
            RadioButton button = new RadioButton(itemView.getContext());
            // A RadioGroup tracks its checked button by id, so each button needs its own generated
            // id for the buttons to exclude one another.
            button.setId(View.generateViewId());
            button.setText(option.name);
            button.setChecked(option.selected);
            mOptions.addView(button);
        }
    }
}
