// Stand-in for Baidu mobads SDK: data of an express feed ad.
package com.baidu.mobads.sdk.api;

public interface ExpressAdData {
    String getTitle();

    String getDesc();

    String getAppPackage();

    String getAdPlaceId();
}
