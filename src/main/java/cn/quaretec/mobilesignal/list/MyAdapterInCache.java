/*
 * Adapter that binds ItemBean rows from the caller's list to a row layout with a checkbox, name,
 * size and remaining-days text. getView reuses row views through a ViewHolder tag. Each checkbox
 * change writes back into its bean and reports it to the single optional listener set by the page.
 */
package cn.quaretec.mobilesignal.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;

import java.util.List;

/**
 * 缓存列表（应用内的测试数据）的适配器：文件名、大小、距自动清除的天数，多选状态下显示多选框
 */
public class MyAdapterInCache extends BaseAdapter {
    // 缓存数据保存满15天清除
    private static final int DAYS_CLEAR = 15;
    private List<ItemBean> mlist;
    private Context context;
    private OnShowItemClickListener onShowItemClickListener;

    public MyAdapterInCache(List<ItemBean> list, Context context) {
        this.mlist = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list reference is kept as passed, so changes the caller makes to it show up here
        // directly.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_mydata, null);
            holder = new ViewHolder();
            holder.cb = convertView.findViewById(R.id.mydata_item_cb);
            holder.name = convertView.findViewById(R.id.mydata_item_name_tv);
            holder.size = convertView.findViewById(R.id.mydata_item_size_tv);
            holder.info = convertView.findViewById(R.id.mydata_item_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ItemBean bean = mlist.get(position);
        holder.name.setText(bean.getMsg());
        holder.size.setText(bean.getSize());
        holder.info.setVisibility(View.VISIBLE);
        // Days left are 15 minus the days already kept, never below 0: 12 gives 3, and 20 gives 0.
        holder.info.setText(context.getString(R.string.cachelist_item_del_days_str,
                Math.max(DAYS_CLEAR - bean.getWarnDelDays(), 0)));
        // 多选状态下显示多选框
        if (bean.isShow()) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        // 先设监听再设状态：选中状态变化时通知页面更新选中列表
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setChecked(isChecked);
                if (onShowItemClickListener != null) {
                    onShowItemClickListener.onShowItemClick(bean);
                }
            }
        });
        holder.cb.setChecked(bean.isChecked());
        return convertView;
    }

    static class ViewHolder {
        CheckBox cb;
        TextView name;
        TextView size;
        TextView info;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(ItemBean bean);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
