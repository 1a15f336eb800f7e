package cn.quaretec.mobilesignal.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.DatabaseHelper;
import cn.quaretec.mobilesignal.ViewData;
import cn.quaretec.mobilesignal.ViewReport;
import cn.quaretec.mobilesignal.list.NetWorkTrackBrowse;

@RunWith(RobolectricTestRunner.class)
public class SimExploreTest {
    Application app;
    static final long T0 = 1_700_000_000_000L;

    String known(String name) {
        String path = app.getFilesDir().getPath() + File.separator + Const.dBholder + File.separator + name;
        new File(path).getParentFile().mkdirs();
        SQLiteDatabase db = new DatabaseHelper(app, path).getWritableDatabase();
        Object[][] rows = {
                {"4G", "LTE", -85, 10, "1300", "3"}, {"4G", "LTE", -95, 5, "1300", "3"}, {"4G", "LTE", -105, 0, "1300", "3"},
                {"5G", "NR", -75, null, "504990", "41"}, {"5G", "NR", -110, null, "504990", "41"},
                {"OutOfService", "OutOfService", null, null, "OutOfService", null},
                {"4G", "LTE", -100, 8, "100", "1"}, {"4G", "LTE", -90, 9, "100", "1"}};
        for (int i = 0; i < rows.length; i++) {
            ContentValues v = new ContentValues();
            v.put("time", T0 + i * 1000L);
            v.put("netmode", (String) rows[i][0]);
            v.put("nettype", (String) rows[i][1]);
            if (rows[i][2] != null) { v.put("rsrp", (Integer) rows[i][2]); v.put("operator", "中国移动"); }
            if (rows[i][3] != null) v.put("sinr", (Integer) rows[i][3]);
            v.put("arfcn", (String) rows[i][4]);
            if (rows[i][5] != null) v.put("band", (String) rows[i][5]);
            db.insert("networkinfo", null, v);
        }
        db.close();
        return path;
    }

    @Test
    public void explore() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String path = known("CellInfo_known.db");
        Intent i = new Intent(app, ViewReport.class).putExtra("db_from", "db_from_history").putExtra("db_name", "CellInfo_known.db").putExtra("db_path", path);
        ViewReport r = Robolectric.buildActivity(ViewReport.class, i).setup().get();
        for (int k = 0; k < 3; k++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("=== report");
        print(r.getWindow().getDecorView());
        for (int id : new int[]{cn.quaretec.mobilesignal.R.id.lv_netmode_report, cn.quaretec.mobilesignal.R.id.lv_arfcn_report}) {
            ListView lv = r.findViewById(id);
            for (int k = 0; k < lv.getAdapter().getCount(); k++) System.out.println("item " + lv.getAdapter().getItem(k));
        }
        r.findViewById(cn.quaretec.mobilesignal.R.id.data_btn_iv).performClick();
        Intent d = shadowOf(r).getNextStartedActivity();
        System.out.println("data intent " + d + " " + d.getExtras());
        ViewData vd = Robolectric.buildActivity(ViewData.class, d).setup().get();
        for (int k = 0; k < 3; k++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("=== data");
        print(vd.getWindow().getDecorView());
        NetWorkTrackBrowse b = Robolectric.buildActivity(NetWorkTrackBrowse.class).setup().get();
        for (int k = 0; k < 3; k++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("=== browse");
        print(b.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView) System.out.println("  [" + (view.getId() == -1 ? "-" : view.getResources().getResourceEntryName(view.getId())) + "] " + ((TextView) view).getText() + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
