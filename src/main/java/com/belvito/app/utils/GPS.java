/*
 * Immutable coordinate pair. The constructor takes latitude first, then longitude.
 */
package com.belvito.app.utils;

public class GPS {

    private final double lat;
    private final double lng;

    public GPS(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
