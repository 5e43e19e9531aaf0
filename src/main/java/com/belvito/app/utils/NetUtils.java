/*
 * Answers connectivity questions through an application context held in a static field, which init
 * must set first. Until then every query reports offline instead of throwing. getNetConnStatus
 * looks only at Wi-Fi and then Ethernet. Both isNetConnected overloads and netConnected scan all
 * networks for any one that is connected. The BaseActivity overload also shows or hides that
 * activity's no-network image, and netConnected wraps the answer in LiveData.
 */
package com.belvito.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belvito.app.base.BaseActivity;

public class NetUtils {
    /**
     * These are the codes getNetConnStatus returns. None stands for mobile data, so a device on
     * cellular alone reports DISCONNECTED.
     */
    public static final int DISCONNECTED = 0;
    public static final int WIFI_CONNECTED = 1;
    public static final int ETHERNET_CONNECTED = 2;

    /**
     * Stays null until init runs. Every query checks it and treats null as offline.
     */
    private static Context context;

    private NetUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding on to an Activity
        // that a caller passes in.
        NetUtils.context = context.getApplicationContext();
    }
    public static int getNetConnStatus() {
        if(null == context){
            return DISCONNECTED;
        }
        int connStatus = DISCONNECTED;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so with both Wi-Fi and Ethernet up the result is WIFI_CONNECTED
        // (1). Ethernet is queried only when Wi-Fi is not connected.
        NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
            connStatus = WIFI_CONNECTED;
        } else {
            NetworkInfo ethNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethNetworkInfo != null && ethNetworkInfo.isAvailable() && ethNetworkInfo.isConnected()) {
                connStatus = ETHERNET_CONNECTED;
            }
        }
        return connStatus;
    }

    public static boolean isNetConnected(){
        if(null == context){
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // Returns true at the first network that reports both isConnected and state
                // CONNECTED, whatever its type, mobile included.
                NetworkInfo[] infos = manager.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo ni : infos) {
                        if (ni != null) {
                            if (ni.isConnected()) {
                                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the connectivity service is printed, and the method falls through
            // to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the same scan as isNetConnected() and also sets the activity's no-network image. The
     * image is hidden on the true path and shown on every false path, including a missing context
     * or a caught exception. A null activity is skipped.
     */
    public static boolean isNetConnected(BaseActivity activity){
        if(null == context){
            if(null != activity){
                activity.showNoNetImage();
            }
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo[] infos = manager.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo ni : infos) {
                        if (ni != null) {
                            if (ni.isConnected()) {
                                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                                    if(null != activity){
                                        activity.hiddenNoNetImage();
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null != activity){
            activity.showNoNetImage();
        }
        return false;
    }

    public static LiveData<Boolean> netConnected(){
        // Each call makes a new LiveData and sets it once, so observers get a snapshot that later
        // network changes don't update. setValue must run on the main thread.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        if(null == context){
            liveData.setValue(false);
            return liveData;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo[] infos = manager.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo ni : infos) {
                        if (ni != null) {
                            if (ni.isConnected()) {
                                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                                    liveData.setValue(true);
                                    return liveData;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveData.setValue(false);
        return liveData;
    }

}
