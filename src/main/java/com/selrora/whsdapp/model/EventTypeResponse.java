/*
 * Wraps one event name, which is set in the constructor and read-only afterwards, for passing as a
 * Bundle entry under event_type_response.
 */
package com.selrora.whsdapp.model;

public class EventTypeResponse extends AbstractModel {

    private String eventName;

    public static final String BUNDLE_KEY = "event_type_response";

    public EventTypeResponse(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
