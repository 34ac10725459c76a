/*
 * Unchecked exception that carries a Fail object to the code that catches it.
 */
package com.selrora.whsdapp.model.network;

public class FailNetworkException extends RuntimeException {

    private Fail fail;

    public FailNetworkException(Fail fail) {
        this.fail = fail;
    }

    /**
     * Leaves fail null until setFail is called.
     */
    public FailNetworkException() {
        super();
    }


    public Fail getFail() {
        return fail;
    }

    public void setFail(Fail fail) {
        this.fail = fail;
    }

}
