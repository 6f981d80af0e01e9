/*
 * Carries an ad's landing-page data. The product type and ad instance are fixed at construction.
 * The remaining public fields are filled by buildAdInfo from the host's landing-page object; the
 * test checks url, isFullScreen and orientation.
 */
package com.baidu.mobads.container.landingpage;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

public class LandingPageAdInfo {
    public final String prodType;
    public final IXAdInstanceInfo adInstanceInfo;
    public int testCode;
    public String testMessage;
    public String url;
    public int primaryFlag;
    public int secondaryFlag;
    public String adId;
    public String qk;
    public String publisherPackageName;
    public String appSid;
    public String appSec;
    public String title;
    public String lpShoubaiStyle;
    public boolean isFullScreen;
    public int orientation;

    public LandingPageAdInfo(String prodType, IXAdInstanceInfo adInstanceInfo) {
        this.prodType = prodType;
        this.adInstanceInfo = adInstanceInfo;
    }
}
