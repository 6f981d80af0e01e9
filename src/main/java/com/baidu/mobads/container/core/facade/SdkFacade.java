/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.mobads.container.core.facade;

public class SdkFacade {
}
