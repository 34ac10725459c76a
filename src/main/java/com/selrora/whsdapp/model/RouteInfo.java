/*
 * Bundles a chosen route with a list of charging points. Both start null until their setters run,
 * and the list is held by reference.
 */
package com.selrora.whsdapp.model;

import java.util.List;

public class RouteInfo extends AbstractModel {

    private Route route;

    private List<ChargingPoint> allPoints;

    public static final String BUNDLE_KEY = "route_info_key";

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public List<ChargingPoint> getAllPoints() {
        return allPoints;
    }

    public void setAllPoints(List<ChargingPoint> allPoints) {
        this.allPoints = allPoints;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
