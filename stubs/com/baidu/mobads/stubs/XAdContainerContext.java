// Stand-in for the container context that the host SDK hands in: the caller's product type and
// the feeds constant.
package com.baidu.mobads.stubs;

import com.baidu.mobads.interfaces.IXAdConstants;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdProdInfo;

public class XAdContainerContext implements IXAdContainerContext {
    public static final String PRODUCTION_TYPE_FEEDS = "feed";

    private final String prodType;

    public XAdContainerContext(String prodType) {
        this.prodType = prodType;
    }

    @Override
    public IXAdConstants getAdConstants() {
        return () -> PRODUCTION_TYPE_FEEDS;
    }

    @Override
    public IXAdProdInfo getAdProdInfo() {
        return () -> prodType;
    }
}
