/*
 * Holds two process-wide flags that buildLandingParams sets for murl ads; they stay set until
 * reset.
 */
package com.baidu.mobads.container.landingpage;

import java.util.concurrent.atomic.AtomicBoolean;

public class App2Activity {
    public static final AtomicBoolean MURL_SECOND_CONFIRM = new AtomicBoolean(false);
    public static final AtomicBoolean MURL_WEB = new AtomicBoolean(false);
}
