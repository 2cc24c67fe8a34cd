package com.r2.diablo.arch.mpass.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the app framework: it inflates its layout, then hands the view to inflateView.
 */
public abstract class BizBaseFragment extends Fragment {

    private View mRootView;

    public abstract String getPageName();

    public abstract String getModuleName();

    public abstract int getResLayoutId();

    public abstract void inflateView(LayoutInflater inflater, View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getResLayoutId(), container, false);
        inflateView(inflater, mRootView);
        return mRootView;
    }

    /** The view with this id in the page's layout. */
    public <T extends View> T $(int id) {
        return mRootView.findViewById(id);
    }
}
