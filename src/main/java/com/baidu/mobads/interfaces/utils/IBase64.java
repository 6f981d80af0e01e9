/*
 * Empty type for the Base64 helper object the facade returns.
 */
package com.baidu.mobads.interfaces.utils;

public interface IBase64 {
}
