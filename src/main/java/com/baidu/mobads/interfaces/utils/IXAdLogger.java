/*
 * Logs a throwable; LoggerProvider's version writes it to Android's error log.
 */
package com.baidu.mobads.interfaces.utils;

public interface IXAdLogger {
    void e(Throwable throwable);
}
