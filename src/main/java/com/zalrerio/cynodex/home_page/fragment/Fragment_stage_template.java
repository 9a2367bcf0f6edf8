/*
 * Shows the stage template screen as a MyListView filled by Adapter_stage_template; the fragment
 * only inflates its layout, injects the view through xUtils and sets the adapter.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.adapter.Adapter_stage_template;
import com.zalrerio.cynodex.widget.MyListView;

public class Fragment_stage_template extends Fragment {
    @ViewInject(R.id.mlv)
    private MyListView mlv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stage_template, container, false);
        ViewUtils.inject(this, view);
        // Injection on the line above must come first, since mlv is only assigned by
        // ViewUtils.inject.
        mlv.setAdapter(new Adapter_stage_template(getActivity()));
        return view;
    }
}
