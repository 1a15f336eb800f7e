/*
 * GPS track browser that supplies its layout, tab ids and keys to TrackBrowseTabs and creates
 * fresh GPS cache and store list fragments.
 */
package cn.quaretec.mobilesignal.gpslist;

import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.list.TrackBrowseTabs;

/**
 * GPS记录浏览：两个选项卡，缓存列表(CacheListGPSFragment)和存储列表(StoreListGPSFragment)
 */
public class GPSTrackBrowse extends TrackBrowseTabs {

    public GPSTrackBrowse() {
        // Arguments are the layout, the cache and store tab ids, the fragment container id, the
        // key "gps" and the ad page id.
        super(R.layout.gpstrackbrowse, R.id.gps_tab_cache_tv, R.id.gps_tab_store_tv, R.id.gps_trackbrowse_container,
                "gps", ConstAds.Ad_page_GPSTrackBrowse);
    }

    @Override
    protected Fragment newCacheList() {
        return CacheListGPSFragment.newInstance("", "");
    }

    @Override
    protected Fragment newStoreList() {
        return StoreListGPSFragment.newInstance("", "");
    }
}
