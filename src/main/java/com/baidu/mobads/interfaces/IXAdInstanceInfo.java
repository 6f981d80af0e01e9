/*
 * An ad: its source JSON, its action, and setters for action type and URLs.
 */
package com.baidu.mobads.interfaces;

import org.json.JSONObject;

public interface IXAdInstanceInfo {
    JSONObject getOriginJsonObject();

    String getAction();

    void setActionType(int actionType);

    void setClickThroughUrl(String url);

    void setWebUrl(String url);
}
