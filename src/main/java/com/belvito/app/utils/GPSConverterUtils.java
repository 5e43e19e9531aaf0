/*
 * Converts a point between the two coordinate systems. The point is turned into polar form, its
 * radius and angle get small sine and cosine corrections, and it is turned back to Cartesian form
 * with fixed offsets added. Latitude comes from the sine term and longitude from the cosine term.
 */
package com.belvito.app.utils;

/**
 * 坐标转换
 */
public class GPSConverterUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标系 (GCJ-02) 转百度坐标系 (BD-09)
     */
    public static GPS gcj02_To_Bd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new GPS(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
