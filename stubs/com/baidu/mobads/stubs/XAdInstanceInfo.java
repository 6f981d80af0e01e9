// Stand-in for an ad that the host SDK hands in: it reads its JSON and keeps what its setters set.
package com.baidu.mobads.stubs;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import org.json.JSONObject;

public class XAdInstanceInfo implements IXAdInstanceInfo {
    private final JSONObject originJsonObject;
    public int actionType;
    public String clickThroughUrl;
    public String webUrl;

    public XAdInstanceInfo(JSONObject originJsonObject) {
        this.originJsonObject = originJsonObject;
    }

    @Override
    public JSONObject getOriginJsonObject() {
        return originJsonObject;
    }

    @Override
    public String getAction() {
        return originJsonObject.optString("action");
    }

    @Override
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void setClickThroughUrl(String url) {
        clickThroughUrl = url;
    }

    @Override
    public void setWebUrl(String url) {
        webUrl = url;
    }
}
