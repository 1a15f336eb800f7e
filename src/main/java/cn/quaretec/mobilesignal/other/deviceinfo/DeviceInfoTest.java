/*
 * Shows four device information pages in a ViewPager, with a row of four text menus above it.
 * Tapping a menu sets the pager's current page, and each page selection recolours the menus, so
 * the pager is what keeps the two in step. The adapter serves fragments from a fixed list built in
 * onCreate. It runs in resume-only-current mode, so only the visible page reaches RESUMED.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息：设备/系统、电池、存储、摄像头四个页面，顶部菜单切换
 */
public class DeviceInfoTest extends AppCompatActivity {
    private final static String TAG = "DeviceInfoTest";
    private ImageView back_iv;
    private TextView tv_menu_name_device, tv_menu_name_battery, tv_menu_name_store, tv_menu_name_camera;
    private TextView[] menus;
    private ViewPager viewPager;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceinfotest);

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        tv_menu_name_device = (TextView) findViewById(R.id.tv_menu_name_device);
        tv_menu_name_battery = (TextView) findViewById(R.id.tv_menu_name_battery);
        tv_menu_name_store = (TextView) findViewById(R.id.tv_menu_name_store);
        tv_menu_name_camera = (TextView) findViewById(R.id.tv_menu_name_camera);
        // The menu order must match the order of the fragments list, because menu i selects page
        // i.
        menus = new TextView[]{tv_menu_name_device, tv_menu_name_battery, tv_menu_name_store, tv_menu_name_camera};

        viewPager = (ViewPager) findViewById(R.id.viewPager_deviceinfo);

        for (int i = 0; i < menus.length; i++) {
            // A final copy of the loop index, captured by the click listener.
            final int index = i;
            menus[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // Highlights the first menu up front because the pager starts on page 0 and does not
        // report that starting page as a selection.
        selectMenu(0);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragments.add(new FragmentDeviceInfo());//设备和系统
        fragments.add(new FragmentBattery());//电池
        fragments.add(new FragmentStore());//存储和内存
        fragments.add(new FragmentCameraInfo());//摄像头

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectMenu(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 当前页面的菜单高亮
    private void selectMenu(int index) {
        // Gives the first colour to the menu at index and the second colour to every other menu.
        for (int i = 0; i < menus.length; i++) {
            if (i == index) {
                menus[i].setTextColor(Color.rgb(115, 177, 30));
            } else {
                menus[i].setTextColor(Color.rgb(228, 228, 228));
            }
        }
    }

    /**
     * getItem returns the instances created in onCreate. FragmentPagerAdapter calls getItem only
     * when the FragmentManager does not already hold a fragment for that position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With this behaviour only the current page is resumed, and off-screen pages are held
            // at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
