/*
 * Exposes the string that marks the feeds product type.
 */
package com.baidu.mobads.interfaces;

public interface IXAdConstants {
    String getProductionTypeFeeds();
}
