/*
 * Holds two int resource ids, a logo and a description, for one car type, and goes into a Bundle
 * through AbstractModel.toBundle under car_type_data.
 */
package com.selrora.whsdapp.model;

public class CarData extends AbstractModel {

    private int resourceLogo;
    private int resourceDescription;

    public static final String BUNDLE_KEY = "car_type_data";

    /**
     * Both values are stored as given, with no check that they are real resource ids.
     */
    public CarData(int resourceLogo, int resourceDescription) {
        this.resourceLogo = resourceLogo;
        this.resourceDescription = resourceDescription;
    }

    public int getResourceLogo() {
        return resourceLogo;
    }

    public void setResourceLogo(int resourceLogo) {
        this.resourceLogo = resourceLogo;
    }

    public int getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(int resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
