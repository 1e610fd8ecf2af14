/*
 * Carries a placement id, and toString returns it alone, so the game's log lines name the
 * placement.
 */
package com.quaratia.ad.manager;

/**
 * 回调时传回的广告标识
 */
public class Ads {

    private String placementId;

    public void setGetPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return placementId;
    }
}
