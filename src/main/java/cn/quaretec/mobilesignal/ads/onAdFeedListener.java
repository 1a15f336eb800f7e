/*
 * Callback whose single method receives an int index to show an ad.
 */
package cn.quaretec.mobilesignal.ads;

public interface onAdFeedListener {
    void showAd(int index);
}
