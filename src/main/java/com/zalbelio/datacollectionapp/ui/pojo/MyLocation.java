package com.zalbelio.datacollectionapp.ui.pojo;

/**
 * The device's last location as the portal page reads it, turned to JSON by gson.
 */
public class MyLocation {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
