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
 * 在地图上点选模拟位置：点击地图放置标记，确定后把 WGS84 经纬度和地址返回给 MockLocationMain
 * （extras: latitude、longitude、address，均为字符串）
 */
public class MapMockActivity extends AppCompatActivity {
    private static final String TAG = "MapMockActivity";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    private LatLng mCurrentPt = null;//选中的点（bd09ll）
    private TextView select_point_tv;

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
                addMark(mapPoi.getPosition());
            }
        });

        TextView confirm_tv = findViewById(R.id.confirm_point_tv);
        confirm_tv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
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
        mCurrentPt = latLng;
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bdMarkerIcon));
        double[] wgs = bd09ToWgs84(latLng.latitude, latLng.longitude);
        select_point_tv.setText(String.format(Locale.US, "%.6f , %.6f", wgs[0], wgs[1]));
    }

    // 转成 WGS84（GPS 测试 provider 用的坐标），在后台查地址后返回
    private void returnPoint(final LatLng latLng) {
        final double[] wgs = bd09ToWgs84(latLng.latitude, latLng.longitude);
        new Thread() {
            @Override
            public void run() {
                String address = "";
                try {
                    Geocoder geocoder = new Geocoder(MapMockActivity.this, Locale.getDefault());
                    List<Address> list = geocoder.getFromLocation(wgs[0], wgs[1], 1);
                    if (list != null && list.size() > 0 && list.get(0).getAddressLine(0) != null) {
                        address = list.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    Logger.i(TAG, "getFromLocation----" + e.toString());
                }
                final String address_str = address;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("latitude", String.format(Locale.US, "%.6f", wgs[0]));
                        intent.putExtra("longitude", String.format(Locale.US, "%.6f", wgs[1]));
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

    /*************************************************
     * 百度坐标(bd09ll) -> 火星坐标(gcj02) -> WGS84
     *************************************************/
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    static double[] bd09ToWgs84(double bdLat, double bdLng) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLng = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        // 国外不做火星坐标偏移
        if (gcjLng < 72.004 || gcjLng > 137.8347 || gcjLat < 0.8293 || gcjLat > 55.8271) {
            return new double[]{gcjLat, gcjLng};
        }
        double dLat = transformLat(gcjLng - 105.0, gcjLat - 35.0);
        double dLng = transformLng(gcjLng - 105.0, gcjLat - 35.0);
        double radLat = gcjLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{gcjLat - dLat, gcjLng - dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
