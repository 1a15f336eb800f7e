/*
 * Hosts two list fragments in a ViewPager: in-app records at index 0 and storage records at index
 * 1. The tab headers switch pages, and the page-change listener recolors them. The fragments call
 * showAd through onAdFeedListener when they resume; the activity builds a single feed-ad loader on
 * the first such call and stops it in onDestroy. Back presses go to the visible fragment first,
 * and storage-permission results requested from a list arrive here.
 */
package cn.quaretec.mobilesignal.list;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfHAd;
import cn.quaretec.mobilesignal.ads.onAdFeedListener;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.fragmentback.BackHandlerHelper;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络测试记录：应用内记录（CacheListFragment）与存储空间记录（StoreListFragment）两个标签页
 */
public class NetWorkTrackBrowse extends AppCompatActivity implements onAdFeedListener {
    private static final String TAG = "NetWorkTrackBrowse";
    private ImageView back_iv;
    private TextView tv_menu_name_cache, tv_menu_name_store;
    private ImageView menu_select_cache_iv, menu_select_store_iv;
    private ViewPager viewPager;
    /**
     * Shared by MyPagerAdapter and onBackPressed. instantiateItem overwrites entries with the
     * instances the pager actually shows, so the list stays correct after the FragmentManager
     * restores fragments.
     */
    private List<Fragment> fragments;

    //信息流广告
    private ViewGroup mExpressContainer;
    private ShowFeedSelfHAd mShowFeedSelfHAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.networktrackbrowse);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        tv_menu_name_cache = findViewById(R.id.tv_menu_name_cache);
        tv_menu_name_store = findViewById(R.id.tv_menu_name_store);
        menu_select_cache_iv = findViewById(R.id.menu_select_cache_iv);
        menu_select_store_iv = findViewById(R.id.menu_select_store_iv);
        viewPager = findViewById(R.id.viewPager_network);
        mExpressContainer = findViewById(R.id.express_container);

        // These two colors mark the selected and unselected tab, matching what onPageSelected sets
        // for page 0, which the pager shows first.
        tv_menu_name_cache.setTextColor(Color.rgb(115, 177, 30));
        tv_menu_name_store.setTextColor(Color.rgb(228, 228, 228));

        tv_menu_name_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_menu_name_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        fragments = new ArrayList<>();
        fragments.add(CacheListFragment.newInstance("", ""));//应用内记录
        fragments.add(StoreListFragment.newInstance("", ""));//存储空间记录

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 列表页显示时请求信息流广告，0：应用内记录，1：存储空间记录；本页只加载一次
     */
    @Override
    public void showAd(int index) {
        Logger.i(TAG, "showAd---" + index);
        // Either tab may call this from its onResume. The null check means only the first call
        // builds and starts the loader, so switching tabs never creates a second one.
        if ((index == 0 || index == 1) && mShowFeedSelfHAd == null) {
            mShowFeedSelfHAd = new ShowFeedSelfHAd(this, mExpressContainer, ConstAds.Ad_page_NetWorkTrackBrowse, true);
            mShowFeedSelfHAd.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a loader that showAd actually created is stopped and has its retries cancelled.
        if (mShowFeedSelfHAd != null) {
            mShowFeedSelfHAd.stop();
            mShowFeedSelfHAd.cancelRetry();
        }
        super.onDestroy();
    }

    //返回键先交给当前标签页的列表处理（如退出多选状态、提示清理过期数据）
    @Override
    public void onBackPressed() {
        // The fragment is looked up by the pager's current item. If it does not consume the press,
        // as when StoreListFragment is not in select mode, the default handling finishes the page.
        if (!BackHandlerHelper.isFragmentBackHandled(fragments.get(viewPager.getCurrentItem()))) {
            super.onBackPressed();
        }
    }

    //列表中申请存储权限（请求码11）的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // StoreListFragment requests the storage permission through ActivityCompat with the
        // activity as target, so the result is delivered here and not to the fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CacheListFragment.CODE_FOR_STORAGE_PERMISSION) {
            Logger.i(TAG, "-----存储-----");
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "-----STORAGE 同意-----");
                //创建存储空间目录
                Utils.creatAppFiles(getBaseContext());
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.i(TAG, "-----STORAGE-不再弹出----");
                // A denial with no rationale to show is logged as the user having blocked further
                // prompts, so the app settings page is the only route left.
                permissionUtil.GoToSetting(this);
            }
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume.
            // Each tab's list refresh and showAd call therefore run when that tab is shown, not
            // for both tabs at once.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns either a fragment the FragmentManager kept or restored, or a new one
            // from getItem. Writing it back keeps fragments pointing at the instance on screen,
            // which onBackPressed relies on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Always two, the size of the list built in onCreate.
            return fragments.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // With two pages, any index other than 0 is the storage tab.
            if (i == 0) {
                tv_menu_name_cache.setTextColor(Color.rgb(115, 177, 30));
                tv_menu_name_store.setTextColor(Color.rgb(228, 228, 228));
                menu_select_cache_iv.setImageResource(R.drawable.menu_select);
                menu_select_store_iv.setImageResource(R.drawable.menu_unselect);
            } else {
                tv_menu_name_cache.setTextColor(Color.rgb(228, 228, 228));
                tv_menu_name_store.setTextColor(Color.rgb(115, 177, 30));
                menu_select_cache_iv.setImageResource(R.drawable.menu_unselect);
                menu_select_store_iv.setImageResource(R.drawable.menu_select);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
