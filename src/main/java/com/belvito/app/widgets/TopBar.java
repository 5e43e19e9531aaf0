/*
 * Relative layout bar that adds a back icon, 48dp square, at the left edge and vertically centred.
 * Screens use getLeftImageView to attach their own click handling, since the bar sets no listener
 * itself.
 */
package com.belvito.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvito.app.R;
import com.belvito.app.utils.Utils;

/**
 * 顶部栏，左侧为返回图标
 */
public class TopBar extends RelativeLayout {

    private final ImageView leftImageView;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.ic_back);
        leftImageView.setContentDescription("返回");
        int size = Utils.dip2px(context, 48);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(leftImageView, params);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }
}
