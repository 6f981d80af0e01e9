/*
 * Context from the host, giving its constants and product info.
 */
package com.baidu.mobads.interfaces;

public interface IXAdContainerContext {
    IXAdConstants getAdConstants();

    IXAdProdInfo getAdProdInfo();
}
