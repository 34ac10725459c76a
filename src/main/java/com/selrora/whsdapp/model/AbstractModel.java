/*
 * Base for models that travel as one serializable Bundle entry; toBundle stores the whole object
 * under the key each subclass supplies.
 */
package com.selrora.whsdapp.model;

import android.os.Bundle;

import java.io.Serializable;

public abstract class AbstractModel implements Serializable {

    public AbstractModel(AbstractModel model){

    }

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(getBundleKey(), this);
        return bundle;
    }

    protected AbstractModel(){

    }

    protected abstract String getBundleKey();
}
