/*
 * Converts an encoded image string into a Bitmap object.
 */
package com.baidu.mobads.interfaces.utils;

import android.graphics.Bitmap;

public interface IXAdBitmapUtils {
    Bitmap string2bitmap(String b64Code);
}
