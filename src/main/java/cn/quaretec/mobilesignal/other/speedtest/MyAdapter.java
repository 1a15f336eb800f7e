package cn.quaretec.mobilesignal.other.speedtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Utils;

import java.util.List;

/**
 * 测速记录列表的适配器：测速时间、类型、下载/上传平均速率(Mbps)，多选状态下显示多选框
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_speedtest, null);
            holder = new ViewHolder();
            holder.cb = convertView.findViewById(R.id.speedtest_item_cb);
            holder.time = convertView.findViewById(R.id.speedtest_item_time_tv);
            holder.type = convertView.findViewById(R.id.speedtest_item_type_tv);
            holder.download = convertView.findViewById(R.id.speedtest_item_download_tv);
            holder.upload = convertView.findViewById(R.id.speedtest_item_upload_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ItemBean bean = mlist.get(position);
        holder.time.setText(Utils.formatUTC(bean.getTimer(), "yyyy-MM-dd HH:mm:ss"));
        switch (bean.getTesttype()) {
            case 0:
                holder.type.setText(context.getString(R.string.dialog_option_speedtest_download));
                break;
            case 1:
                holder.type.setText(context.getString(R.string.dialog_option_speedtest_upload));
                break;
            case 2:
                holder.type.setText(context.getString(R.string.tv_dialog_option_speedtest_downlaodthenupload_str));
                break;
            case 3:
                holder.type.setText(context.getString(R.string.tv_dialog_option_speedtest_downlaodandupload_str));
                break;
        }
        holder.download.setText(context.getString(R.string.str_speedtest_download) + " "
                + (bean.getDl_rate() != null ? bean.getDl_rate() + " Mbps" : context.getString(R.string.tv_speedtest_no_data)));
        holder.upload.setText(context.getString(R.string.str_speedtest_upload) + " "
                + (bean.getUl_rate() != null ? bean.getUl_rate() + " Mbps" : context.getString(R.string.tv_speedtest_no_data)));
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
        TextView time;
        TextView type;
        TextView download;
        TextView upload;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(ItemBean bean);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
