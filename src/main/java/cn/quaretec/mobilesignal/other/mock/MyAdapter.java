package cn.quaretec.mobilesignal.other.mock;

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
 * 已保存的模拟位置列表的适配器：备注、经纬度，多选状态下显示多选框
 */
public class MyAdapter extends BaseAdapter {
    private List<ItemBean> mlist;
    private Context context;
    private OnShowItemClickListener onShowItemClickListener;

    public MyAdapter(List<ItemBean> list, Context context) {
        this.mlist = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_mockloc, null);
            holder = new ViewHolder();
            holder.cb = convertView.findViewById(R.id.mockloc_item_cb);
            holder.note = convertView.findViewById(R.id.mockloc_item_note_tv);
            holder.info = convertView.findViewById(R.id.mockloc_item_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ItemBean bean = mlist.get(position);
        holder.note.setText(bean.getMsg());
        holder.info.setText(bean.getInfo());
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
        TextView note;
        TextView info;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(ItemBean bean);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
