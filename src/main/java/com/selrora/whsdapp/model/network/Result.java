/*
 * Generic envelope for a server reply: the payload is read from the JSON key "return", an error
 * object from "error", and a Fail object from "fail". AbstractActivity checks isSuccessful before
 * it reads the data.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Result<T> {
    @JsonProperty("return")
    private T data;

    private Fail fail;

    @JsonProperty("error")
    private Error error;

    public Result() {
        // important!!! needed for every serializible class
    }

    public Result(T data) {
        this.data = data;
    }

    public Result(Fail fail) {
        this.fail = fail;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Fail getFail() {
        return fail;
    }

    public void setFail(Fail fail) {
        this.fail = fail;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        // Success depends only on the error field, so a result that has a fail object but no error
        // still counts as successful.
        return error == null;
    }

    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", error=" + error +
                ", fail=" + fail +
                '}';
    }
}
