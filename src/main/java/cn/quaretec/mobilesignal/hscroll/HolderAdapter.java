/*
 * Binds a list of Data rows to a ListView, one row per item, each row holding its own
 * MyHScrollView. When a row is first inflated, a listener is added to the header's scroll view
 * that smooth-scrolls that row to the header's offset, so inflated rows follow the header
 * sideways. Recycled rows reuse their ViewHolder and listener and only rebind texts. For large
 * lists the host is told, through OnViewDataListAd, when a row near the end of the initial list is
 * drawn.
 */
package cn.quaretec.mobilesignal.hscroll;

import android.content.Context;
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

/**
 * 网络数据表（ViewData）的适配器：每行一个横向滚动视图，跟随表头一起滚动
 */
public class HolderAdapter extends BaseAdapter {
    private static final String TAG = "HolderAdapter";
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so getCount reflects later changes to the caller's list.
     */
    private List<Data> currentData;
    private int id_row_layout;
    private LinearLayout mHead;
    /**
     * Size at construction only; the near-end trigger keeps using it even if the list grows later.
     */
    private int mCountList;
    /**
     * Optional; when null the near-end notice is skipped.
     */
    private OnViewDataListAd mOnViewDataListAd;

    public void setOnViewDataListAd(OnViewDataListAd mOnViewDataListAd) {
        this.mOnViewDataListAd = mOnViewDataListAd;
    }

    public interface OnViewDataListAd {
        void onGetListCount(int countList);
    }

    public HolderAdapter(Context context, int id_row_layout,
                         List<Data> items, LinearLayout head) {
        super();
        Logger.i("HolderAdapter.HolderAdapter", " 初始化");
        this.id_row_layout = id_row_layout;
        mInflater = LayoutInflater.from(context);
        currentData = items;
        mHead = head;
        // items must be non-null, since size() is called here.
        mCountList = items.size();
        Logger.i(TAG, ".HolderAdapter" + currentData.size());
    }

    @Override
    public int getCount() {
        return currentData.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed placeholders, so callers get no row data from them.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Near-end notice: with 50 initial items the notice fires when position 40 is drawn, passing
     * 40; lists of 40 or fewer never trigger it. It fires each time that position is drawn again,
     * for example after scrolling back.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 数据较多时，显示到初始列表倒数第10行时通知页面
        if (mCountList > 40 && position == mCountList - 10) {
            Logger.i(TAG, "数量大于10，发送====" + position);
            if (mOnViewDataListAd != null) {
                mOnViewDataListAd.onGetListCount(position);
            }
        }
        ViewHolder holder = null;
        if (view == null) {

            // Inflating with a null parent means the row root's own layout params are not applied.
            view = mInflater.inflate(id_row_layout, null);

            holder = new ViewHolder();
            MyHScrollView headSrcrollView = (MyHScrollView) view
                    .findViewById(R.id.horizontalScrollView1);
            holder.scrollView = headSrcrollView;

            holder.networktype = view.findViewById(R.id.viewdata_networktype);
            holder.timer = view.findViewById(R.id.viewdata_timer);
            holder.operator = view.findViewById(R.id.viewdata_operator);
            holder.signal = view.findViewById(R.id.viewdata_signal);
            holder.arfcn = view.findViewById(R.id.viewdata_arfcn);
            holder.band = view.findViewById(R.id.viewdata_band);
            holder.duplex = view.findViewById(R.id.viewdata_duplex);
            holder.pci = view.findViewById(R.id.viewdata_pci);
            holder.nci = view.findViewById(R.id.viewdata_nci);
            holder.eci = view.findViewById(R.id.viewdata_eci);
            holder.tac = view.findViewById(R.id.viewdata_tac);
            holder.bandwidth = view.findViewById(R.id.viewdata_bandwidth);
            holder.rsrq = view.findViewById(R.id.viewdata_rsrq);
            holder.sinr = view.findViewById(R.id.viewdata_sinr);
            holder.rssi = view.findViewById(R.id.viewdata_rssi);
            holder.rxlev = view.findViewById(R.id.viewdata_rxlev);
            holder.bsic = view.findViewById(R.id.viewdata_bsic);
            holder.cid = view.findViewById(R.id.viewdata_cid);
            holder.lac = view.findViewById(R.id.viewdata_lac);
            holder.psc = view.findViewById(R.id.viewdata_psc);
            holder.nid = view.findViewById(R.id.viewdata_nid);
            holder.bid = view.findViewById(R.id.viewdata_bid);
            holder.sid = view.findViewById(R.id.viewdata_sid);
            holder.cdmadbm = view.findViewById(R.id.viewdata_cdmadbm);
            holder.cdmaecio = view.findViewById(R.id.viewdata_cdmaecio);
            holder.evdodbm = view.findViewById(R.id.viewdata_evdodbm);
            holder.evdoecio = view.findViewById(R.id.viewdata_evdoecio);
            holder.evdosnr = view.findViewById(R.id.viewdata_evdosnr);

            // Only newly inflated rows register with the header, so the header gains one listener
            // per inflated row and recycling adds none.
            MyHScrollView head = (MyHScrollView) mHead
                    .findViewById(R.id.horizontalScrollView1);
            head.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                    headSrcrollView));
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();
        // Every text is rebound on each call, so recycled rows never keep another item's values.
        holder.networktype.setText(currentData.get(position).getViewdata_networktype());
        holder.timer.setText(currentData.get(position).getViewdata_timer());
        holder.operator.setText(currentData.get(position).getViewdata_operator());
        holder.signal.setText(currentData.get(position).getViewdata_signal());
        holder.arfcn.setText(currentData.get(position).getViewdata_arfcn());
        holder.band.setText(currentData.get(position).getViewdata_band());
        holder.duplex.setText(currentData.get(position).getViewdata_duplex());
        holder.pci.setText(currentData.get(position).getViewdata_pci());
        holder.nci.setText(currentData.get(position).getViewdata_nci());
        holder.eci.setText(currentData.get(position).getViewdata_eci());
        holder.tac.setText(currentData.get(position).getViewdata_tac());
        holder.bandwidth.setText(currentData.get(position).getViewdata_bandwidth());
        holder.rsrq.setText(currentData.get(position).getViewdata_rsrq());
        holder.sinr.setText(currentData.get(position).getViewdata_sinr());
        holder.rssi.setText(currentData.get(position).getViewdata_rssi());
        holder.rxlev.setText(currentData.get(position).getViewdata_rxlev());
        holder.bsic.setText(currentData.get(position).getViewdata_bsic());
        holder.cid.setText(currentData.get(position).getViewdata_cid());
        holder.lac.setText(currentData.get(position).getViewdata_lac());
        holder.psc.setText(currentData.get(position).getViewdata_psc());
        holder.nid.setText(currentData.get(position).getViewdata_nid());
        holder.bid.setText(currentData.get(position).getViewdata_bid());
        holder.sid.setText(currentData.get(position).getViewdata_sid());
        holder.cdmadbm.setText(currentData.get(position).getViewdata_cdmadbm());
        holder.cdmaecio.setText(currentData.get(position).getViewdata_cdmaecio());
        holder.evdodbm.setText(currentData.get(position).getViewdata_evdodbm());
        holder.evdoecio.setText(currentData.get(position).getViewdata_evdoecio());
        holder.evdosnr.setText(currentData.get(position).getViewdata_evdosnr());
        return view;
    }

    /**
     * Links one row's scroll view to the header: each header scroll change is forwarded to that
     * row.
     */
    class OnScrollChangedListenerImp implements
            MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Uses the header's new offsets l and t; smoothScrollTo animates rather than jumping.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    class ViewHolder {
        HorizontalScrollView scrollView;
        TextView networktype;
        TextView timer;
        TextView operator;
        TextView signal;
        TextView arfcn;
        TextView band;
        TextView duplex;
        TextView pci;
        TextView nci;
        TextView eci;
        TextView tac;
        TextView bandwidth;
        TextView rsrq;
        TextView sinr;
        TextView rssi;
        TextView rxlev;
        TextView bsic;
        TextView cid;
        TextView lac;
        TextView psc;
        TextView nid;
        TextView bid;
        TextView sid;
        TextView cdmadbm;
        TextView cdmaecio;
        TextView evdodbm;
        TextView evdoecio;
        TextView evdosnr;
    }
}
