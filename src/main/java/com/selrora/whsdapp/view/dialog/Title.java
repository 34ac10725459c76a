/*
 * Holds a string-resource id for a title, to be stored in a Bundle under the key "title" through
 * AbstractModel.
 */
package com.selrora.whsdapp.view.dialog;

import com.selrora.whsdapp.model.AbstractModel;

public class Title extends AbstractModel {

    public static final String BUNDLE_KEY = "title";

    public Title(int title) {
        this.title = title;
    }

    private int title;

    public int getTitle() {
        return title;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
