/*
 * Empty type for the downloader manager object returned through the bridge.
 */
package com.baidu.mobads.openad.interfaces.download;

public interface IOAdDownloaderManager {
}
