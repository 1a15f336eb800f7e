/*
 * Shows device info as two-column rows. Each row is inflated from item_device_normal, and binding
 * copies a pair's first string into the key view and its second into the value view. The rows come
 * from the list that DeviceBaseAdapter.updateData last set.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.R;

/**
 * 设备信息列表：每行左边名称、右边值
 */
public class DeviceNormalAdapter extends DeviceBaseAdapter {

    public DeviceNormalAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params in the row XML are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_normal, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<String, String> pair = data.get(position);
        // This cast holds because onCreateViewHolder only ever creates NormalViewHolder.
        NormalViewHolder normalHolder = (NormalViewHolder) holder;
        normalHolder.tv_key.setText(pair.first);
        normalHolder.tv_value.setText(pair.second);
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tv_key;
        TextView tv_value;

        NormalViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so rebinding a recycled row does not repeat
            // findViewById.
            tv_key = itemView.findViewById(R.id.tv_device_key);
            tv_value = itemView.findViewById(R.id.tv_device_value);
        }
    }
}
