/*
 * Launches driving directions in one of three external map apps, each through its own URI scheme.
 * Each toHereBy method first asks isAvailable whether that app's package is installed. If it is,
 * the method builds and fires the app's route intent. Otherwise it shows a toast and opens the
 * app's store page, but only when some activity can handle a market URI. Only toHereByBaidu
 * converts the coordinates first, from GCJ-02 to BD-09; the other two pass the caller's strings
 * through unchanged.
 */
package com.belvito.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * 腾讯地图
     */
   public static void toHereByTengxun(Context mContext,String latitude,String longitude,String name) {
        // gotoTengxun calls startActivity with no guard, so this install check is what keeps an
        // unhandled qqmap scheme from throwing.
        if(isAvailable(mContext,"com.tencent.map")) {
            gotoTengxun(mContext,latitude,longitude,name);
        }else {
            ToastUtils.showShort("您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed app handles market URIs, as on a
            // device without a store; the call then ends after the toast with nothing launched.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }

    }
    /**
     * 高德地图
     */
    public static void toHereByGaode(Context mContext,String latitude,String longitude,String name) {
        if(isAvailable(mContext,"com.autonavi.minimap")) {
            // Passes "amap" as the source name, "0" for dev so the coordinates are treated as GPS
            // per the parameter doc, and "2" as the style.
            goToNaviActivity(mContext, "amap", name, latitude, longitude, "0", "2");
        }else {
            ToastUtils.showShort("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }
    /**
     *百度地图
     */
    public static void toHereByBaidu(Context mContext,String latitude,String longitude,String name) {
        // Parsing happens before the install check, so a null or non-numeric latitude or longitude
        // throws even when only the store page would be shown.
        GPS result= GPSConverterUtils.gcj02_To_Bd09(Double.parseDouble(latitude), Double.parseDouble(longitude));
        if(isAvailable(mContext,"com.baidu.BaiduMap")) {
            // The converted doubles go through String.valueOf, so the URI carries their full text,
            // and goToBaiduActivity tags them coord_type=bd09ll.
            goToBaiduActivity(mContext,String.valueOf(result.getLat()),String.valueOf(result.getLng()),name);
        }else {
            ToastUtils.showShort("您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 检查应用安装
     */
    public static boolean isAvailable(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Copies every installed package name and then does a linear contains, so each call
            // costs time in proportion to the number of installed apps.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有true，没有false
        return packageNames.contains(packageName);
    }

    /**
     * 调用高德地图进行导航
     * @param sourceApplication 来源应用名称
     * @param poiName 终点名称
     * @param destLat 终点纬度
     * @param destLon 终点经度
     * @param dev 起终点坐标是否是国测局坐标，0：gps坐标，1：国测局坐标
     * @param style 路线规划方式
     */
    public static void goToNaviActivity(Context ctx, String sourceApplication, String poiName, String destLat, String destLon, String dev, String style){
        StringBuffer stringBuffer= new StringBuffer("androidamap://route?sourceApplication=")
                .append(sourceApplication);
        // poiname is added only when non-empty, but dname below is always appended with the same
        // value, and every value goes in without URL encoding.
        if(!TextUtils.isEmpty(poiName)){
            stringBuffer.append("&poiname=").append(poiName);
        }
        stringBuffer .append("&dlat=").append(destLat)
                .append("&dlon=").append(destLon)
                .append("&dev=").append(dev)
                .append("&t=0")
                .append("&dname=").append(poiName)
                .append("&style=").append(style);
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // The package is fixed to Amap, so there is no chooser, and startActivity throws if Amap
        // is not installed. Callers check with isAvailable first.
        intent.setPackage("com.autonavi.minimap");
        ctx.startActivity(intent);
    }

    /**
     * 调用百度地图进行导航
     */
      public static void goToBaiduActivity(Context ctx,String lat,String lng,String name){
        // For lat "39.9", lng "116.4" and name "Home" this gives
        // destination=latlng:39.9,116.4|name:Home. No package is set, so any handler of the scheme
        // may open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?" +
                "destination=latlng:"+lat+","+lng+"|name:"+name+
                "&coord_type=bd09ll&mode=driving&sy=5" +
                "&src=andr.baidu.openAPIdemo")); ctx.startActivity(intent);
      }

    /**
     * 调用腾讯地图进行导航
     */
    public static void gotoTengxun(Context ctx,String lat,String lng,String name){
        // from and fromcoord are left empty, the destination goes in tocoord as lat,lng, and the
        // name goes in to.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&from=" +
                "&fromcoord=" +
                "&to=" + name +
                "&tocoord=" +lat+","+lng+
                "&policy=0&referer=appName")); ctx.startActivity(intent);
    }
    }
