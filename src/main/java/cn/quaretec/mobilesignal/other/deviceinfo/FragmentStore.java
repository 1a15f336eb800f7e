/*
 * Shows device storage and RAM usage as two pie charts and two text lines, and refreshes the RAM
 * figures while the fragment is resumed. Each data method first captures the host activity, reads
 * sizes on a ThreadPoolUtils worker, then posts the chart or TextView update to the static
 * main-thread Handler. Which storage figures are used depends on the SDK level:
 * StorageStatsManager sizes on newer platforms, StatFs sizes for the external storage directory on
 * older ones. onResume starts a self-reposting task that redraws the RAM text and chart. onPause
 * and onDestroy remove that task.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.other.deviceinfo.utils.ThreadPoolUtils;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

public class FragmentStore extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "FragmentStore";
    private String mParam1;
    private String mParam2;
    /**
     * Root view inflated in onCreateView; the TextView and chart fields below are found inside it
     * and are null until then, so the data methods must run after those lookups.
     */
    private View view;
    private TextView freesize_tv,freesize_memory_tv,path_str;
    private PieChart chart,chart_memory;
    private Context context;
    /**
     * Set from requireActivity() at the start of each data method, before any background work, so
     * worker threads and later getString calls use an activity captured while the fragment was
     * attached.
     */
    private FragmentActivity hostActivity;
    /**
     * Static, so every instance of this fragment shares it; removeCallbacks in onPause and
     * onDestroy still removes only this instance's reFreshDataTask because that Runnable is a
     * per-instance field.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewGroup mExpressContainer;
    /**
     * Built in onCreateView and used in onResume and onDestroy; onResume calls loadAd on it
     * without a null check, relying on onCreateView having run first.
     */
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    public FragmentStore() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments Bundle; onCreate reads them back under the same keys.
     */
    public static FragmentStore newInstance(String param1, String param2) {
        FragmentStore fragment = new FragmentStore();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor rather than
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store, container, false);

        Logger.i(TAG,"start");
        freesize_tv=(TextView)view.findViewById(R.id.freesize_tv);
        freesize_memory_tv=(TextView)view.findViewById(R.id.freesize_memory_tv);
        path_str=(TextView)view.findViewById(R.id.path_str);

        // refreshData and setStoreInfo only start background work here; their views were found
        // just above, so the posted updates find non-null TextViews.
        refreshData();
        setStoreInfo();
        // Shows the external storage root path, the same directory the StatFs-based size methods
        // measure.
        String getExternalStorageDirectoryPath=Environment.getExternalStorageDirectory().getAbsolutePath();
        path_str.setText(getExternalStorageDirectoryPath);
        chart =(PieChart) view.findViewById(R.id.pie_chart_inflatorbigfile);
        // With percent values on, the chart turns the two byte counts into shares of their sum, so
        // the slices show free versus used percentages rather than raw bytes.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);

        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(true);
        // Called after chart is assigned, because the posted update writes to chart and builds a
        // PercentFormatter from it.
        setData();

        chart.animateY(1400, Easing.EaseInOutQuad);
        // 添加说明文字
        final Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        // Draws the legend over the chart area, at top-left in a vertical list, in white text.
        l.setDrawInside(true);
        l.setEnabled(true);

        l.setTextColor(Color.WHITE);

        l.setXEntrySpace(7f);
        l.setYEntrySpace(10f);
        l.setYOffset(10f);

        chart_memory =(PieChart) view.findViewById(R.id.pie_chart_memory);
        chart_memory.setUsePercentValues(true);
        chart_memory.getDescription().setEnabled(false);

        chart_memory.setDrawHoleEnabled(false);
        chart_memory.setDrawCenterText(true);
        // Same order rule as setData: chart_memory must already be assigned before the posted RAM
        // update runs.
        setDataMemory();


        chart_memory.animateY(1400, Easing.EaseInOutQuad);
        // 添加说明文字
        final Legend l_memory = chart_memory.getLegend();
        l_memory.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l_memory.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l_memory.setOrientation(Legend.LegendOrientation.VERTICAL);
        l_memory.setDrawInside(true);
        l_memory.setEnabled(true);


        l_memory.setTextColor(Color.WHITE);

        l_memory.setXEntrySpace(7f);
        l_memory.setYEntrySpace(10f);
        l_memory.setYOffset(10f);

        Logger.i(TAG,"end2");

        mExpressContainer= (ViewGroup)view.findViewById(R.id.express_container);
        // The container found just above receives the ad view; the meaning of the numeric argument
        // is defined by ShowFeedSelfOneAdBottom.
        mShowFeedSelfOneAdBottom=new ShowFeedSelfOneAdBottom(getActivity(),mExpressContainer,27);

        Logger.i(TAG,"End");
        return view;
    }

    /**
     * Builds the storage pie chart: the worker thread reads both StorageStatsManager and StatFs
     * sizes, and the main-thread post picks one pair by SDK level.
     */
    private void setData() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // method must be called while it is.
        hostActivity = requireActivity();
        ThreadPoolUtils.getInstance().execute(() -> {
            long systemAvailableSize=this.getSystemAvailableSize();
            long systemTotalSize=getSystemTotalSize();
            long sdAvailableSize=getSdAvailableSize();
            long sdTotalSize=getSdTotalSize();

            // Chart objects are only touched inside this post, on the main looper, never on the
            // worker thread.
            mainHandler.post(()->{

                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<Integer>();
                long availableSize=systemAvailableSize;
                long totalSize=systemTotalSize;
                // Below API 26 StorageStatsManager does not exist; the getSystem* calls then
                // return 0 through their catch blocks, so the StatFs figures for the external
                // storage directory are used instead.
                if(Build.VERSION.SDK_INT<26){
                    availableSize=sdAvailableSize;
                    totalSize=sdTotalSize;
                }
                // Entry order sets slice order: free first, then used computed as total minus
                // free; for total 64e9 and free 16e9 the slices are 16e9 and 48e9, drawn as 25%
                // and 75%.
                entries.add(new PieEntry(availableSize,hostActivity.getString(R.string.str_inflatorbigfile_free_store)));


                // Colors are matched to entries by index, so the first color paints the free slice
                // and the second the used slice.
                colors.add(Color.parseColor("#2dcc70"));
                //将已使用空间加到集合中
                entries.add(new PieEntry(totalSize-availableSize,hostActivity.getString(R.string.str_inflatorbigfile_used_store)));

                colors.add(Color.parseColor("#f1c40f"));

                PieDataSet dataSet = new PieDataSet(entries, "");

                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                // PercentFormatter is bound to this chart, so labels follow the percent values
                // enabled in onCreateView.
                data.setValueFormatter(new PercentFormatter(chart));
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                chart.setData(data);

                chart.invalidate();
            });

        });



    }

    /**
     * Fills freesize_tv with free, used and total storage strings; all six strings are computed on
     * the worker thread, and only the set chosen by SDK level is shown.
     */
    public void setStoreInfo(){
        hostActivity = requireActivity();
        ThreadPoolUtils.getInstance().execute(() -> {
            String SystemAvailableSize_unit=this.getSystemAvailableSize_unit();
            String systemUsedSize_unit=this.getSystemUsedSize_unit();
            String systemTotalSize_unit=this.getSystemTotalSize_unit();
            String SdAvaiableSize_unit=this.getSdAvaiableSize_unit();
            String sdUsedSize_unit=this.getSdUsedSize_unit();
            String sdTotalSize_unit=this.getSdTotalSize_unit();

            mainHandler.post(()->{
                // The threshold here is API 29, while setData switches at API 26, so on API 26 to
                // 28 the chart uses StorageStatsManager figures but this text uses the StatFs
                // strings.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    freesize_tv.setText(hostActivity.getString(R.string.str_inflatorbigfile_free_store_sub)+SystemAvailableSize_unit+" | "+hostActivity.getString(R.string.str_inflatorbigfile_used_store_sub)+systemUsedSize_unit+" |  "+hostActivity.getString(R.string.str_inflatorbigfile_total_store_sub)+systemTotalSize_unit);
                }else{
                    freesize_tv.setText(hostActivity.getString(R.string.str_inflatorbigfile_free_store_sub)+SdAvaiableSize_unit+" | "+hostActivity.getString(R.string.str_inflatorbigfile_used_store_sub)+sdUsedSize_unit+" |  "+hostActivity.getString(R.string.str_inflatorbigfile_total_store_sub)+sdTotalSize_unit);

                }

            });

        });
    }
    @Override
    public void onPause() {
        Logger.i(TAG,"FragmentStore onPause()");
        // Stops the periodic RAM refresh while the fragment is not in the foreground; a worker job
        // already started may still post its update afterwards.
        mainHandler.removeCallbacks(reFreshDataTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // First tick after 2000 ms; the task then reposts itself every 3000 ms until removed.
        mainHandler.postDelayed(reFreshDataTask, 2000);
        mShowFeedSelfOneAdBottom.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed again here in case the task was re-posted after onPause.
        mainHandler.removeCallbacks(reFreshDataTask);
        if (mShowFeedSelfOneAdBottom != null) {
            mShowFeedSelfOneAdBottom.cancelRetry();
        }
    }

    /**
     * Builds the RAM pie chart from ActivityManager.MemoryInfo: free slice is availMem, used slice
     * is totalMem minus availMem.
     */
    private void setDataMemory() {
        hostActivity = requireActivity();
        ThreadPoolUtils.getInstance().execute(() -> {
            // Uses the hostActivity captured on the calling thread, since requireActivity is not
            // called from the worker.
            ActivityManager am = (ActivityManager) hostActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            long sysTotalSize = memoryInfo.totalMem;
            long sysRemSize = memoryInfo.availMem;

            mainHandler.post(()->{

                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<Integer>();
                // For totalMem 8e9 and availMem 3e9 the slices are 3e9 free and 5e9 used, shown as
                // 37.5% and 62.5%.
                entries.add(new PieEntry(sysRemSize,hostActivity.getString(R.string.str_inflatorbigfile_free_store)));


                colors.add(Color.parseColor("#2dcc70"));
                //将已使用空间加到集合中
                entries.add(new PieEntry(sysTotalSize-sysRemSize,hostActivity.getString(R.string.str_inflatorbigfile_used_store)));

                colors.add(Color.parseColor("#f1c40f"));

                PieDataSet dataSet = new PieDataSet(entries, "");

                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                // Formatter bound to chart_memory, not chart, so percentages come from this
                // chart's own data.
                data.setValueFormatter(new PercentFormatter(chart_memory));
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                chart_memory.setData(data);

                chart_memory.invalidate();
            });
        });



    }

    /**
     * Writes free, used and total RAM to freesize_memory_tv, each in two forms: formatSizeToG with
     * two decimals and formatSizeToM as a whole number in parentheses, e.g. 3.50GB(3500MB).
     */
    protected void refreshData(){
        hostActivity = requireActivity();
        ThreadPoolUtils.getInstance().execute(() -> {
            ActivityManager am = (ActivityManager) hostActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            long sysTotalSize = memoryInfo.totalMem;
            long sysRemSize = memoryInfo.availMem;
            // Used RAM is derived as total minus available; MemoryInfo gives no used figure
            // directly.
            long sysUseSzie = sysTotalSize - sysRemSize;
            String strMemoryTotal = this.formatSizeToG(sysTotalSize);
            String strMemoryUse = this.formatSizeToG(sysUseSzie);
            String strMemoryRem = this.formatSizeToG(sysRemSize);

            //这个对应的Mb
            String strMemoryTotalM = this.formatSizeToM(sysTotalSize);
            String strMemoryUseM = this.formatSizeToM(sysUseSzie);
            String strMemoryRemM = this.formatSizeToM(sysRemSize);

            // Also driven by reFreshDataTask, so each tick replaces the whole text rather than
            // appending to it.
            mainHandler.post(()->{

                this.freesize_memory_tv.setText(hostActivity.getString(R.string.str_inflatorbigfile_free_store_sub)+strMemoryRem+"("+strMemoryRemM+")"+" | "+hostActivity.getString(R.string.str_inflatorbigfile_used_store_sub)+strMemoryUse+"("+strMemoryUseM+")"+"\n"+hostActivity.getString(R.string.str_inflatorbigfile_total_store_sub)+strMemoryTotal+"("+strMemoryTotalM+")");

            });

        });
    }
    /**
     * Divides by 1000 per step up to GB and prints two decimals; e.g. 1,500,000 bytes gives 1500
     * then 1.5, so "1.50MB". Values of 1000 GB or more stay in GB, e.g. "2000.00GB".
     */
    private String formatSizeToG(long size){

        DecimalFormat dfFormat = new DecimalFormat("0.00");
        double kiloByte = size;
        String strEndSzie;
        // Each nested test only runs after a division, so the unit suffix always matches the
        // number of divisions made.
        if (kiloByte >= 1000) {
            kiloByte = kiloByte / 1000;
            if(kiloByte>=1000){
                kiloByte = kiloByte / 1000;
                if(kiloByte>=1000){
                   kiloByte = kiloByte / 1000;
                   strEndSzie="GB";
                }else {
                    strEndSzie="MB";
                }
            }else{
                strEndSzie="KB";
            }

        } else {
            strEndSzie="B";
        }

        return  dfFormat.format(kiloByte)+strEndSzie;
    }
    /**
     * Integer version stopping at MB: division truncates, so 3,500,000,000 gives 3500000 then 3500
     * and returns "3500MB", and 999,999 gives "999KB".
     */
    private String formatSizeToM(long size){
        String strEndSzie;
        if (size >= 1000) {
            size = size / 1000;
            if(size>=1000){
                size = size / 1000;
                strEndSzie="MB";
            }else{
                strEndSzie="KB";
            }

        } else {
            strEndSzie="B";
        }

        // Returns size after the divisions above, not the original argument, because the parameter
        // itself is reassigned.
        return size+strEndSzie;
    }

    /**
     * Total bytes of the default storage volume from StorageStatsManager; any of the caught errors
     * leaves the result at 0.
     */
    public long getSystemTotalSize(){
        long lTotalSize=0;
        try {
            UUID uuid = StorageManager.UUID_DEFAULT;
            StorageStatsManager stats= (StorageStatsManager) hostActivity.getSystemService(StorageStatsManager.class);
            lTotalSize=stats.getTotalBytes(uuid);

        }catch (NoSuchFieldError e){
            // NoSuchFieldError and NoClassDefFoundError are thrown when
            // StorageManager.UUID_DEFAULT or StorageStatsManager is missing on the running
            // platform; NullPointerException covers a null hostActivity or service.
            e.printStackTrace();

        } catch (NoClassDefFoundError e){
            e.printStackTrace();

        } catch (NullPointerException e){
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return lTotalSize;
    }
    /**
     * Same source as getSystemTotalSize but formatted with decimal steps of 1000; 128,000,000,000
     * bytes passes the B, KB and MB tests and reaches the GB branch with 128.0 before "GB" is
     * appended.
     */
    public String getSystemTotalSize_unit(){
        // On any caught error this initial text is what gets displayed.
        String strTotalSize="null";
        long lTotalSize=0;
        try {
            UUID uuid = StorageManager.UUID_DEFAULT;
            StorageStatsManager stats= (StorageStatsManager) hostActivity.getSystemService(StorageStatsManager.class);
            lTotalSize=stats.getTotalBytes(uuid);
            // The tests use integer division, while the formatted values use double division, so
            // the displayed number keeps a fractional part.
            if(lTotalSize<1000){
                strTotalSize=lTotalSize+"B";

            }else if((lTotalSize/1000)<1000){
                strTotalSize= Utils.formatDouble(1,(lTotalSize /(double) 1000))+"KB";
            }else if(((lTotalSize/1000)/1000)<1000){
                strTotalSize= Utils.formatDouble(1,(lTotalSize /(double) 1000 / 1000))+"MB";
            }else{
                strTotalSize= Utils.formatDouble(1,(lTotalSize /(double) 1000 / 1000 / 1000))+"GB";
            }

        }catch (NoSuchFieldError e){
            e.printStackTrace();

        } catch (NoClassDefFoundError e){
            e.printStackTrace();

        } catch (NullPointerException e){
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return strTotalSize;
    }
    /**
     * Used storage is total minus free on the default volume, using the same 1000-based units and
     * the same "null" result on failure.
     */
    public String getSystemUsedSize_unit(){
        String strUsedSize="null";
        long lUsedSize=0;

        try {

            UUID uuid = StorageManager.UUID_DEFAULT;
            StorageStatsManager stats= (StorageStatsManager) hostActivity.getSystemService(StorageStatsManager.class);
            lUsedSize = stats.getTotalBytes(uuid) - stats.getFreeBytes(uuid);

            if(lUsedSize<1000){
                strUsedSize=lUsedSize+"B";

            }else if((lUsedSize/1000)<1000){
                strUsedSize=Utils.formatDouble(1,(lUsedSize /(double) 1000))+"KB";
            }else if(((lUsedSize/1000)/1000)<1000){
                strUsedSize=Utils.formatDouble(1,(lUsedSize /(double) 1000 / 1000))+"MB";
            }else{
                strUsedSize=Utils.formatDouble(1,(lUsedSize /(double) 1000 / 1000 / 1000))+"GB";
            }


        }catch (NoSuchFieldError e){
            e.printStackTrace();

        } catch (NoClassDefFoundError e){
            e.printStackTrace();

        } catch (NullPointerException e){
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }


        return strUsedSize;

    }
    /**
     * Free bytes of the default volume; returns 0 on any caught error, which setData treats like
     * any other size.
     */
    public long getSystemAvailableSize(){
        long lAvailableSize=0;

        try {

            UUID uuid = StorageManager.UUID_DEFAULT;
            StorageStatsManager stats= (StorageStatsManager) hostActivity.getSystemService(StorageStatsManager.class);
            lAvailableSize=stats.getFreeBytes(uuid);

        }catch (NoSuchFieldError e){
            e.printStackTrace();

        } catch (NoClassDefFoundError e){
            e.printStackTrace();

        } catch (NullPointerException e){
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return lAvailableSize;
    }
    /**
     * Free bytes of the default volume, formatted in 1000-based steps like
     * getSystemTotalSize_unit.
     */
    public String getSystemAvailableSize_unit(){
        String strAvailableSize="null";
        long lAvailableSize=0;

        try {

            UUID uuid = StorageManager.UUID_DEFAULT;
            StorageStatsManager stats= (StorageStatsManager) hostActivity.getSystemService(StorageStatsManager.class);
            lAvailableSize=stats.getFreeBytes(uuid);

            if(lAvailableSize<1000){
                strAvailableSize=lAvailableSize+"B";

            }else if((lAvailableSize/1000)<1000){
                strAvailableSize= Utils.formatDouble(1,(lAvailableSize /(double) 1000))+"KB";
            }else if(((lAvailableSize/1000)/1000)<1000){
                strAvailableSize= Utils.formatDouble(1,(lAvailableSize /(double) 1000 / 1000))+"MB";
            }else{
                strAvailableSize= Utils.formatDouble(1,(lAvailableSize /(double) 1000 / 1000 / 1000))+"GB";

            }


        }catch (NoSuchFieldError e){
            e.printStackTrace();

        } catch (NoClassDefFoundError e){
            e.printStackTrace();

        } catch (NullPointerException e){
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return strAvailableSize;
    }

    /**
     * Total size of the external storage directory's filesystem as block size times block count;
     * used by setData below API 26.
     */
    public long getSdTotalSize() {

        File fFile = Environment.getExternalStorageDirectory();
        StatFs fsData = new StatFs(fFile.getPath());

        long blockSize = fsData.getBlockSizeLong();

        long totalBlocks = fsData.getBlockCountLong();

        return blockSize * totalBlocks;

    }

    /**
     * Formats the StatFs total in 1024-based steps, unlike the 1000-based system methods;
     * 2,147,483,648 bytes gives 2048 MB at the MB test, so it reaches the GB branch with 2.0.
     */
    public String getSdTotalSize_unit() {
        String strSize="";
        File fFile = Environment.getExternalStorageDirectory();
        StatFs fsData = new StatFs(fFile.getPath());

        long blockSize = fsData.getBlockSizeLong();

        long totalBlocks = fsData.getBlockCountLong();


        long lAvailableSize =  blockSize * totalBlocks;
        // Despite its name, lAvailableSize here holds the total size computed just above.
        if(lAvailableSize<1024){
            strSize= lAvailableSize+"B";
        }else if((lAvailableSize/1024)<1024){
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0))+"KB";
        }else if((lAvailableSize/1024/1024)<1024){
            strSize= Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0))+"MB";
        }else{
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0/1024.0))+"GB";
        }
        return strSize;

    }
    /**
     * Used size is total blocks minus available blocks, each multiplied by block size, in the same
     * 1024-based units.
     */
    public String getSdUsedSize_unit(){
        String strSize="";
        File fFile = Environment.getExternalStorageDirectory();
        StatFs fsData = new StatFs(fFile.getPath());

        long blockSize = fsData.getBlockSizeLong();

        long totalBlocks = fsData.getBlockCountLong();
        long availableBlocks=fsData.getAvailableBlocksLong();


        // Counts only blocks available to apps as free, so blocks reserved by the filesystem
        // appear in the used figure.
        long lAvailableSize =  totalBlocks*blockSize-availableBlocks*blockSize;
        if(lAvailableSize<1024){
            strSize= lAvailableSize+"B";
        }else if((lAvailableSize/1024)<1024){
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0))+"KB";
        }else if((lAvailableSize/1024/1024)<1024){
            strSize= Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0))+"MB";
        }else{
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0/1024.0))+"GB";
        }
        return strSize;
    }

    /**
     * Bytes available to apps on the external storage directory's filesystem; paired with
     * getSdTotalSize in setData below API 26.
     */
    public long getSdAvailableSize() {

        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();

        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * 1024-based text form of getSdAvailableSize; the "null" initial value is always overwritten
     * because one branch always runs.
     */
    public String getSdAvaiableSize_unit(){
        String strSize="null";
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();

        long availableBlocks = stat.getAvailableBlocksLong();


        long lAvailableSize =  blockSize * availableBlocks;
        if(lAvailableSize<1024){
            strSize= lAvailableSize+"B";
        }else if((lAvailableSize/1024)<1024){
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0))+"KB";
        }else if((lAvailableSize/1024/1024)<1024){
            strSize= Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0))+"MB";
        }else{
            strSize=Utils.formatDouble(1,(lAvailableSize/1024.0/1024.0/1024.0))+"GB";
        }
        return strSize;
    }
    /**
     * Periodic RAM refresh, started by onResume and removed in onPause and onDestroy.
     */
    private Runnable reFreshDataTask = new Runnable() {
        @Override
        public void run() {
            // Reposts before doing the work, so the 3000 ms schedule continues even if a refresh
            // call throws after this line.
            mainHandler.postDelayed(this, 3000);
            // Each tick starts two background jobs, one for the RAM text and one for the RAM
            // chart; storage figures are not refreshed here.
            refreshData();
            setDataMemory();
            Logger.i(TAG,"reFreshDataTask-----");

        }
    };
}
