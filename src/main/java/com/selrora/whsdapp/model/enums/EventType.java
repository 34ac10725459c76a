/*
 * Lists account event kinds, each with the numeric id used as an event_type filter and a localized
 * label, and finds constants by id or by label. Both lookups scan values() in declaration order
 * and fall back to NON.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;

public enum EventType {

    /**
     * Labels are read from TheApplication when the enum is first initialized, so an application
     * instance must exist by then, and the text stays fixed afterwards.
     */
    NON(0, TheApplication.getInstance().getString(R.string.type_event_all)),
    PASSAGE(1, TheApplication.getInstance().getString(R.string.type_event_trips)),
    CORRECTION_ONE(2, TheApplication.getInstance().getString(R.string.type_event_adjustment_directions)),
    /**
     * Shares its label with CORRECTION_ONE, so a lookup by that label returns CORRECTION_ONE,
     * which comes first in declaration order.
     */
    CORRECTION_TWO(3, TheApplication.getInstance().getString(R.string.type_event_adjustment_directions)),
    SUBSCRIPTION_FEE(11, TheApplication.getInstance().getString(R.string.type_event_subscription_fee)),
    PAYMENT(101, TheApplication.getInstance().getString(R.string.type_event_completions));

    private int id;
    private String eventName;

    public int getId() {
        return id;
    }

    public String getName() {
        return eventName;
    }

    EventType(int id, String eventName) {
        this.id = id;
        this.eventName = eventName;
    }

    public static EventType getEventType(int id){
        for(EventType type : values()){
            if(id == type.getId()){
                return type;
            }
        }
        return NON;
    }

    /**
     * name must not be null, because equals is called on it.
     */
    public static EventType getEventType(String name){
        for(EventType type : values()){
            if(name.equals(type.getName())){
                return type;
            }
        }
        return NON;
    }
}
