/*
 * Empty type for the package utilities object the facade returns.
 */
package com.baidu.mobads.interfaces.utils;

public interface IXAdPackageUtils {
}
