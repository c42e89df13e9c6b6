/*
 * Plain holder for one advertisement entry, carrying a logo, a title and a target URL as strings,
 * each with a getter and setter.
 */
package com.miletra.citybaobase.beautydali;

public class MainAdvertBean {
    private String advertLogo;
    private String advertTitle;
    private String advertUrl;

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    public MainAdvertBean() {
        super();
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public String getAdvertLogo() {
        return advertLogo;
    }

    public void setAdvertLogo(String advertLogo) {
        this.advertLogo = advertLogo;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

}
