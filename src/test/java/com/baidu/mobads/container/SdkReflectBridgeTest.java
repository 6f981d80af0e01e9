/*
 * Checks each job of SdkReflectBridge under Robolectric against the facade singleton. The tests
 * cover finding the facade by name, forwarding calls and arguments to it, and reading fields and
 * methods reflectively. They also cover falling back to null, an empty map or a log entry when a
 * lookup fails. Each test reads back the values the facade recorded in its public fields. The
 * facade and the App2Activity flags are static and shared, so setUp restores the context, proxy
 * version, request list and both flags before every test. Tests that change other shared state
 * restore it themselves.
 */
package com.baidu.mobads.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.mobads.container.landingpage.App2Activity;
import com.baidu.mobads.container.landingpage.LandingPageAdInfo;
import com.baidu.mobads.stubs.XAdContainerContext;
import com.baidu.mobads.stubs.XAdInstanceInfo;
import com.baidu.mobads.stubs.XAdLandingPageData;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkReflectBridgeTest {
    private static final String FEEDS = XAdContainerContext.PRODUCTION_TYPE_FEEDS;

    /**
     * Same singleton the bridge locates by name, so its recorded fields show what the bridge
     * passed on.
     */
    private final XAdSDKFoundationFacade facade = XAdSDKFoundationFacade.getInstance();

    /** A subclass whose title hides the superclass's. */
    public static class ChildData extends XAdLandingPageData {
        /**
         * Hides XAdLandingPageData.title, so tests can show which class a field lookup starts
         * from.
         */
        public String title = "child";
    }

    /**
     * Resets shared static state. buildLandingParamsFallsBack lowers the proxy version to 8.4, the
     * request list grows with every call, and buildLandingParams sets the App2Activity flags.
     */
    @Before
    public void setUp() {
        facade.setApplicationContext(RuntimeEnvironment.getApplication());
        facade.setProxyVer("9.0");
        facade.requests.clear();
        App2Activity.MURL_SECOND_CONFIRM.set(false);
        App2Activity.MURL_WEB.set(false);
    }

    private static XAdInstanceInfo ad(String json) throws Exception {
        return new XAdInstanceInfo(new JSONObject(json));
    }

    @Test
    public void facadeLookup() {
        assertTrue(SdkReflectBridge.isFacadeAvailable());
        assertSame(facade, SdkReflectBridge.getFacadeInstance());
        // callFacade invokes a no-argument facade method by name; an unknown name yields null
        // rather than an exception.
        assertEquals("9.0", SdkReflectBridge.callFacade("getProxyVer"));
        assertNull(SdkReflectBridge.callFacade("noSuchMethod"));
    }

    @Test
    public void hostUtilities() {
        assertNotNull(SdkReflectBridge.getCommonUtils());
        assertNotNull(SdkReflectBridge.getUriUtils());
        assertNotNull(SdkReflectBridge.getSystemUtils());
        assertNotNull(SdkReflectBridge.getPackageUtils());
        assertNotNull(SdkReflectBridge.getBase64());
        assertNotNull(SdkReflectBridge.getBitmapUtils());
        assertNotNull(SdkReflectBridge.getDownloaderManager(RuntimeEnvironment.getApplication()));
        assertSame(RuntimeEnvironment.getApplication(), SdkReflectBridge.getApplicationContext());
        Intent install = SdkReflectBridge.getInstallIntent("/sdcard/app.apk");
        // The install intent's data points at the exact path given.
        assertEquals("/sdcard/app.apk", install.getData().getPath());
    }

    @Test
    public void stringToBitmap() {
        Bitmap bitmap = SdkReflectBridge.stringToBitmap(
                "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void stringToBitmapWithoutTheFacadeIsNull() throws Exception {
        // facadeClassName is private static, so reflection is needed to change it; the finally
        // block puts it back because later tests share it.
        Field name = SdkReflectBridge.class.getDeclaredField("facadeClassName");
        name.setAccessible(true);
        Object saved = name.get(null);
        name.set(null, "com.baidu.mobads.utils.Missing");
        try {
            // When the facade class can't be found, stringToBitmap returns null instead of
            // throwing.
            assertNull(SdkReflectBridge.stringToBitmap("AAAA"));
        } finally {
            name.set(null, saved);
        }
    }

    @Test
    public void makeRequestsSkipsEmptyUrlsAndLogsANullList() {
        SdkReflectBridge.makeRequest("https://example.com/one");
        // Empty and null entries are dropped and call order is kept, so requests ends up holding
        // one, a, b.
        SdkReflectBridge.makeRequests(Arrays.asList("https://example.com/a", "", null, "https://example.com/b"));
        assertEquals(Arrays.asList("https://example.com/one", "https://example.com/a", "https://example.com/b"), facade.requests);

        // A null list is not thrown back to the caller; its NullPointerException is written once
        // to the log under the bridge's tag.
        SdkReflectBridge.makeRequests(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkReflectBridge");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof NullPointerException);
    }

    @Test
    public void mobileConfirmedAndProxyVersion() {
        SdkReflectBridge.setMobileConfirmed("yes");
        assertEquals("yes", facade.mobileConfirmed);
        assertEquals("9.0", SdkReflectBridge.getProxyVersion());
    }

    @Test
    public void sendCustomLogAddsNetAndFlag() {
        // sendCustomLog sends the key unchanged and puts the data under custom, adding net and
        // shoubailog set to 1.
        SdkReflectBridge.sendCustomLog("click", "banner");
        assertEquals("click", facade.logKey);
        assertEquals("banner", facade.logData.get("custom"));
        // The test expects mobile as the network type under Robolectric's default connectivity.
        assertEquals("mobile", facade.logData.get("net"));
        assertEquals("1", facade.logData.get("shoubailog"));
    }

    @Test
    public void sendLogChangesTheCallersMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // sendLog adds its keys to the map it is given and passes that same map on, so the caller
        // sees the change.
        SdkReflectBridge.sendLog("show", map);
        assertSame(map, facade.logData);
        assertTrue(map.containsKey("net"));
        assertEquals("1", map.get("shoubailog"));
    }

    @Test
    public void downloadApp() throws Exception {
        XAdInstanceInfo ad = ad("{}");
        SdkReflectBridge.downloadApp(ad);
        // downloadApp forwards the same ad instance, not a copy.
        assertSame(ad, facade.downloadedAd);
    }

    @Test
    public void buildAdInfoReadsSuperclassFieldsAndThrowsOnAMissingOne() throws Exception {
        ChildData data = new ChildData();
        data.mProdType = FEEDS;
        data.mAdInstanceInfo = ad("{}");
        data.url = "https://example.com/landing";
        data.isFullScreen = true;
        data.orientation = 2;
        // url, isFullScreen and orientation are declared on the superclass XAdLandingPageData, so
        // buildAdInfo's field lookup must walk up the hierarchy.
        LandingPageAdInfo info = SdkReflectBridge.buildAdInfo(data);
        assertEquals(FEEDS, info.prodType);
        assertSame(data.mAdInstanceInfo, info.adInstanceInfo);
        assertEquals("https://example.com/landing", info.url);
        assertTrue(info.isFullScreen);
        assertEquals(2, info.orientation);

        // An object lacking those fields makes buildAdInfo throw NullPointerException rather than
        // return null.
        assertThrows(NullPointerException.class, () -> SdkReflectBridge.buildAdInfo(new Object()));
    }

    @Test
    public void buildLandingParamsPicksTheStyle() throws Exception {
        XAdContainerContext feeds = new XAdContainerContext(FEEDS);
        // A video/vr mimetype gives lp_vr even when the product type is banner.
        assertEquals("lp_vr", SdkReflectBridge.buildLandingParams(
                new XAdContainerContext("banner"), ad("{\"mimetype\":\"video/vr\"}")).get("lpShoubaiStyle"));

        // For feeds, an murl with midpage_type 1 gives video_and_web and sets only the
        // second-confirm flag.
        assertEquals("video_and_web", SdkReflectBridge.buildLandingParams(
                feeds, ad("{\"murl\":\"https://m\",\"midpage_type\":1}")).get("lpShoubaiStyle"));
        assertTrue(App2Activity.MURL_SECOND_CONFIRM.get());
        assertFalse(App2Activity.MURL_WEB.get());

        // The flags are static and stay set, so the first one is cleared before the next case.
        App2Activity.MURL_SECOND_CONFIRM.set(false);
        // midpage_type 2 with act 1 sets the web flag instead and copies murl into the ad's web
        // URL.
        XAdInstanceInfo web = ad("{\"murl\":\"https://m\",\"midpage_type\":2,\"act\":1}");
        assertEquals("video_and_web", SdkReflectBridge.buildLandingParams(feeds, web).get("lpShoubaiStyle"));
        assertTrue(App2Activity.MURL_WEB.get());
        assertFalse(App2Activity.MURL_SECOND_CONFIRM.get());
        assertEquals("https://m", web.webUrl);

        // An action of video alone, with no murl, also gives video_and_web.
        assertEquals("video_and_web", SdkReflectBridge.buildLandingParams(
                feeds, ad("{\"action\":\"video\"}")).get("lpShoubaiStyle"));
    }

    @Test
    public void buildLandingParamsFallsBack() throws Exception {
        XAdInstanceInfo web = ad("{\"murl\":\"https://m\",\"midpage_type\":2,\"act\":1}");
        // With proxy version 8.4, the feeds case returns an empty map, sets no flag and leaves
        // webUrl null.
        facade.setProxyVer("8.4");
        assertTrue(SdkReflectBridge.buildLandingParams(new XAdContainerContext(FEEDS), web).isEmpty());
        assertFalse(App2Activity.MURL_WEB.get());
        assertNull(web.webUrl);

        // With the same version, a non-feeds product type returns null.
        assertNull(SdkReflectBridge.buildLandingParams(new XAdContainerContext("banner"), web));
    }

    @Test
    public void reflectionHelpers() {
        assertSame(facade, SdkReflectBridge.invokeStatic(XAdSDKFoundationFacade.class, "getInstance"));
        assertTrue(SdkReflectBridge.hasMethod(XAdSDKFoundationFacade.class, "makeRequest", String.class));
        assertNotNull(SdkReflectBridge.findMethod(XAdSDKFoundationFacade.class, "getProxyVer"));
        // getFieldValue reads the private field proxyVer too.
        assertEquals("9.0", SdkReflectBridge.getFieldValue(facade, "proxyVer"));
        // toClassArray maps each argument to its runtime class, so 1 becomes Integer.
        assertEquals(Arrays.asList(String.class, Integer.class),
                Arrays.asList(SdkReflectBridge.toClassArray("a", 1)));
    }

    @Test
    public void reflectionRules() {
        // Runtime types: charAt(int) is not found for an Integer argument.
        assertNull(SdkReflectBridge.invokeMethod("abc", "charAt", 1));
        // A single null argument makes toClassArray return null for the whole array.
        assertNull(SdkReflectBridge.toClassArray("a", null));
        // toString is public on ChildData but declared on Object.
        ChildData child = new ChildData();
        // The expected null shows that invokeMethodOn searches only the methods declared by the
        // class it is given.
        assertNull(SdkReflectBridge.invokeMethodOn(ChildData.class, child, "toString", new Class<?>[0], new Object[0]));
        // findField starts at the object's runtime class, so ChildData's hiding title is found
        // first.
        assertSame(ChildData.class, SdkReflectBridge.findField(child, "title").getDeclaringClass());
    }

    @Test
    public void loggerWritesToAndroidLog() {
        IllegalStateException error = new IllegalStateException("boom");
        // The bridge's logger writes at error level under tag SdkReflectBridge and keeps the
        // throwable itself.
        SdkReflectBridge.getLogger().e(error);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SdkReflectBridge").get(0);
        assertEquals(Log.ERROR, item.type);
        assertSame(error, item.throwable);
    }

    @Test
    public void sdkVersion() {
        // A delta of 0 requires the exact double value; both flags are expected to be off.
        assertEquals(8.8146, SdkVersionInfo.getSdkVersion(), 0);
        assertFalse(SdkVersionInfo.testEnabled);
        assertFalse(SdkVersionInfo.debugEnabled);
    }
}
