/*
 * Supplies rows of GpsData to an AdapterView, with each row's columns scrolling sideways in step
 * with a shared header. getView inflates the row layout only when no recycled view is passed in,
 * caches its views in a ViewHolder kept as the tag, and copies eighteen GpsData strings into them
 * on every call. Each newly inflated row adds a listener to the header's MyHScrollView, so header
 * scrolling is passed on to that row. addItem and cleanAll change the caller's list in place and
 * do not call notifyDataSetChanged, so the caller must.
 */
package cn.quaretec.mobilesignal.hscroll;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;

import java.util.List;

public class GpsHolderAdapter extends BaseAdapter {
    private static final String TAG = "GpsHolderAdapter";
    int[] colors = new int[] { Color.rgb(102, 102, 51),
            Color.rgb(153, 153, 51) };
    private LayoutInflater mInflater;
    private List<GpsData> currentData;
    private int id_row_layout;
    private LinearLayout mHead;
    /**
     * List size captured once in the constructor; addItem and cleanAll leave it alone. Example:
     * built with 50 items, the near-end callback fires at position 40, and still only there after
     * 20 more items are added.
     */
    private int mCountList;
    private OnViewDataListAd mOnViewDataListAd;

    public void setOnViewDataListAd(OnViewDataListAd mOnViewDataListAd) {
        this.mOnViewDataListAd = mOnViewDataListAd;
    }



    /**
     * Receives the position that triggered the near-end check. getView may redraw that row, so the
     * callback can arrive more than once for the same position.
     */
    public interface OnViewDataListAd {
        void onGetListCount(int countList);
    }

    /**
     * items must not be null, since its size is read at once. It is kept by reference, so later
     * changes to it change getCount.
     */
    public GpsHolderAdapter(Context context, int id_row_layout,
                            List<GpsData> items, LinearLayout head) {
        super();
        Logger.i("GpsHolderAdapter.HolderAdapter", " 初始化");
        this.id_row_layout = id_row_layout;
        mInflater = LayoutInflater.from(context);
        currentData = items;
        mHead = head;
        mCountList = items.size();
        Logger.i(TAG,".HolderAdapter" + currentData.size());
    }

    @Override
    public int getCount() {
        return currentData.size();
    }

    /**
     * Rows are not exposed through the adapter: getItem returns null and every id is 0, so callers
     * read rows from the list they passed in.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Appends to the shared list in order. That list must support add, so a fixed-size one such as
     * Arrays.asList throws UnsupportedOperationException here.
     */
    public void addItem(List<GpsData> items) {
        for (GpsData item : items) {
            currentData.add(item);
        }
    }

    /**
     * Empties the shared list so getCount becomes 0; mCountList keeps the old size.
     */
    public void cleanAll(){
        currentData.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // for long lists, notify the listener when the row 10 before the initial end is shown
        if (mCountList>40 && position == mCountList - 10){
            Logger.i(TAG, "数量大于10，发送===="+position);
            if (mOnViewDataListAd!=null){
                mOnViewDataListAd.onGetListCount(position);
            }
        }
        ViewHolder holder = null;
        // A null view means there is nothing to recycle, so the layout is inflated and its lookups
        // cached once; otherwise the holder is taken from the tag.
        if (view == null) {

            view = mInflater.inflate(id_row_layout, null);

            holder = new ViewHolder();
            MyHScrollView headSrcrollView = (MyHScrollView) view
                    .findViewById(R.id.horizontalScrollView2);
            holder.scrollView = headSrcrollView;

            holder.timer = view.findViewById(R.id.timer);
            holder.loctpye = view.findViewById(R.id.loctpye);
            holder.accuracy_h = view.findViewById(R.id.accuracy_h);
            holder.inusedinview = view.findViewById(R.id.inusedinview);
            holder.inused_cn0 = view.findViewById(R.id.inused_cn0);
            holder.inview_cn0 = view.findViewById(R.id.inview_cn0);
            holder.latitude = view.findViewById(R.id.latitude);
            holder.longitude = view.findViewById(R.id.longitude);
            holder.altitude = view.findViewById(R.id.altitude);
            holder.bearing = view.findViewById(R.id.bearing);
            holder.accuracy_v = view.findViewById(R.id.accuracy_v);
            holder.altitude_msl = view.findViewById(R.id.altitude_msl);
            holder.speed = view.findViewById(R.id.speed);
            holder.bearingaccuracy = view.findViewById(R.id.bearingaccuracy);
            holder.speedaccuracy = view.findViewById(R.id.speedaccuracy);
            holder.pdop = view.findViewById(R.id.pdop);
            holder.hdop = view.findViewById(R.id.hdop);
            holder.vdop = view.findViewById(R.id.vdop);

            // The header must contain a view with the same id as the row's scroll view. The
            // listener is added once per inflated row, so a recycled row keeps the one it already
            // has.
            MyHScrollView head = (MyHScrollView) mHead
                    .findViewById(R.id.horizontalScrollView2);
            head.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                    headSrcrollView));
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();
        // Binding runs for fresh and recycled views alike, so a reused view never keeps an earlier
        // row's text; position must be below currentData.size().
        holder.timer.setText(currentData.get(position).getTimer());
        holder.loctpye.setText(currentData.get(position).getLoctpye());
        holder.accuracy_h.setText(currentData.get(position).getAccuracy_h());
        holder.inusedinview.setText(currentData.get(position).getInusedinview());
        holder.inused_cn0.setText(currentData.get(position).getInused_cn0());
        holder.inview_cn0.setText(currentData.get(position).getInview_cn0());
        holder.latitude.setText(currentData.get(position).getLatitude());
        holder.longitude.setText(currentData.get(position).getLongitude());
        holder.altitude.setText(currentData.get(position).getAltitude());
        holder.bearing.setText(currentData.get(position).getBearing());
        holder.accuracy_v.setText(currentData.get(position).getAccuracy_v());
        holder.altitude_msl.setText(currentData.get(position).getAltitude_msl());
        holder.speed.setText(currentData.get(position).getSpeed());
        holder.bearingaccuracy.setText(currentData.get(position).getBearingaccuracy());
        holder.speedaccuracy.setText(currentData.get(position).getSpeedaccuracy());
        holder.pdop.setText(currentData.get(position).getPdop());
        holder.hdop.setText(currentData.get(position).getHdop());
        holder.vdop.setText(currentData.get(position).getVdop());
        return view;
    }

    /**
     * Moves its one row to the header's reported position by passing the first two arguments to
     * smoothScrollTo; oldl and oldt are ignored.
     */
    class OnScrollChangedListenerImp implements
            MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    class ViewHolder {
        HorizontalScrollView scrollView;
        TextView timer;
        TextView loctpye;
        TextView accuracy_h;
        TextView inusedinview;
        TextView inused_cn0;
        TextView inview_cn0;
        TextView latitude;
        TextView longitude;
        TextView altitude;
        TextView bearing;
        TextView accuracy_v;
        TextView altitude_msl;
        TextView speed;
        TextView bearingaccuracy;
        TextView speedaccuracy;
        TextView pdop;
        TextView hdop;
        TextView vdop;
    }
}
