/*
 * Holds a route reply deserialized into public fields; getPoints returns the overview polyline
 * string of the first route.
 */
package com.selrora.whsdapp.controller.network.response;

import java.util.List;

public class RouteResponse {

    public List<Route> routes;

    public static class Route {
        public OverviewPolyline overview_polyline;
    }

    public static class OverviewPolyline {

        public String points;
    }

    /**
     * Throws if routes is null or empty.
     */
    public String getPoints() {
        return routes.get(0).overview_polyline.points;
    }


}
