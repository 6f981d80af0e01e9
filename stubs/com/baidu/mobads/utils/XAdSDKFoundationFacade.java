// Stand-in for the host SDK's foundation facade, which ships with the host app and can't be had
// here. SdkReflectBridge finds it by name; ad services are not rebuilt, so each call that hands
// something on keeps it in a public field for the example and the tests to read back.
package com.baidu.mobads.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.utils.IBase64;
import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;
import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();

    private Context applicationContext;
    private String proxyVer = "";
    public String mobileConfirmed;
    public final List<String> requests = new ArrayList<String>();
    public String logKey;
    public HashMap<String, String> logData;
    public IXAdInstanceInfo downloadedAd;

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public IXAdCommonUtils getCommonUtils() {
        return new IXAdCommonUtils() {
        };
    }

    public IXAdURIUitls getURIUitls() {
        return new IXAdURIUitls() {
        };
    }

    public IXAdPackageUtils getPackageUtils() {
        return new IXAdPackageUtils() {
        };
    }

    public IBase64 getBase64() {
        return new IBase64() {
        };
    }

    public IOAdDownloaderManager getDownloaderManager() {
        return new IOAdDownloaderManager() {
        };
    }

    public IXAdSystemUtils getSystemUtils() {
        return context -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        };
    }

    public IXAdBitmapUtils getBitmapUtils() {
        return b64Code -> {
            byte[] bytes = Base64.decode(b64Code, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        };
    }

    public Intent getInstallIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }

    public void setProxyVer(String version) {
        proxyVer = version;
    }

    public String getProxyVer() {
        return proxyVer;
    }

    public void setMobileConfirmed(String s) {
        mobileConfirmed = s;
    }

    public void makeRequest(String url) {
        requests.add(url);
    }

    public void sendLog(String key, HashMap<String, String> data) {
        logKey = key;
        logData = data;
    }

    public void downloadApp(IXAdInstanceInfo adInstanceInfo) {
        downloadedAd = adInstanceInfo;
    }
}
