/*
 * Hosts a cache list and a store list in one container and switches between them with two text
 * tabs. Subclasses supply the layout ids, the ad page and the two fragments, and a name that
 * prefixes both fragment tags. The first creation adds both fragments, hides the store list and
 * caps it at STARTED. Later creations find the restored fragments by tag. Each tab switch moves
 * which list is shown and which one may reach RESUMED, then recolours the tabs. The lists ask for
 * the feed ad through showAd, and the activity stops that ad when it is destroyed.
 */
package cn.quaretec.mobilesignal.list;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.ads.onAdFeedListener;
import cn.quaretec.mobilesignal.tools.fragmentback.BackHandlerHelper;
import cn.quaretec.mobilesignal.tools.permissionUtil;

/**
 * GPS、WiFi记录浏览共用：两个选项卡，缓存列表和存储列表（GPSTrackBrowse、WIFITrackBrowse 给出布局、列表和广告页）
 */
public abstract class TrackBrowseTabs extends AppCompatActivity implements onAdFeedListener {
    // 存储列表申请读写权限的请求码
    private static final int CODE_REQUEST_PERMISSION_STORE = 11;

    /**
     * View and resource ids from the subclass constructor; adPage is passed unchanged to the feed
     * ad loader.
     */
    private final int layout, cacheTabId, storeTabId, containerId, adPage;
    private final String tagCache, tagStore;
    private TextView tab_cache_tv, tab_store_tv;
    /**
     * Held so showTab can show or hide them; after recreation they point at the instances the
     * FragmentManager restored.
     */
    private Fragment cacheFragment, storeFragment;
    private ViewGroup mExpressContainer;
    private ShowFeedSelfHAd mShowFeedSelfHAd;

    // name：片段标签的前缀，如 gps 得 gps_cache_list、gps_store_list
    protected TrackBrowseTabs(int layout, int cacheTabId, int storeTabId, int containerId, String name, int adPage) {
        this.layout = layout;
        this.cacheTabId = cacheTabId;
        this.storeTabId = storeTabId;
        this.containerId = containerId;
        this.tagCache = name + "_cache_list";
        this.tagStore = name + "_store_list";
        this.adPage = adPage;
    }

    protected abstract Fragment newCacheList();

    protected abstract Fragment newStoreList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tab_cache_tv = findViewById(cacheTabId);
        tab_store_tv = findViewById(storeTabId);
        mExpressContainer = findViewById(R.id.express_container);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored both fragments, so they are
        // looked up by tag rather than added a second time.
        cacheFragment = fm.findFragmentByTag(tagCache);
        storeFragment = fm.findFragmentByTag(tagStore);
        // Only the cache fragment is tested because both fragments are always added together in
        // one transaction.
        if (cacheFragment == null) {
            cacheFragment = newCacheList();
            storeFragment = newStoreList();
            fm.beginTransaction()
                    .add(containerId, cacheFragment, tagCache)
                    .add(containerId, storeFragment, tagStore)
                    .hide(storeFragment)
                    .setMaxLifecycle(storeFragment, Lifecycle.State.STARTED)
                    .commit();
        }
        // Restores the highlight from the restored state. If the store tab was showing before
        // rotation, the cache list is hidden, so index 1 is highlighted.
        setTabSelected(cacheFragment.isHidden() ? 1 : 0);

        tab_cache_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tab_store_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
    }

    // 切换选项卡：0 缓存列表，1 存储列表；只有显示的列表处于 RESUMED，每次切换都在 onResume 中刷新
    private void showTab(int index) {
        // Raising the shown list from STARTED to RESUMED fires its onResume on every switch, which
        // is where it refreshes.
        getSupportFragmentManager().beginTransaction()
                .show(index == 0 ? cacheFragment : storeFragment)
                .hide(index == 0 ? storeFragment : cacheFragment)
                .setMaxLifecycle(index == 0 ? cacheFragment : storeFragment, Lifecycle.State.RESUMED)
                .setMaxLifecycle(index == 0 ? storeFragment : cacheFragment, Lifecycle.State.STARTED)
                .commit();
        setTabSelected(index);
    }

    /**
     * Only indices 0 and 1 matter: the tab whose index matches gets the primary colour, and the
     * other gets the muted one.
     */
    private void setTabSelected(int index) {
        int on = ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null);
        int off = ResourcesCompat.getColor(getResources(), R.color.close_prompt_color, null);
        tab_cache_tv.setTextColor(index == 0 ? on : off);
        tab_store_tv.setTextColor(index == 1 ? on : off);
    }

    // 列表页请求显示信息流广告：0 缓存列表，1 存储列表；本页只加载一次
    @Override
    public void showAd(int index) {
        // Both lists share one ad container. The first request for index 0 or 1 creates and starts
        // the loader, later requests do nothing, and any other index is ignored.
        switch (index) {
            case 0:
            case 1:
                if (mShowFeedSelfHAd == null) {
                    mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer, adPage, true);
                    mShowFeedSelfHAd.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 先交给当前显示的列表处理（如退出多选状态）
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests with any other code get only the default handling from super.
        if (requestCode == CODE_REQUEST_PERMISSION_STORE) {
            // Only the first result is checked. Settings open only when the permission was denied
            // and the system will no longer show a rationale.
            if (permissions.length > 0 && grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 用户勾选了不再询问，去设置页面授权
                permissionUtil.GoToSetting(this);
            }
            // 授权通过时存储列表在onResume中刷新
        }
    }

    @Override
    protected void onDestroy() {
        // The loader stays null if no list ever called showAd.
        if (mShowFeedSelfHAd != null) {
            mShowFeedSelfHAd.stop();
            mShowFeedSelfHAd.cancelRetry();
        }
        super.onDestroy();
    }
}
