/*
 * Target for Jackson only, with no table and no setters: Jackson fills the private fields through
 * their JSON names, and the getters read them.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many objects of one kind ("Msg" or "News") the user has not read.
 */
public class UnreadCount {

    @JsonProperty("what")
    private String what;

    /**
     * Stays 0 when the JSON leaves cnt out.
     */
    @JsonProperty("cnt")
    private int cnt;

    public String getWhat() {
        return what;
    }

    public int getCnt() {
        return cnt;
    }

    @Override
    public String toString() {
        return "UnreadCount{" +
                "what='" + what + '\'' +
                ", cnt=" + cnt +
                '}';
    }
}
