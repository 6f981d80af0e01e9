/*
 * Reports the network type for a given context as a string.
 */
package com.baidu.mobads.interfaces.utils;

import android.content.Context;

public interface IXAdSystemUtils {
    String getNetworkType(Context context);
}
