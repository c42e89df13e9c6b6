package com.miletra.citybaobase.govermentaffairs.ui;

/**
 * 政务公开: the list of DynamicInformationFragment for news type 41, its details titled 政务公开.
 */
public class OpenInformationFragment extends DynamicInformationFragment {

    public OpenInformationFragment() {
        mTitle = "政务公开";
        mNewsType = "41";
    }
}
