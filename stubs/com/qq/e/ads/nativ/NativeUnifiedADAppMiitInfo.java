// Stand-in for Tencent GDT (优量汇) SDK: app info (六要素) of a download ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();

    String getAuthorName();

    String getPermissionsUrl();

    String getPrivacyAgreement();

    String getVersionName();

    long getPackageSizeBytes();
}
