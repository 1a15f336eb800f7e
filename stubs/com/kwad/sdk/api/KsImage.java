// Stand-in for Kuaishou (快手) ad SDK: an image of a self-rendered ad.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    boolean isValid();
}
