/*
 * Gives the caller's product type, such as feed or banner in the tests.
 */
package com.baidu.mobads.interfaces;

public interface IXAdProdInfo {
    String getProdType();
}
