/*
 * Holds a latitude and longitude as doubles; a new instance reads 0, 0 until set, which the class
 * comment takes as not known.
 */
package net.duohuo.magappx.chat.bean;

/**
 * A position; 0 means not known.
 */
public class LocationBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
