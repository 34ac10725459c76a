/*
 * Pairs an entry and an exit charging point as one route for passing in a Bundle. Either point may
 * be null after the no-argument constructor or a setter.
 */
package com.selrora.whsdapp.model;

public class Route extends AbstractModel {

    private ChargingPoint entryPoint;
    private ChargingPoint exitPoint;

    public static final String BUNDLE_KEY = "route_key";

    public Route(ChargingPoint entryPoint, ChargingPoint exitPoint) {
        this.entryPoint = entryPoint;
        this.exitPoint = exitPoint;
    }

    public Route() {

    }

    public ChargingPoint getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(ChargingPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    public ChargingPoint getExitPoint() {
        return exitPoint;
    }

    public void setExitPoint(ChargingPoint exitPoint) {
        this.exitPoint = exitPoint;
    }

    /**
     * Returns true only when both ends are set; a route with just an entry point returns false.
     */
    public boolean isValid() {
        return entryPoint != null && exitPoint != null;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
