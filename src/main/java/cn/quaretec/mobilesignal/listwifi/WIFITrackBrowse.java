/*
 * Tab page for WiFi records that hands its layout, two tab ids, a container id, the string "wifi"
 * and an ad page constant to TrackBrowseTabs, and supplies the two fragments it shows.
 */
package cn.quaretec.mobilesignal.listwifi;

import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.list.TrackBrowseTabs;

/**
 * WiFi记录浏览：两个选项卡，缓存列表(CacheListWIFIFragment)和存储列表(StoreListWIFIFragment)
 */
public class WIFITrackBrowse extends TrackBrowseTabs {

    public WIFITrackBrowse() {
        super(R.layout.wifitrackbrowse, R.id.wifi_tab_cache_tv, R.id.wifi_tab_store_tv, R.id.wifi_trackbrowse_container,
                "wifi", ConstAds.Ad_page_WIFITrackBrowse);
    }

    @Override
    protected Fragment newCacheList() {
        // Each call builds a new fragment.
        return CacheListWIFIFragment.newInstance("", "");
    }

    @Override
    protected Fragment newStoreList() {
        return StoreListWIFIFragment.newInstance("", "");
    }
}
