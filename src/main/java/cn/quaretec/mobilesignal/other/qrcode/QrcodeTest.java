/*
 * Runs a screen of ten pages in a ViewPager, fed by a fixed list of fragment instances, with a row
 * of ten text labels and ten indicator images acting as tabs. Tapping a label moves the pager to
 * that label's index, and every page change, by tap or swipe, runs one switch in
 * MyOnPageChangeListener that paints the chosen label green and its image with the selected
 * drawable while resetting the other nine. The label index, the fragment list position and the
 * switch case must agree: for example, index 5 is dial and 6 is location in all three places. The
 * activity also handles storage permission results for request code 11 and activity results for
 * code 1, calling Utils.creatAppFiles and then Utils.getPathQrcode when access is present.
 */
package cn.quaretec.mobilesignal.other.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.fragmentback.BackHandlerHelper;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a reference to every label and indicator view so the page listener can repaint all of them
 * on each selection; these fields are assigned in onCreate and stay null before it runs.
 */
public class QrcodeTest extends AppCompatActivity{
    /**
     * Log tag passed to Logger in the permission and activity-result handlers.
     */
    private final static String TAG = "QrcodeTest";
    private ImageView back_iv;
    /**
     * Tab labels, one per pager page. The page each label selects is fixed by the click listeners
     * in onCreate, not by the order of this declaration, which lists calendar first.
     */
    private TextView tv_menu_name_calendar,tv_menu_name_contact,tv_menu_name_sms,tv_menu_name_web,
            tv_menu_name_email,tv_menu_name_loc,tv_menu_name_dial,tv_menu_name_wifi,tv_menu_name_apk,tv_menu_name_txt;

    /**
     * Indicator images paired with the labels. Each shows menu_select while its page is current
     * and menu_unselect otherwise.
     */
    private ImageView menu_select_contact_iv,menu_select_sms_iv,menu_select_web_iv,menu_select_calendar_iv,menu_select_apk_iv,
            menu_select_email_iv,menu_select_loc_iv,menu_select_dial_iv,menu_select_wifi_iv,menu_select_txt_iv;
    private ViewPager viewPager;

    /**
     * Fragment instances in page order. The adapter reads its count and positions from this list,
     * so the list has to be filled before setAdapter. Its ten entries line up with the ten labels
     * and switch cases; ViewPager would clamp a label index beyond the list to the last page.
     */
    private List<Fragment> fragments;

    /**
     * Wires everything in a fixed order: views first, then label listeners, then fragments,
     * adapter and page listener, and finally the two Utils path calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout before any findViewById, because every lookup below depends on it. A
        // missing id would leave its field null and fail at its first use.
        setContentView(R.layout.qrcodetest);

        back_iv=(ImageView)findViewById(R.id.back_iv);
        // The back arrow closes the activity directly with finish(), which does not go through
        // onBackPressed and so skips BackHandlerHelper.
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Every label and image is looked up here, before any listener can fire, because
        // onPageSelected touches all twenty views without null checks.
        tv_menu_name_contact=(TextView)findViewById(R.id.tv_menu_name_contact);
        tv_menu_name_sms=(TextView)findViewById(R.id.tv_menu_name_sms);
        tv_menu_name_web=(TextView)findViewById(R.id.tv_menu_name_web);
        tv_menu_name_email=(TextView)findViewById(R.id.tv_menu_name_email);
        tv_menu_name_calendar=(TextView)findViewById(R.id.tv_menu_name_calendar);
        tv_menu_name_loc=(TextView)findViewById(R.id.tv_menu_name_loc);
        tv_menu_name_dial=(TextView)findViewById(R.id.tv_menu_name_dial);
        tv_menu_name_wifi=(TextView)findViewById(R.id.tv_menu_name_wifi);
        tv_menu_name_apk=(TextView)findViewById(R.id.tv_menu_name_apk);
        tv_menu_name_txt=(TextView)findViewById(R.id.tv_menu_name_txt);

        // The pager gets its adapter and listener only after the fragment list is built further
        // down.
        viewPager=(ViewPager)findViewById(R.id.viewPager_qrcode);

        // These images are the indicators paired by name with the labels above. Only the labels
        // get click listeners; the images are just repainted.
        menu_select_contact_iv=(ImageView)findViewById(R.id.menu_select_contact_iv);
        menu_select_sms_iv=(ImageView)findViewById(R.id.menu_select_sms_iv);
        menu_select_web_iv=(ImageView)findViewById(R.id.menu_select_web_iv);
        menu_select_email_iv=(ImageView)findViewById(R.id.menu_select_email_iv);
        menu_select_calendar_iv=(ImageView)findViewById(R.id.menu_select_calendar_iv);
        menu_select_loc_iv=(ImageView)findViewById(R.id.menu_select_loc_iv);
        menu_select_dial_iv=(ImageView)findViewById(R.id.menu_select_dial_iv);
        menu_select_wifi_iv=(ImageView)findViewById(R.id.menu_select_wifi_iv);
        menu_select_apk_iv=(ImageView)findViewById(R.id.menu_select_apk_iv);
        menu_select_txt_iv=(ImageView)findViewById(R.id.menu_select_txt_iv);

        // Marks the contact label as current at start, because ViewPager does not call
        // onPageSelected for the initial page 0. The indicator images keep whatever the layout
        // gives them until the first page change.
        tv_menu_name_contact.setTextColor(Color.rgb(115,177,30));

        // Each label's listener hard-codes its page index. setCurrentItem fires onPageSelected
        // only when the index differs from the current page, so tapping the label of the page
        // already shown changes nothing.
        tv_menu_name_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tv_menu_name_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tv_menu_name_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        tv_menu_name_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        tv_menu_name_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });

        // Dial is bound to page 5 and location to page 6, matching the fragment list order and the
        // switch cases, even though the view lookups above fetch location first.
        tv_menu_name_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(5);
            }
        });

        tv_menu_name_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(6);
            }
        });

        tv_menu_name_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(7);
            }
        });

        tv_menu_name_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(8);
            }
        });

        tv_menu_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(9);
            }
        });


        // The support fragment manager is handed to the adapter, which adds each page fragment
        // into it.
        FragmentManager fragmentManager=this.getSupportFragmentManager();
        // The order of the adds below sets each fragment's page index. For example,
        // FragmentDialCreate is added sixth, so it is page 5, the index the dial label uses.
        fragments=new ArrayList<>();
        fragments.add(new FragmentContactCreate());
        fragments.add(new FragmentSmsCreate());//短信
        fragments.add(new FragmentWebCreate());//网页
        fragments.add(new FragmentEmailCreate());//邮件
        fragments.add(new FragmentCalendarCreate());//日历
        fragments.add(new FragmentDialCreate());//拨号
        fragments.add(new FragmentLocCreate());//地图
        fragments.add(new FragmentWifiCreate());//WiFi
        fragments.add(new FragmentApkCreate());//安装程序
        fragments.add(new FragmentTxtCreate());//纯文本

        // Built only after the list is filled, because getCount and getItem read fragments
        // directly.
        MyPagerAdapter myPagerAdapter=new MyPagerAdapter(fragmentManager);

        // Once the adapter is set, the pager asks getItem for the pages it needs, starting with
        // page 0.
        viewPager.setAdapter(myPagerAdapter);
        // Added after the adapter. From here on, every page change, whether from a tap or a swipe,
        // repaints the tab row.
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        // Runs on every creation, after the pager is set up. Utils.getPathQrcode is called again
        // in both storage-granted paths further down.
        Utils.getPathQrcodeFromData(this);
        Utils.getPathQrcode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper.handleBackPress gets the first chance at the back press. The default
        // handling, which finishes the activity, runs only when it returns false.
        if(!BackHandlerHelper.handleBackPress(this)){
            super.onBackPressed();
        }
    }

    /**
     * Adapter over the outer fragments list. As an inner class it reads the activity's field each
     * time, so it always sees the list currently assigned there.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment moves
            // to RESUMED. Neighbouring pages kept alive stay STARTED, so code a page runs on
            // resume fires only when that page becomes current.
            super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instance at position i rather than creating a new one.
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // in the manager. After the activity is recreated, the restored fragments are reused
            // and the fresh list entries may never be attached.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Ten with the list as built in onCreate. It bounds both swiping and the index passed
            // to setCurrentItem.
            return fragments.size();
        }
    }

    /**
     * Keeps the tab row in step with the pager; only onPageSelected does any work.
     */
    public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        /**
         * Drag offsets are ignored, so the colours switch at once when a page is selected rather
         * than following a drag.
         */
        @Override
        public void onPageScrolled(int i, float v, int i1) { }

        /**
         * Receives the new page index after a tap-driven setCurrentItem or a completed swipe.
         */
        @Override
        public void onPageSelected(int i) {
            // Each case repaints all ten labels and all ten images, so the result never depends on
            // which page was shown before. The current label gets rgb(115,177,30) and menu_select;
            // the other nine get rgb(228,228,228) and menu_unselect. An index outside 0 to 9
            // matches no case and leaves the row unchanged. Example: swiping from page 2 to page 3
            // turns the email label green and selects its image, while web goes back to grey.
            switch (i){
                case 0:
                    tv_menu_name_contact.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_select);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                // Page 1 is FragmentSmsCreate, the second list entry, so the sms label and image
                // are highlighted.
                case 1:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_select);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                case 2:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_select);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                case 3:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_select);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                case 4:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_select);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                // Page 5 is FragmentDialCreate, so the dial label is highlighted here, although
                // dial is declared after location among the fields.
                case 5:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_select);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                // Page 6 is FragmentLocCreate, so the location label and image are highlighted.
                case 6:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_select);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                case 7:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_select);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                case 8:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(115,177,30));
                    tv_menu_name_txt.setTextColor(Color.rgb(228,228,228));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_select);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_unselect);
                    break;

                // Page 9 is the last list entry, FragmentTxtCreate, paired with the txt label.
                case 9:
                    tv_menu_name_contact.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_sms.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_web.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_email.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_calendar.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_dial.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_loc.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_wifi.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_apk.setTextColor(Color.rgb(228,228,228));
                    tv_menu_name_txt.setTextColor(Color.rgb(115,177,30));

                    menu_select_contact_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_sms_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_web_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_email_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_calendar_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_dial_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_loc_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_wifi_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_apk_iv.setImageResource(R.drawable.menu_unselect);
                    menu_select_txt_iv.setImageResource(R.drawable.menu_select);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) { }
    }

    /**
     * Acts only on request code 11. Any other code gets only the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11: // storage permission request
                Logger.i(TAG,"-----存储-----");
                // An interrupted request can deliver empty arrays; leaving early avoids reading
                // element 0 of an empty array.
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }
                // Only the first permission in the result is checked. When it is
                // WRITE_EXTERNAL_STORAGE and granted, the app files are created first and the
                // qrcode path is fetched second, the same order onActivityResult uses.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(TAG,"-----STORAGE 同意-----");
                    Utils.creatAppFiles(getBaseContext());
                    Utils.getPathQrcode();
                } else {
                    //用户否决了权限申请
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Reached after a refusal for which shouldShowRequestPermissionRationale
                        // returns false, which the platform reports once the user has chosen not
                        // to be asked again. The user is then routed through
                        // permissionUtil.GoToSetting. A refusal that still allows a rationale ends
                        // without further action.
                        Logger.i(TAG,"-----STORAGE-不再弹出----");
                        permissionUtil.GoToSetting(this);
                    }
                }
                break;
        }
    }

    /**
     * Only request code 1 is acted on; any other result just reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the settings screen opened for the storage permission
        if (requestCode == 1){
            // resultCode is not read. Instead, IfTest.Store_checkPermission checks whether storage
            // access is now present, and if so the same two Utils calls as the granted branch
            // above run, files first and path second.
            if (IfTest.Store_checkPermission(this)) {
                Logger.i(TAG,"-----STORAGE 同意---onActivityResult--");
                Utils.creatAppFiles(getBaseContext());
                Utils.getPathQrcode();
            }
        }
    }
}
