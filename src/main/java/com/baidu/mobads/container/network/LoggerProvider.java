/*
 * Supplies one shared logger whose e method writes the throwable to Android's error log under tag
 * SdkReflectBridge, using its toString as message.
 */
package com.baidu.mobads.container.network;

import android.util.Log;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

/**
 * The library's own logger, which writes to android.util.Log.
 */
public class LoggerProvider {
    private static final String TAG = "SdkReflectBridge";

    private static final IXAdLogger LOGGER = new IXAdLogger() {
        @Override
        public void e(Throwable throwable) {
            Log.e(TAG, throwable.toString(), throwable);
        }
    };

    public static IXAdLogger getLogger() {
        return LOGGER;
    }
}
