/*
 * Reaches an SDK foundation object by reflection and exposes its utilities, network requests,
 * logging and download calls as static helpers that fail quietly. Each facade helper looks the
 * facade up again by class name and its static getInstance, so no instance is reused between
 * calls. When that class or method is absent, the facade helpers return null or an empty value, or
 * do nothing, instead of throwing. All calls funnel through invokeMethodOn, which matches methods
 * by exact parameter types. buildAdInfo copies named fields out of an arbitrary object, and
 * buildLandingParams turns an ad's raw JSON into a landing-page style map, setting static flags on
 * App2Activity along the way.
 */
package com.baidu.mobads.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.mobads.container.core.facade.SdkFacade;
import com.baidu.mobads.container.landingpage.App2Activity;
import com.baidu.mobads.container.landingpage.LandingPageAdInfo;
import com.baidu.mobads.container.network.LoggerProvider;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.utils.IBase64;
import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;
import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SdkReflectBridge {
    private static String facadeClassName = "com.baidu.mobads.utils.XAdSDKFoundationFacade";
    public static SdkFacade facade = null;
    public static long lastLoadTime = 0L;
    public static boolean enabled = true;

    // ======== 普通工具 ========
    public static Boolean isFacadeAvailable() {
        // Each check costs a full class lookup and a reflective call, since nothing is cached.
        return getFacadeInstance() != null;
    }

    /**
     * Resolves the class by name on each call and calls its public no-argument static getInstance;
     * any failure, including a missing class, yields null.
     */
    public static Object getFacadeInstance() {
        Object facadeInstance = null;

        try {
            Class<?> facadeClass = Class.forName(facadeClassName);
            facadeInstance = invokeStatic(facadeClass, "getInstance");
        } catch (Exception e) {

        }

        return facadeInstance;
    }

    /**
     * Calls a no-argument method on the facade. The result is null if the facade is missing, the
     * method isn't found, or the method itself returns null. Callers cast the result, so the
     * facade method must return the expected interface type.
     */
    public static Object callFacade(String methodName) {
        Object res = null;
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                res = invokeMethod(facadeInstance, methodName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public static IXAdCommonUtils getCommonUtils() {
        return (IXAdCommonUtils) callFacade("getCommonUtils");
    }

    public static IXAdLogger getLogger() {
        return LoggerProvider.getLogger();
    }

    public static IXAdURIUitls getUriUtils() {
        return (IXAdURIUitls) callFacade("getURIUitls");
    }

    public static IXAdSystemUtils getSystemUtils() {
        return (IXAdSystemUtils) callFacade("getSystemUtils");
    }

    public static Context getApplicationContext() {
        return (Context) callFacade("getApplicationContext");
    }

    public static IXAdPackageUtils getPackageUtils() {
        return (IXAdPackageUtils) callFacade("getPackageUtils");
    }

    public static Intent getInstallIntent(String path) {
        Intent res = null;
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                // The path's runtime class, String, is used to find the method, so the facade must
                // declare getInstallIntent(String) exactly.
                res = (Intent) invokeMethod(facadeInstance, "getInstallIntent", path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public static IOAdDownloaderManager getDownloaderManager(Context context) {
        IOAdDownloaderManager res = null;
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                res = (IOAdDownloaderManager) invokeMethod(facadeInstance, "getDownloaderManager");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public static IXAdBitmapUtils getBitmapUtils() {
        IXAdBitmapUtils res = null;

        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                res = (IXAdBitmapUtils) invokeMethod(facadeInstance, "getBitmapUtils");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Returns null when bitmap utilities can't be obtained; otherwise decoding the text is left to
     * those utilities.
     */
    public static Bitmap stringToBitmap(String b64Code) {
        Bitmap bitmap = null;
        IXAdBitmapUtils bitmapUtils = getBitmapUtils();
        if (bitmapUtils != null) {
            bitmap = bitmapUtils.string2bitmap(b64Code);
        }
        return bitmap;
    }

    public static void setMobileConfirmed(String confirmed) {
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                invokeMethod(facadeInstance, "setMobileConfirmed", confirmed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void makeRequest(String url) {
        // Empty or null URLs are skipped before any reflection is done.
        if (!TextUtils.isEmpty(url)) {
            Object facadeInstance = getFacadeInstance();
            if (facadeInstance != null) {
                try {
                    invokeMethod(facadeInstance, "makeRequest", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void makeRequests(List<String> urls) {
        // A null list throws inside the try and is logged, so nothing is requested; otherwise each
        // URL is sent on its own, with empty entries skipped by makeRequest.
        try {
            for (String url : urls) {
                makeRequest(url);
            }
        } catch (Exception e) {
            LoggerProvider.getLogger().e(e);
        }
    }

    public static String getProxyVersion() {
        // Starts as an empty string, so a missing facade yields "". If the facade is present but
        // the call returns nothing, null is returned instead. buildLandingParams parses this value
        // as a number.
        String res = "";
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                res = (String) invokeMethod(facadeInstance, "getProxyVer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Wraps the single value under the "custom" key and forwards it through sendLog under the
     * given key.
     */
    public static void sendCustomLog(String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("custom", value);
        sendLog(key, params);
    }

    public static void sendLog(String key, HashMap<String, String> params) {
        try {
            // The caller's map is modified: "net" and "shoubailog" are added before sending. If
            // the system utilities can't be obtained, the resulting exception is caught and no log
            // is sent.
            params.put("net", getSystemUtils().getNetworkType(getApplicationContext()));
            params.put("shoubailog", "1");
            Object facadeInstance = getFacadeInstance();
            if (facadeInstance != null) {
                // Parameter types are given explicitly rather than through toClassArray, so a
                // HashMap subclass passed by a caller still matches sendLog(String, HashMap).
                Class<?> classArr[] = new Class[2];
                classArr[0] = String.class;
                classArr[1] = HashMap.class;
                invokeMethod(facadeInstance, "sendLog", classArr, new Object[]{key, params});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadApp(IXAdInstanceInfo adInstanceInfo) {
        Object facadeInstance = getFacadeInstance();
        if (facadeInstance != null) {
            try {
                // The declared interface type is supplied because the argument's runtime class is
                // always an implementing class, which the exact-type lookup of toClassArray would
                // not match.
                Class<?> classArr[] = new Class[1];
                classArr[0] = IXAdInstanceInfo.class;
                invokeMethod(facadeInstance, "downloadApp", classArr, new Object[]{adInstanceInfo});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 构建广告
    public static LandingPageAdInfo buildAdInfo(Object object) {
        // Every field is read by name, searching the object's class and then its superclasses. The
        // object must have each listed field; otherwise findField returns null and getFieldValue
        // throws instead of returning null.
        String productType = (String) getFieldValue(object, "mProdType");
        IXAdInstanceInfo instanceInfo = (IXAdInstanceInfo) getFieldValue(object, "mAdInstanceInfo");
        LandingPageAdInfo adInfo = new LandingPageAdInfo(productType, instanceInfo);
        // These values are fixed here and are not read from the object.
        adInfo.testCode = 999;
        adInfo.testMessage = "this is the test string";
        adInfo.url = (String) getFieldValue(object, "url");
        adInfo.primaryFlag = 1;
        adInfo.secondaryFlag = 0;
        adInfo.adId = (String) getFieldValue(object, "adid");
        adInfo.qk = (String) getFieldValue(object, "qk");
        adInfo.publisherPackageName = (String) getFieldValue(object, "packageNameOfPubliser");
        adInfo.appSid = (String) getFieldValue(object, "appsid");
        adInfo.appSec = (String) getFieldValue(object, "appsec");
        adInfo.title = (String) getFieldValue(object, "title");
        adInfo.lpShoubaiStyle = (String) getFieldValue(object, "lpShoubaiStyle");
        adInfo.isFullScreen = (Boolean) getFieldValue(object, "isFullScreen");
        adInfo.orientation = (Integer) getFieldValue(object, "orientation");
        return adInfo;
    }

    // ======== 反射调用
    public static Object invokeStatic(Class<?> cls, String methodName, Object... args) {
        Object result = null;
        try {
            // With no arguments toClassArray gives an empty array, so this looks for a no-argument
            // method. The null target is what Method.invoke takes for static methods.
            result = invokeMethodOn(cls, null, methodName, toClassArray(args), args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean hasMethod(Class<?> clazz, String methodName, Class<?>... args) {
        boolean bRet = false;
        try {
            // getMethod only sees public methods, including inherited ones; a miss throws
            // NoSuchMethodException, which is printed and reported as false.
            Method method = clazz.getMethod(methodName, args);
            if (method != null) {
                bRet = true;
            } else {
                bRet = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }

    public static Object getFieldValue(Object object, String fieldName) {
        Object result = null;
        Field field = findField(object, fieldName);
        // setAccessible lets private and protected fields be read. It runs before the try, so a
        // null field from findField is not caught here.
        field.setAccessible(true);

        try {
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Field findField(Object instance, String name) {
        Class<?> clazz = instance.getClass();

        // Walks from the runtime class up through its superclasses and takes the first declaration
        // of the name, so a subclass field hides one of the same name higher up; Object's own
        // fields are never searched.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... args) {
        Method method = null;
        try {
            // getDeclaredMethod only sees methods declared on this exact class, not inherited
            // ones; on a miss the stack trace is printed and null is returned.
            method = clazz.getDeclaredMethod(methodName, args);
            method.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            method = null;
        }
        return method;
    }

    public static Object invokeMethod(Object object, String methodName, Object... args) {
        Object result = null;
        try {
            // Parameter types come from each argument's runtime class, so the target must declare
            // exactly those types: a String argument matches m(String) but not m(Object) or
            // m(CharSequence).
            result = invokeMethodOn(object.getClass(), object, methodName, toClassArray(args), args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Class<?>[] toClassArray(Object... objects) {
        Class<?>[] classes = null;

        try {
            // A null element throws when its class is read; the exception is caught and the whole
            // result becomes null.
            classes = new Class[objects.length];
            for (int i = 0; i < classes.length; i++) {
                classes[i] = objects[i].getClass();
            }
        } catch (Exception e) {
            e.printStackTrace();
            classes = null;
        }

        return classes;
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;

        try {
            result = invokeMethodOn(object.getClass(), object, methodName, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Object invokeMethodOn(Class<?> cls, Object object, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        try {
            // Both lookups must succeed. hasMethod needs a public method and findMethod needs it
            // declared on cls itself, so in effect only public methods declared directly on cls
            // are invoked; anything else leaves the result null. Exceptions thrown by the target
            // are wrapped by Method.invoke and swallowed here.
            if (hasMethod(cls, methodName, parameterTypes)) {
                Method method = findMethod(cls, methodName, parameterTypes);
                result = method.invoke(object, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static HashMap<String, Object> buildLandingParams(IXAdContainerContext context, IXAdInstanceInfo xAdInstanceInfo) {
        try {
            // Returns null when the ad isn't a feeds product or when any step throws, such as
            // parsing a proxy version that isn't a number.
            JSONObject originJsonObject = xAdInstanceInfo.getOriginJsonObject();
            String mimetype = originJsonObject.optString("mimetype");

            HashMap<String, Object> hashMap;
            // VR creatives return early with only the lp_vr style, before the product type is
            // checked.
            if (!TextUtils.isEmpty(mimetype) && mimetype.endsWith("vr")) {
                hashMap = new HashMap<String, Object>();
                hashMap.put("lpShoubaiStyle", "lp_vr");
                return hashMap;
            }

            int midPageType = originJsonObject.optInt("midpage_type");

            String murl = originJsonObject.optString("murl");
            int act = originJsonObject.optInt("act");
            if (context.getAdConstants().getProductionTypeFeeds().equals(context.getAdProdInfo().getProdType())) {
                hashMap = new HashMap<String, Object>();
                // The mid-page path applies only when a murl is present and midpage_type is
                // non-zero; otherwise the action check below decides the style.
                if (!TextUtils.isEmpty(murl) && midPageType != 0) {
                    // Example: a proxy version of "8.4" skips this block and returns an empty map,
                    // while "" throws NumberFormatException, which is caught below, so null is
                    // returned.
                    if (Double.valueOf(getProxyVersion()) >= 8.5) {
                        // Checks the interface as loaded at runtime. setWebUrl is called directly
                        // below only when this reports that it exists, since calling a method the
                        // loaded interface lacks would fail.
                        if (!hasMethod(IXAdInstanceInfo.class, "setWebUrl", String.class)) {
                            // act 2 is rewritten to action type 1 on the instance before the style
                            // is chosen.
                            if (act == 2) {
                                xAdInstanceInfo.setActionType(1);
                            }

                            if (midPageType == 1) {
                                hashMap.put("lpShoubaiStyle", "video_and_web");
                                // These App2Activity flags are static and shared between ads; this
                                // class only ever sets them and never clears them.
                                App2Activity.MURL_SECOND_CONFIRM.set(true);
                            } else if (midPageType == 2) {
                                hashMap.put("lpShoubaiStyle", "video_and_web");
                                App2Activity.MURL_WEB.set(true);
                                // midpage_type 2 makes murl the click-through URL. Any other
                                // non-zero type sets no style but still returns the map.
                                xAdInstanceInfo.setClickThroughUrl(murl);
                            }
                        } else {
                            if (midPageType == 1) {
                                App2Activity.MURL_SECOND_CONFIRM.set(true);
                                hashMap.put("lpShoubaiStyle", "video_and_web");
                            } else if (midPageType == 2) {
                                App2Activity.MURL_WEB.set(true);
                                hashMap.put("lpShoubaiStyle", "video_and_web");
                                // Here the web URL is set only when act is 1, and the
                                // click-through URL is left unchanged.
                                if (act == 1) {
                                    xAdInstanceInfo.setWebUrl(murl);
                                }
                            }
                        }
                    }
                } else if (hasMethod(IXAdInstanceInfo.class, "getAction")) {
                    String action = xAdInstanceInfo.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals("video")) {
                        hashMap.put("lpShoubaiStyle", "video_and_web");
                    }
                }

                return hashMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static IBase64 getBase64() {
        return (IBase64) callFacade("getBase64");
    }
}
