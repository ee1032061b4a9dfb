/*
 * Inflates the subclass layout without attaching it, binds its views and stores the subclass tag.
 * When the framework then calls onViewCreated, it passes the finished view to init.
 */
package com.zalbelio.datacollectionapp.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment{
    protected String TAG;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, v);
        TAG = setTAG();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init runs only after onCreateView has bound the views, so subclasses can use their bound
        // fields here.
        init(view, savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayout();
    protected abstract String setTAG();
    protected abstract void init(View view, Bundle savedInstanceState);

}
