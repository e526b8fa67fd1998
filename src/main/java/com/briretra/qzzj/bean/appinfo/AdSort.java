/*
 * Describes one ad location: its id, its name, an isOnly flag and a queue of strings. String
 * getters return "" and the queue getter returns an empty list in place of null.
 */
package com.briretra.qzzj.bean.appinfo;

import java.util.ArrayList;
import java.util.List;

public class AdSort {
    private String adver_location_id;
    private String locationName;
    private boolean isOnly;
    private List<String> adQueue;

    public List<String> getAdQueue() {
        // When the queue is unset, each call builds a new empty ArrayList that is not stored.
        // Items added to it are lost, so install a list with setAdQueue first.
        return adQueue == null ? new ArrayList<>() : adQueue;
    }

    public String getAdver_location_id() {
        return adver_location_id == null ? "" : adver_location_id;
    }

    public String getLocationName() {
        return locationName == null ? "" : locationName;
    }

    /**
     * The flag starts false until setOnly is called.
     */
    public boolean isOnly() {
        return isOnly;
    }

    public void setAdQueue(List<String> adQueue) {
        this.adQueue = adQueue;
    }

    public void setAdver_location_id(String adver_location_id) {
        this.adver_location_id = adver_location_id;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setOnly(boolean only) {
        isOnly = only;
    }
}
