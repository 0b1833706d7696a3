/*
 * Inflates the first guide page and wires its button to WelcomeActivity.enterMain(true). The cast
 * means this fragment works only when hosted by WelcomeActivity.
 */
package com.velmefen.fitness.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.activity.WelcomeActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 引导页第一页: asks for the body data; its button enters the main screen with the profile setup
 * (ConfigActivity) on top.
 */
public class UserBodyInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_guide_body_info, container, false);
        view.findViewById(R.id.fbStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to NBSEventTrace before the main screen is entered.
                NBSEventTrace.onClickEvent(v);
                ((WelcomeActivity) getActivity()).enterMain(true);
            }
        });
        return view;
    }
}
