// Stand-in for the host SDK's object that SdkReflectBridge.buildAdInfo reads by field name.
package com.baidu.mobads.stubs;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

public class XAdLandingPageData {
    public String mProdType;
    public IXAdInstanceInfo mAdInstanceInfo;
    public String url;
    public String adid;
    public String qk;
    public String packageNameOfPubliser;
    public String appsid;
    public String appsec;
    public String title;
    public String lpShoubaiStyle;
    public boolean isFullScreen;
    public int orientation;
}
