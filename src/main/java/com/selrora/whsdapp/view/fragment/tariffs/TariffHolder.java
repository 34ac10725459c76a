/*
 * Process-wide singleton holding the tariff screen's state between fragment instances: night flag,
 * payment type (CASH by default), vehicle page index (0 by default), route, and the full list of
 * points. The fragment reads it when building its view, updates it as the user changes settings,
 * and writes the switch and page back in onDestroy. Offline, the fragment fills it from
 * Preference. getInstance creates it on first use with double-checked locking.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.enums.PayType;

import java.util.List;

@SuppressWarnings("unused")
public class TariffHolder {

    private static TariffHolder instance;

    private boolean isNight = false;
    private PayType payType = PayType.CASH;
    /**
     * Page index in the vehicle-class pager, not the class number sent to the server, which is
     * this index plus one.
     */
    private int transportClass = 0;
    private Route route;
    private List<ChargingPoint> allPoints;

    public static TariffHolder getInstance() {
        if (null == instance) {
            synchronized (TariffHolder.class) {
                if (null == instance) {
                    instance = new TariffHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance then returns a new holder with the default values.
     */
    public static void clear() {
        instance = null;
    }

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public int getTransportClass() {
        return transportClass;
    }

    public void setTransportClass(int transportClass) {
        this.transportClass = transportClass;
    }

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
}
