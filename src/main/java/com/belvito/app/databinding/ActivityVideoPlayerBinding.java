/*
 * Binding for the video player layout. It finds the player container by id and keeps whatever
 * MAgentWeb handler is passed to setHandlers.
 */
package com.belvito.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.belvito.app.R;
import com.belvito.app.activity.MAgentWeb;

/**
 * activity_video_player 的绑定类
 */
public class ActivityVideoPlayerBinding extends ViewDataBinding {

    public final LinearLayout player;
    private MAgentWeb mHandlers;

    public ActivityVideoPlayerBinding(View root) {
        super(root);
        player = root.findViewById(R.id.player);
    }

    public void setHandlers(MAgentWeb handlers) {
        mHandlers = handlers;
    }
}
