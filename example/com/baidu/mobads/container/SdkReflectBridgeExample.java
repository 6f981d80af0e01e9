/*
 * Runs the bridge once from start to finish under Robolectric and prints each result instead of
 * asserting it. It first does the host's setup on the facade singleton: application context and
 * proxy version. It then calls each job of the bridge and reads back what the facade recorded in
 * its public fields. The ad built for the download step is used again for buildAdInfo and for the
 * feeds landing params.
 */
package com.baidu.mobads.container;

import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.mobads.container.landingpage.App2Activity;
import com.baidu.mobads.container.landingpage.LandingPageAdInfo;
import com.baidu.mobads.stubs.XAdContainerContext;
import com.baidu.mobads.stubs.XAdInstanceInfo;
import com.baidu.mobads.stubs.XAdLandingPageData;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part, then calls each job of the bridge and prints what came back. Run it with
 * mvn -q test -Dtest=SdkReflectBridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkReflectBridgeExample {
    /**
     * Same string the test decodes into a 3 by 2 bitmap.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";

    @Test
    public void run() throws Exception {
        XAdSDKFoundationFacade facade = XAdSDKFoundationFacade.getInstance();
        // getApplicationContext returns this context, and getDownloaderManager is given it, so it
        // must be set before either call.
        facade.setApplicationContext(RuntimeEnvironment.getApplication());
        // With 9.0 the feeds landing params are filled in; the test shows that 8.4 gives an empty
        // map instead.
        facade.setProxyVer("9.0");

        System.out.println("facade: " + SdkReflectBridge.isFacadeAvailable() + " " + SdkReflectBridge.getFacadeInstance());
        System.out.println("utilities: " + SdkReflectBridge.getCommonUtils() + " " + SdkReflectBridge.getUriUtils()
                + " " + SdkReflectBridge.getSystemUtils() + " " + SdkReflectBridge.getPackageUtils()
                + " " + SdkReflectBridge.getBase64() + " " + SdkReflectBridge.getBitmapUtils()
                + " " + SdkReflectBridge.getDownloaderManager(SdkReflectBridge.getApplicationContext())
                + " " + SdkReflectBridge.getApplicationContext());
        Intent install = SdkReflectBridge.getInstallIntent("/sdcard/app.apk");
        System.out.println("install intent: " + install.getData() + " " + install.getType());
        Bitmap bitmap = SdkReflectBridge.stringToBitmap(PNG);
        System.out.println("bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        // The empty string is skipped, so only the two URLs are recorded, in order.
        SdkReflectBridge.makeRequests(Arrays.asList("https://example.com/a", "", "https://example.com/b"));
        System.out.println("requests: " + facade.requests);
        SdkReflectBridge.setMobileConfirmed("yes");
        System.out.println("mobile confirmed: " + facade.mobileConfirmed);
        System.out.println("proxy version: " + SdkReflectBridge.getProxyVersion());
        // The facade receives key click and a map holding the custom, net and shoubailog entries.
        SdkReflectBridge.sendCustomLog("click", "banner");
        System.out.println("log: " + facade.logKey + " " + facade.logData);

        // An murl with midpage_type 2 and act 1 is the case that sets the web flag and copies murl
        // into the ad's web URL.
        XAdInstanceInfo ad = new XAdInstanceInfo(new JSONObject("{\"murl\":\"https://example.com/mid\",\"midpage_type\":2,\"act\":1}"));
        SdkReflectBridge.downloadApp(ad);
        // Prints true because the facade keeps the very instance it was handed.
        System.out.println("download: " + (facade.downloadedAd == ad));

        XAdLandingPageData data = new XAdLandingPageData();
        data.mProdType = XAdContainerContext.PRODUCTION_TYPE_FEEDS;
        data.mAdInstanceInfo = ad;
        data.url = "https://example.com/landing";
        data.title = "An ad";
        data.orientation = 1;
        // buildAdInfo copies these fields by name into a new LandingPageAdInfo.
        LandingPageAdInfo adInfo = SdkReflectBridge.buildAdInfo(data);
        System.out.println("ad info: " + adInfo.prodType + " " + adInfo.url + " " + adInfo.title + " " + adInfo.orientation);

        XAdContainerContext feeds = new XAdContainerContext(XAdContainerContext.PRODUCTION_TYPE_FEEDS);
        XAdInstanceInfo vrAd = new XAdInstanceInfo(new JSONObject("{\"mimetype\":\"video/vr\"}"));
        // The video/vr mimetype gives lpShoubaiStyle lp_vr.
        System.out.println("vr params: " + SdkReflectBridge.buildLandingParams(feeds, vrAd));
        // String concatenation runs left to right, so this call happens before ad.webUrl and the
        // flags are read, and they print its effects: murl as web URL, second-confirm false, web
        // true.
        System.out.println("feeds params: " + SdkReflectBridge.buildLandingParams(feeds, ad)
                + " web url " + ad.webUrl + " flags " + App2Activity.MURL_SECOND_CONFIRM + " " + App2Activity.MURL_WEB);

        System.out.println("hasMethod(makeRequest): " + SdkReflectBridge.hasMethod(XAdSDKFoundationFacade.class, "makeRequest", String.class));
        // Sends the Log output that Robolectric captures to stdout, so the next line's error shows
        // in the run.
        ShadowLog.stream = System.out;
        SdkReflectBridge.getLogger().e(new IllegalStateException("logged through the library's logger"));
        System.out.println("sdk version: " + SdkVersionInfo.getSdkVersion() + " test " + SdkVersionInfo.testEnabled + " debug " + SdkVersionInfo.debugEnabled);
    }
}
