/*
 * Error holder that Jackson fills through the no-argument constructor, or that code builds
 * directly from a code and a message.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selrora.whsdapp.controller.error.ErrorCode;

/**
 * The "error" of an API answer: its code and message.
 */
public class Error {
    @JsonProperty("code")
    private int code;
    @JsonProperty("message")
    private String message;

    public Error() {
        // needed by Jackson
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorCode getErrorCode() {
        // Passes the whole object to ErrorCode.getError and returns its result; nothing is cached,
        // so each call asks again.
        return ErrorCode.getError(this);
    }

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
