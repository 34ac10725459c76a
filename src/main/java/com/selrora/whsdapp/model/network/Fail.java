/*
 * Failure holder with no JSON annotations, built in code from a message and, when there is one, a
 * code.
 */
package com.selrora.whsdapp.model.network;

/**
 * A failure below the API: the HTTP status message and code, or a message of the app's own.
 */
public class Fail {
    private String message;
    private int code;

    public Fail() {
        // needed by Jackson
    }

    /**
     * The code stays 0 when only a message is given.
     */
    public Fail(String message) {
        this.message = message;
    }

    public Fail(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Fail{" +
                "message='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
