// Stand-in for Kuaishou (快手) ad SDK: privacy switches that the app supplies.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseOaid();

    public abstract boolean canUseMacAddress();

    public abstract boolean canReadInstalledPackages();

    public abstract boolean canUseStoragePermission();

    public abstract boolean canUseNetworkState();
}
