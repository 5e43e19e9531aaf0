/*
 * Shows top-anchored toasts built from the custom_toast layout, with at most one visible at a
 * time. `Utils.init` calls `init` here, which keeps the application context in a static field that
 * every show method needs. Each show inflates a new view, sets its text, and cancels the toast
 * held in `toastStart` if there is one. It then creates a fresh Toast with that view and keeps it
 * as the new `toastStart`. `showShort` and `info` use the short duration and `showLong` uses the
 * long one; `info` first turns a string resource id into text.
 */
package com.belvito.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.belvito.app.R;

public class ToastUtils {
    /**
     * Instantiation is blocked; all use goes through the static methods.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Must be set by `init` before any show call, because inflating and resource lookups read it
     * directly.
     */
    private static Context context;
    private static View toastRoot;
    private static TextView toastTxt;//使用自定义布局
    /**
     * Shared across all three show methods, so a `showLong` call also cancels a pending
     * `showShort` toast and the reverse.
     */
    private static Toast toastStart;


    public static void init(Context context) {
        // The application context is stored so that this long-lived static never pins an Activity.
        ToastUtils.context = context.getApplicationContext();

    }

    public static void showShort(String what) {

        final LayoutInflater inflater = LayoutInflater.from(ToastUtils.context);
        // Inflating per call gives each Toast its own view; passing a null root drops the layout
        // root's XML layout params.
        final View toastRoot = inflater.inflate(R.layout.custom_toast, null);
        toastTxt = toastRoot.findViewById(R.id.toastTxt);
        toastTxt.setText(what);
        // No earlier toast exists on the first call, so there is nothing to cancel.
        if (toastStart == null) {
            toastStart = Toast.makeText(ToastUtils.context, what, Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            // Setting a custom view means the text argument given to makeText is not what the user
            // sees.
            toastStart.setView(toastRoot);
            toastStart.show();
        } else {
            // Cancel before replacing, so a rapid second message shows immediately rather than
            // after the first one's duration.
            toastStart.cancel();
            toastStart = Toast.makeText(ToastUtils.context, what, Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.setView(toastRoot);
            toastStart.show();
        }

    }

    public static void showLong(String what) {

        final LayoutInflater inflater = LayoutInflater.from(ToastUtils.context);
        final View toastRoot = inflater.inflate(R.layout.custom_toast, null);
        toastTxt = toastRoot.findViewById(R.id.toastTxt);
        toastTxt.setText(what);

        // Identical flow to `showShort`, with LENGTH_LONG for both makeText and setDuration.
        if (toastStart == null) {
            toastStart = Toast.makeText(ToastUtils.context.getApplicationContext(), what, Toast.LENGTH_LONG);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_LONG);
            toastStart.setView(toastRoot);
            toastStart.show();

        } else {
            toastStart.cancel();
            toastStart = Toast.makeText(ToastUtils.context.getApplicationContext(), what, Toast.LENGTH_LONG);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_LONG);
            toastStart.setView(toastRoot);
            toastStart.show();
        }
    }

    public static void info(@StringRes int strId) {

        final LayoutInflater inflater = LayoutInflater.from(ToastUtils.context);
        final View toastRoot = inflater.inflate(R.layout.custom_toast, null);
        toastTxt = toastRoot.findViewById(R.id.toastTxt);
        // getString throws Resources.NotFoundException if `strId` names no string resource.
        toastTxt.setText(ToastUtils.context.getResources().getString(strId));

        if (toastStart == null) {
            toastStart = Toast.makeText(ToastUtils.context.getApplicationContext(), ToastUtils.context.getResources().getString(strId), Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.setView(toastRoot);
            toastStart.show();

        } else {
            // Same replace-the-previous-toast rule as the other two methods.
            toastStart.cancel();
            toastStart = Toast.makeText(ToastUtils.context.getApplicationContext(), ToastUtils.context.getResources().getString(strId), Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.setView(toastRoot);
            toastStart.show();
        }

    }


}
