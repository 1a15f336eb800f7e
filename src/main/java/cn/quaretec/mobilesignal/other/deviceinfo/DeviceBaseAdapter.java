/*
 * Shared base for the device info list adapters: it holds the current name/value list and reports
 * its size, and each subclass builds and binds the row views.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息列表适配器的基类：保存 (名称, 值) 列表，updateData 后刷新
 */
public abstract class DeviceBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<Pair<String, String>> data = new ArrayList<>();

    public DeviceBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; the list must not be null
     * because getItemCount calls size on it.
     */
    public void updateData(List<Pair<String, String>> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
