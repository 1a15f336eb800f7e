/*
 * Shows a Wi-Fi channel rating screen: for each channel in the selected 2.4 GHz or 5 GHz band, it
 * lists how many access points use that channel and a star rating, and names the best channels.
 * Scan results arrive through the WifiInfoListener callbacks from a GoServiceWifi instance. Each
 * scan builds a fresh MyBaseAdapter, whose rows read the shared channelList field, so the band
 * radio buttons only swap that field and refresh the adapter. Building the last row also fills in
 * the best-channel label. A warning banner is shown while scanning is reported as stopped, and an
 * ad feed is started in onCreate and stopped in onDestroy.
 */
package cn.quaretec.mobilesignal.wifi;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;

import cn.quaretec.mobilesignal.GoServiceWifi;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.WifiInfoListener;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.WifiInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelRatingActivity extends AppCompatActivity implements WifiInfoListener {
    private static final String TAG = "ChannelRating";

    private GoServiceWifi goServiceWifi;

    /**
     * Pairs for the current band: first is the channel number shown in a row, second is the value
     * passed to ChannelRatingInfo.getInfos to rate that channel.
     */
    private List<Pair<Integer, Integer>> channelList;
    private MyBaseAdapter myBaseAdapter;
    /**
     * Overwritten by each row as it is built, so it only refers to the most recently bound row's
     * bar.
     */
    private RatingBar channelRatingbar;
    private int[] channels;
    private LinearLayout ll_dong_warn_banner;
    private RadioButton wifiband_24G_rb;
    private RadioButton wifiband_5G_rb;
    private ListView lv_data;
    private TextView bestchannel_tv;
    private HashMap<Integer, List<Integer>> map = new HashMap<>();
    /**
     * Scratch list used only while the last row is built; each entry is [channel, stars, access
     * point count], and it is cleared before and after use.
     */
    private List<ArrayList<Integer>> lista = new ArrayList<>();
    private ImageView back_iv;
    private ViewGroup mExpressContainer;
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channelrating);

        // The listener must be registered here and removed in onDestroy, so scan callbacks stop
        // once the activity is gone.
        goServiceWifi = new GoServiceWifi();
        goServiceWifi.addWifiInfoListener(this);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        String text_web = getResources().getString(R.string.str_warn_banner_wifi_scan);
        String key_web = getResources().getString(R.string.text_link_key14); //需要加超链接的关键字
        // The keyword must occur in the banner text, because start is used directly as the span
        // start for both the colour and the click spans.
        int start = text_web.indexOf(key_web);
        SpannableString spstr = new SpannableString(text_web);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null));
        spstr.setSpan(colorSpan, start, start + key_web.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the keyword opens the system developer options screen through its
                // settings action string.
                Intent mIntent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                startActivity(mIntent);
            }
            //设置链接颜色
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor( ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
            }
        };

        ll_dong_warn_banner = findViewById(R.id.ll_dong_warn_banner);
        TextView warn_banner_wifi_tv = findViewById(R.id.warn_banner_wifi_tv);
        spstr.setSpan(clickableSpan, start, start + key_web.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //添加多超链接
        warn_banner_wifi_tv.setMovementMethod(LinkMovementMethod.getInstance());
        warn_banner_wifi_tv.setText(spstr); //设置带有超链接的字符串
        // The banner stays hidden until onScanStateReceived reports that scanning has stopped.
        ll_dong_warn_banner.setVisibility(View.GONE);

        wifiband_24G_rb = findViewById(R.id.wifiband_24G_rb);
        wifiband_5G_rb = findViewById(R.id.wifiband_5G_rb);
        bestchannel_tv = findViewById(R.id.bestchannel_tv);

        lv_data = findViewById(R.id.channelRatingList);

        //默认选中2.4ghz模式
        channels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        // 2.4 GHz is the starting band, matching the radio button that is selected by default.
        channelList = WifiInfos.channelList_24G;

        wifiband_24G_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channels = null;
                channelList = null;
                channels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                channelList = WifiInfos.channelList_24G;
                // Before the first scan no adapter exists, so switching bands only stores the new
                // list; the next scan's adapter will read it.
                if (lv_data.getAdapter() != null) { ((BaseAdapter) lv_data.getAdapter()).notifyDataSetChanged(); setHegiht(lv_data); }
            }
        });
        wifiband_5G_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channels = null;
                channels = new int[]{36, 40, 44, 48, 52, 56, 60, 64, 149, 153, 157, 161, 165};
                channelList = null;
                channelList = WifiInfos.channelList_5G;
                // Refreshing the existing adapter reuses the last scan results with the other
                // band's channel list, and the list height is recomputed for the new row count.
                if (lv_data.getAdapter() != null) { ((BaseAdapter) lv_data.getAdapter()).notifyDataSetChanged(); setHegiht(lv_data); }
            }
        });

        mExpressContainer = findViewById(R.id.express_container);
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(ChannelRatingActivity.this, mExpressContainer, 28);
        mShowFeedSelfOneAdBottom.start();
    }

    @Override
    protected void onDestroy() {
        goServiceWifi.removeWifiInfoListener(this);
        // The ad feed is stopped before super.onDestroy so it does not keep using the container
        // after the activity is destroyed.
        mShowFeedSelfOneAdBottom.stop();
        super.onDestroy();
    }

    @Override
    public void onWifiInfoReceived(WifiInfo mWifiInfo) {

    }

    @Override
    public void onWifiscanReceived(List<ScanResult> scanResults) {
        // Each scan replaces the adapter instead of updating it, so every row and the best-channel
        // label are rebuilt from the newest results.
        lv_data.setAdapter(new MyBaseAdapter(scanResults));
        setHegiht(lv_data);
    }

    @Override
    public void onNetworkStateReceived(int state) {

    }

    @Override
    public void onScanStateReceived(boolean scanning) {
        // When scanning is reported as stopped, the banner is shown; it is hidden again once
        // scanning resumes. The visibility checks avoid redundant updates.
        if (scanning == false) {
            if (ll_dong_warn_banner.getVisibility() != View.VISIBLE) {
                ll_dong_warn_banner.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_dong_warn_banner.getVisibility() == View.VISIBLE) {
                ll_dong_warn_banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts a rating from ChannelRatingInfo into stars by adding one, so a rating of 3 shows 4
     * of 5 stars, and tints the bar with the colour resource that comes with the rating.
     */
    private void ratingBar(RatingBar channelRatingbar, int ratingCount, int color) {
        channelRatingbar.setMax(5);
        channelRatingbar.setNumStars(5);
        channelRatingbar.setRating(ratingCount + 1);
        channelRatingbar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this, color)));
    }

    public class MyBaseAdapter extends BaseAdapter {
        private List<ScanResult> scanResult;

        MyBaseAdapter(List<ScanResult> scanResult) {
            this.scanResult = scanResult;
        }

        @Override
        public int getCount() {
            // The row count follows channelList at the time it is read, so after a band switch and
            // notifyDataSetChanged the rows match the new band.
            return channelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from channelList and the scan results, so no item object or stable id
            // is provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are reused when convertView is given, so every text and rating below is
                // set again for each position.
                convertView = getLayoutInflater().inflate(R.layout.channel_rating_details, null);
            }
            int current = channelList.get(position).first;
            String current_ = String.valueOf(current);
            TextView channelNumber = (TextView) convertView.findViewById(R.id.channelNumber);
            channelNumber.setText(current_);

            TextView accessPointCount = (TextView) convertView.findViewById(R.id.accessPointCount);
            // Rates this row's channel against the scan results held by this adapter.
            ChannelRatingInfo infos = ChannelRatingInfo.getInfos(ChannelRatingActivity.this, scanResult, (channelList.get(position).second));
            String count = String.valueOf(infos.getCount());
            accessPointCount.setText(count);

            channelRatingbar = convertView.findViewById(R.id.channelRatingbar);

            ratingBar(channelRatingbar, infos.getRating(), infos.getColors());

            //找出最优信道（可能不止一个）
            if (position + 1 == channelList.size()) {
                lista.clear();
                //信道评分》=4的将列入推荐区
                for (int c = 0; c < channelList.size(); c++) {
                    int ch = channelList.get(c).first;
                    ChannelRatingInfo ci = ChannelRatingInfo.getInfos(ChannelRatingActivity.this, scanResult, (channelList.get(c).second));
                    // Only channels with at least 4 stars, the same rating-plus-one used for the
                    // bar, qualify as recommended.
                    if (ci.getRating() + 1 >= 4) {
                        ArrayList<Integer> ii = new ArrayList<>();
                        ii.add(ch);
                        ii.add(ci.getRating() + 1);
                        ii.add(ci.getCount());
                        lista.add(ii);
                    }
                }
                for (int c = 0; c < lista.size(); c++) {
                }
                // No qualifying channel shows the "no optimal channel" text in red; a single one
                // shows its number in green.
                if (lista.size() == 0) {
                    bestchannel_tv.setText(getString(R.string.no_optimal_channel));
                    bestchannel_tv.setTextColor(Color.RED);
                } else if (lista.size() == 1) {
                    String c = String.valueOf(lista.get(0).get(0));
                    bestchannel_tv.setText(c);
                    bestchannel_tv.setTextColor(Color.GREEN);
                } else if (lista.size() > 1) {
                    //第一轮，按评分排序
                    for (int a = 0; a < lista.size(); a++) {
                        for (int b = 0; b < lista.size() - 1; b++) {
                            ArrayList<Integer> ca = lista.get(a);
                            ArrayList<Integer> cb = lista.get(b);
                            if (ca.get(1) > cb.get(1)) {
                                //交换
                                ArrayList<Integer> tv = lista.get(a);
                                lista.set(a, lista.get(b));
                                lista.set(b, tv);
                            }
                        }
                    }
                    //第二轮，评分相同时按热点数排序
                    for (int a = 0; a < lista.size(); a++) {
                        for (int b = 0; b < lista.size() - 1; b++) {
                            ArrayList<Integer> ca = lista.get(a);
                            ArrayList<Integer> cb = lista.get(b);
                            if (ca.get(2) < cb.get(2) && ca.get(1) == cb.get(1)) {
                                //交换
                                ArrayList<Integer> tv = lista.get(a);
                                lista.set(a, lista.get(b));
                                lista.set(b, tv);
                            }
                        }
                    }
                    //第三轮，评分和热点数相同时按信道号排序
                    for (int a = 0; a < lista.size(); a++) {
                        for (int b = 0; b < lista.size() - 1; b++) {
                            ArrayList<Integer> ca = lista.get(a);
                            ArrayList<Integer> cb = lista.get(b);
                            if (ca.get(0) < cb.get(0) && ca.get(1) == cb.get(1) && ca.get(2) == cb.get(2)) {
                                //交换
                                ArrayList<Integer> tv = lista.get(a);
                                lista.set(a, lista.get(b));
                                lista.set(b, tv);
                            }
                        }
                    }
                    StringBuilder s = new StringBuilder();
                    String _c;
                    // Joins the channel numbers with ", ", adding the separator only before the
                    // second and later numbers.
                    for (int c = 0; c < lista.size(); c++) {
                        if (s.length() > 0){
                            s.append(", ");
                        }
                        s.append(lista.get(c).get(0));
                    }
                    _c = s.toString();
                    bestchannel_tv.setText(_c);
                    bestchannel_tv.setTextColor(Color.GREEN);
                }
                // Cleared so the next time the last row is built, the list starts from empty.
                lista.clear();
            }
            return convertView;
        }
    }

    public int Dp2Px(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 20 dp at density
        // 1.5 gives 30.5, which becomes 30 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Sets the list height to the number of rows times (20 dp plus the divider height) without
     * measuring the rows. For example, 13 rows at density 2 with a 1 px divider gives 13 × 41 =
     * 533 px.
     */
    public void setHegiht(ListView lv_data) {
        if (lv_data == null) return;
        ListAdapter adapter = lv_data.getAdapter();
        // Nothing is resized before the first scan sets an adapter.
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            totalHeight += Dp2Px(20) + lv_data.getDividerHeight();
        }
        ViewGroup.LayoutParams params = lv_data.getLayoutParams();
        params.height = totalHeight;
        lv_data.setLayoutParams(params);
    }
}
