/*
 * Lets the user pick a point on a map and returns it as an activity result. Map taps and POI taps
 * both go to addMark, which keeps one marker and stores the point in mCurrentPt. Confirming with
 * no point shows a toast. Otherwise returnPoint looks up an address on a worker thread and then,
 * on the UI thread, sets the result and finishes. Lifecycle calls are forwarded to the MapView.
 */
package cn.quaretec.mobilesignal.map;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 在地图上点选模拟位置：点击地图放置标记，确定后把所点的经纬度和地址返回给 MockLocationMain
 * （extras: latitude、longitude、address，均为字符串）
 */
public class MapMockActivity extends AppCompatActivity {
    private static final String TAG = "MapMockActivity";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    private LatLng mCurrentPt = null;//选中的点
    private TextView select_point_tv;

    /**
     * One icon descriptor, created with the activity and shared by every marker it adds.
     */
    BitmapDescriptor bdMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_mock);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        select_point_tv = findViewById(R.id.select_point_tv);

        mMapView = findViewById(R.id.mvbaidu_mock);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                addMark(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // A tapped POI is treated like a plain map tap at the POI's position.
                addMark(mapPoi.getPosition());
            }
        });

        TextView confirm_tv = findViewById(R.id.confirm_point_tv);
        confirm_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // mCurrentPt is null until the first tap.
                if (mCurrentPt == null) {
                    Toast.makeText(MapMockActivity.this, getString(R.string.toast_map_mock_select_point), Toast.LENGTH_SHORT).show();
                    return;
                }
                returnPoint(mCurrentPt);
            }
        });
    }

    // 点击处放置标记
    private void addMark(LatLng latLng) {
        // Each new tap replaces the previous marker, so at most one marker is on the map.
        mCurrentPt = latLng;
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bdMarkerIcon));
        // Locale.US keeps the decimal point a period whatever the device language, e.g. 39.9087
        // shows as 39.908700.
        select_point_tv.setText(String.format(Locale.US, "%.6f , %.6f", latLng.latitude, latLng.longitude));
    }

    // 在后台查地址后返回所点的经纬度
    private void returnPoint(final LatLng latLng) {
        // The coordinates are copied into a final array so the anonymous thread can read them.
        final double[] pt = {latLng.latitude, latLng.longitude};
        // Geocoder.getFromLocation blocks while it looks the point up, so it runs off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                // Stays empty when the lookup throws, finds nothing, or the first address has no
                // first line; the point is returned in every case.
                String address = "";
                try {
                    Geocoder geocoder = new Geocoder(MapMockActivity.this, Locale.getDefault());
                    List<Address> list = geocoder.getFromLocation(pt[0], pt[1], 1);
                    if (list != null && list.size() > 0 && list.get(0).getAddressLine(0) != null) {
                        address = list.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    Logger.i(TAG, "getFromLocation----" + e.toString());
                }
                final String address_str = address;
                // setResult and finish run on the UI thread. Latitude and longitude go out as
                // six-decimal strings, not as doubles.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("latitude", String.format(Locale.US, "%.6f", pt[0]));
                        intent.putExtra("longitude", String.format(Locale.US, "%.6f", pt[1]));
                        intent.putExtra("address", address_str);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the map view's lifecycle in step with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
