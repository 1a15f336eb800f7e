/*
 * Lists the GPS recording database files kept in the app's private folder and lets the user open,
 * map, export, share, rename, copy out and delete them, with prompts to clear entries whose age
 * value is 15 or more. A refreshListTask scans the folder through getDataListNew on a worker
 * thread, filling dataList, which the adapter shows, plus delList and delImmedList for the old
 * entries; its onPostExecute then wires the list's click and long-click handlers. A long click
 * enters a multi-select mode tracked by isShow, with selectList kept in step and a bottom operate
 * bar added by showOpervate and removed by dismissOperate. Worker threads delete or copy files and
 * post message codes 2 to 5 to FHandler, which updates the lists on the main thread. A back press
 * first leaves select mode and only then may offer to clear old files.
 */
package cn.quaretec.mobilesignal.gpslist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ViewDataGPS;
import cn.quaretec.mobilesignal.ViewReportGPS;
import cn.quaretec.mobilesignal.ads.ifAllowAd;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowRewardInMenu;
import cn.quaretec.mobilesignal.ads.onAdFeedListener;
import cn.quaretec.mobilesignal.list.ItemBean;
import cn.quaretec.mobilesignal.list.MyAdapterInCache;
import cn.quaretec.mobilesignal.map.TrackerActivity;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.ShareUtils;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.fragmentback.BackHandlerHelper;
import cn.quaretec.mobilesignal.tools.fragmentback.FragmentBackHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The host activity must implement onAdFeedListener, or onAttach throws. The fragment also
 * registers itself as the adapter's checkbox listener, so onShowItemClick receives every checkbox
 * toggle.
 */
public class CacheListGPSFragment extends Fragment implements FragmentBackHandler, MyAdapterInCache.OnShowItemClickListener {
	private static final String TAG = "CacheListGPSFragment";
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final int CODE_REQUEST_PERMISSION_READWRITE = 5;
	private String mParam1;
	private String mParam2;

	private MyApplication myApp;
	private View view;
	private ListView cachelistview;
	private TextView emptyView;
	/**
	 * Backing list of the adapter. The same instance is handed to MyAdapterInCache, so clearing,
	 * adding or removing here and then calling notifyDataSetChanged is how the visible list
	 * changes.
	 */
	private List<ItemBean> dataList;
	/**
	 * Items currently checked in select mode. onShowItemClick and the select-all button add to it,
	 * and every exit from select mode clears it.
	 */
	private List<ItemBean> selectList;
	/**
	 * Items whose age value from the last scan is 15 or more. A non-empty list makes the back
	 * press offer to clear them.
	 */
	private List<ItemBean> delList;
	/**
	 * Filled with the same items as delList, at the same threshold. It drives the automatic
	 * deletion on the first load, which runs only when the preference flag set by the back-press
	 * prompt is true.
	 */
	private List<ItemBean> delImmedList;
	/**
	 * These four arrays run parallel to the sorted file array of the last scan and are rebuilt on
	 * each scan, so index i describes files[i].
	 */
	private int[] warndeltimers;
	private String[] names;
	private String[] paths;
	private String[] sizes;

	/**
	 * Private folder path that already ends with a separator, so a file name can be appended
	 * directly.
	 */
	private String dBPath;
	private String DATABASENAME;
	private MyAdapterInCache adapter;

	/**
	 * Created on the main thread in onCreateView, so messages that worker threads send to it are
	 * handled on the UI thread.
	 */
	private Handler showhandler;
	/**
	 * Static, so the select-mode flag is shared by every instance of this fragment class.
	 * onDestroy resets it so a new instance does not start in select mode.
	 */
	private static boolean isShow = false;
	/**
	 * Starts true and is set false after the first scan, so the automatic old-file deletion is
	 * considered only on this instance's first load, not on rescans after a rename or save.
	 */
	private boolean isFirstEnter = true;
	/**
	 * The folder object that getDataListNew scans twice, once to remove SQLite side files and once
	 * to build the list.
	 */
	private File eis;

	/**
	 * Assigned only in showOpervate, together with opreateView, so dismissOperate's null check on
	 * opreateView also guards this field.
	 */
	private LinearLayout rootView;// 全局变量，activ布局layout

	private LinearLayout opreateView;// 全局变量，底部操作view

	/**
	 * When false, a back press skips the clear prompt. The prompt's clear button sets it false
	 * before re-sending the back press, so the second pass goes to the default handling.
	 */
	boolean delpopup=true;

	/**
	 * Fields of the rename dialog. They are reassigned each time that dialog is built, so its OK
	 * handler reads the fields of the dialog that is showing.
	 */
	private EditText ed_dialogrename_timer;
	private EditText et_dialogrename_operator;
	private EditText et_dialogrename_city;
	private EditText et_dialogrename_loc;
	private EditText et_dialogrename_comment;

	private TextView tv_warn_dong;

	private onAdFeedListener mOnAdFeedListener;//广告之间的监听

	public CacheListGPSFragment() {
		// Required empty public constructor
	}
	/**
	 * Casts the host to onAdFeedListener. Attaching to any other host throws a RuntimeException,
	 * so onResume can rely on the listener being set.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof onAdFeedListener) {
			mOnAdFeedListener = (onAdFeedListener) context;
		}else{
			throw new RuntimeException(context.toString()+ " must implement onAdFeedListener");
		}
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment CacheListGPSFragment.
	 */
	public static CacheListGPSFragment newInstance(String param1, String param2) {
		CacheListGPSFragment fragment = new CacheListGPSFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Copies the two factory arguments into fields when arguments were supplied; without arguments
	 * both stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Builds the lists, folder path, adapter and handler, and sets up the warning banner. The list
	 * itself is filled later by the refreshListTask that onResume starts.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_cachelist_gps, container, false);
		cachelistview = (ListView) view.findViewById(R.id.cachelist_gps);
		emptyView = (TextView) view.findViewById(R.id.noListData_datalist_gps);
		// Whenever the adapter reports zero items, the ListView shows this TextView in its place.
		cachelistview.setEmptyView(emptyView);

		// The lists must exist before the adapter is created, because the adapter is handed
		// dataList itself.
		dataList = new ArrayList<ItemBean>();
		selectList = new ArrayList<ItemBean>();
		delList = new ArrayList<ItemBean>();
		delImmedList = new ArrayList<ItemBean>();

		// The path is the files directory, the folder name from Const.dBholderGps, and a trailing
		// separator, which is the same layout the menu actions rebuild when they open a file.
		dBPath = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps +File.separator;
		eis = new File(dBPath);
		myApp = (MyApplication) getActivity().getApplication();
		DATABASENAME = myApp.getDbNameGps();
		Logger.i(TAG, "getActivity() -----"+getActivity());
		adapter = new MyAdapterInCache(dataList, this.getActivity());
		// FHandler uses the no-argument Handler constructor, so it binds to the looper of this
		// main thread.
		showhandler = new FHandler(getActivity());

		tv_warn_dong=(TextView)view.findViewById(R.id.tv_warn_dong);
		// The preference defaults to true, so the banner shows until the user confirms closing it
		// through the link inside the text.
		boolean ifshowtext= (boolean) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGPSfragment_del_warn_text_ifshow_key", true);
		Logger.i(TAG,"ifshow_delwarntext-----"+ifshowtext);
		if (ifshowtext){
			tv_warn_dong.setVisibility(View.VISIBLE);
		}else{
			tv_warn_dong.setVisibility(View.GONE);
		}
		//设置警告文字部分可点击
		String tv_warn_str = getResources().getString(R.string.network_cachelist_warn_tv);
		String text_link_warn_str = getResources().getString(R.string.text_link_key9);
		//找到点击文字所在坐标下标值
		int position_link = tv_warn_str.indexOf(text_link_warn_str);
		SpannableString msp = new SpannableString(tv_warn_str);
		//设置点击字体颜色显示
		msp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), position_link, position_link + text_link_warn_str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		//设置部分文字点击事件
		ClickableSpan clickableSpanClose = new ClickableSpan() {
			// Tapping the link asks for confirmation. The positive button hides the banner and
			// stores false, so later onCreateView calls keep it hidden; the negative button only
			// closes the dialog.
			@Override
			public void onClick(View widget) {
				AlertDialog alertDialog3=new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.cachelist_dialog_title_warn_close_str))
						.setMessage(getString(R.string.cachelist_dialog_message_warn_close_str))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(getString(R.string.cachelist_dialog_warn_close_btn), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								tv_warn_dong.setVisibility(View.GONE);
								//保存偏好设置参数
								PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGPSfragment_del_warn_text_ifshow_key", false);
							}
						})
						.setNegativeButton(getString(R.string.cachelist_dialog_warn_close_back_btn), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
			//自定义点击下的文字效果
			@Override
			public void updateDrawState(TextPaint ds) {
				// The super call applies the default link styling, such as the underline, before
				// the text colour is replaced with colorPrimary.
				super.updateDrawState(ds);
				ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));//设置文件颜色
			}
		};
		msp.setSpan(clickableSpanClose, position_link, position_link + text_link_warn_str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span's
		// onClick would not fire.
		tv_warn_dong.setMovementMethod(LinkMovementMethod.getInstance());
		tv_warn_dong.setText(msp);

		return view;
	}

	/**
	 * If select mode is still on, for example when returning from another screen, the selection is
	 * reset without rescanning. Otherwise the list is cleared and rescanned.
	 */
	@Override
	public void onResume() {
		if (isShow) {
			selectList.clear();
			for (ItemBean s : dataList) {
				s.setChecked(false);
				s.setShow(false);
			}
			adapter.notifyDataSetChanged();
			isShow = false;// 将状态 重新 改变回来（非-操作 状态）
			cachelistview.setLongClickable(true);// 长按可以有效
			dismissOperate();// 长按完__操作栏取消、、、
		} else {
			dataList.clear();
			// execute runs onPreExecute at once on this thread, which detaches the adapter and
			// clears all four lists before the scan starts on a worker.
			new refreshListTask().execute("");
			adapter.notifyDataSetChanged();
		}
		//"显示Banner广告"
		if(mOnAdFeedListener!=null){
			mOnAdFeedListener.showAd(0);
		}
		super.onResume();
	}

	/**
	 * Repeats the select-mode reset so the static isShow flag is false when the fragment goes
	 * away.
	 */
	@Override
	public void onDestroy() {
		if (isShow) {
			selectList.clear();
			for (ItemBean gs : dataList) {
				gs.setChecked(false);
				gs.setShow(false);
			}
			adapter.notifyDataSetChanged();
			isShow = false;// 将状态 重新 改变回来（非-操作 状态）
			cachelistview.setLongClickable(true);// 长按可以有效
			dismissOperate();// 长按完__操作栏取消、、、
		}
		super.onDestroy();
	}

	/**
	 * Runs on the AsyncTask worker thread. The first pass deletes SQLite side files, except those
	 * that belong to the database being recorded. The second pass lists what remains, sorts it
	 * oldest first and walks it from newest to oldest, so dataList ends up newest first.
	 */
	private void getDataListNew() {

		// listFiles returns null when the folder is missing or cannot be read, so this method
		// expects the folder to exist.
		File[] gpsfiles = eis.listFiles();
		Logger.i(TAG, "eis--getPath--" + eis.getPath());
		Logger.i(TAG, "eis----" + eis.listFiles().length);
		// Holds the current database name only while recording, so the recording's own files can
		// be excluded from deletion and from the list; otherwise it is null.
		String rec = Boolean.TRUE.equals(myApp.getRecordingGps()) ? myApp.getDbNameGps() : null;
		for(int i=0;i<gpsfiles.length;i++) {
			File dbfile = gpsfiles[i];
			// The extension is the text after the last dot, in lower case. Example: "trip.DB-Wal"
			// gives "db-wal". A name without a dot gives the whole name, because lastIndexOf
			// returns -1 and the substring starts at 0.
			String postfixName = dbfile.getName().substring(dbfile.getName().lastIndexOf(".") + 1, dbfile.getName().length()).toLowerCase();//获取扩展名并且获取知道扩展名转换成小写
			// A file is deleted when its extension contains db-journal, db-wal or db-shm, unless
			// its name starts with the name of the recording in progress, whose side files SQLite
			// may still be using.
			if(!(rec != null && dbfile.getName().startsWith(rec))&&(postfixName.contains("db-journal")||postfixName.contains("db-wal")||postfixName.contains("db-shm"))){
				dbfile.delete();
			}
		}

		// The folder is listed again after the deletions, so the arrays are sized to the files
		// that remain.
		File[] files = eis.listFiles();
		names = new String[files.length];// 要加入[]才能对数组初始化！
		paths = new String[files.length];
		sizes = new String[files.length];
		warndeltimers = new int[files.length];
		// Sorts by last-modified time, oldest first. The comparator returns -1, 0 or 1 instead of
		// casting the long difference to int, which could overflow. Example: times 1000 and 2000
		// give -1, so the file from 1000 sorts first.
		Arrays.sort(files, new Comparator<File>() {

			@Override
			public int compare(File o1, File o2) {
				long day = o1.lastModified() - o2.lastModified();
				if (day > 0) {
					return 1;
				} else if (day == 0) {
					return 0;
				} else {
					return -1;
				}
			}
			@Override
			public boolean equals(Object obj) {
				return true;
			}
		});
		// One timestamp is taken for the whole scan, so every item's age is measured from the same
		// moment.
		long gettimelasttime=System.currentTimeMillis();
		// While recording, files whose names start with the active database name are skipped, and
		// their array slots stay null.
		if (myApp.getRecordingGps()){
			// The walk from the last index down to 0 reverses the oldest-first order. Example:
			// files modified at times 1, 2 and 3 sort as [1,2,3], and i = 2, 1, 0 adds them as 3,
			// 2, 1.
			for (int i = files.length-1; i > -1; i--) {
				Logger.i(TAG, files[i].getName());
				String fullName = files[i].getName();
				if (!(rec != null && fullName.startsWith(rec))){
					// The display name drops the extension. A name with no dot would make
					// substring(0, -1) throw, so every remaining file is expected to have a dot.
					names[i] = fullName.substring(0, fullName.lastIndexOf("."));
					paths[i] = files[i].getPath();
					sizes[i]=Utils.getAutoFileOrFilesSize(files[i].getPath());
					// The value from Utils.getWarnDelStr for now and the file's modification time
					// is the age that the threshold of 15 below is tested against.
					warndeltimers[i]= Utils.getWarnDelStr(gettimelasttime,files[i].lastModified());
					ItemBean itemBean = new ItemBean(names[i], paths[i], sizes[i], warndeltimers[i], false, false);
					dataList.add(itemBean);
					// Both lists receive the same item at the same threshold. delList feeds the
					// back-press prompt and delImmedList feeds the first-load automatic deletion.
					if (warndeltimers[i] >=15){
						delList.add(itemBean);
					}
					if (warndeltimers[i] >=15){
						delImmedList.add(itemBean);
					}
				}
			}
		}else {
			// With no recording in progress, every remaining file is listed.
			for (int i = files.length-1; i > -1; i--) {
				Logger.i(TAG, files[i].getName());
				String fullName = files[i].getName();
				names[i] = fullName.substring(0, fullName.lastIndexOf("."));
				paths[i] = files[i].getPath();
				sizes[i]=Utils.getAutoFileOrFilesSize(files[i].getPath());
				warndeltimers[i]= Utils.getWarnDelStr(gettimelasttime,files[i].lastModified());
				ItemBean itemBean = new ItemBean(names[i], paths[i], sizes[i], warndeltimers[i], false, false);
				dataList.add(itemBean);
				if (warndeltimers[i] >=15){
					delList.add(itemBean);
				}
				if (warndeltimers[i] >=15){
					delImmedList.add(itemBean);
				}
			}
		}

	}

	/**
	 * Called by the adapter when an item's checkbox changes. The contains checks keep selectList
	 * free of duplicates, for example when an item that select-all already added is checked again.
	 */
	@Override
	public void onShowItemClick(ItemBean bean) {
		// 处理每个item中checkBox的点击事件
		if (bean.isChecked()) {
			if (!selectList.contains(bean)) {
				selectList.add(bean);
			}
		} else if (!bean.isChecked()) {
			if (selectList.contains(bean)) {
				selectList.remove(bean);
			}
		}
	}

	/**
	 * Sets the exit animation and removes the bar from rootView. opreateView keeps its reference
	 * afterwards, so a later call reaches removeView again with a view that is no longer a child.
	 */
	private void dismissOperate(){
		if (opreateView != null) {
			Animation animationdown = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_out);
			opreateView.setAnimation(animationdown);
			rootView.removeView(opreateView);
		}
	}

	/**
	 * The long-click handler calls this only when not already in select mode. Each call inflates a
	 * new operate bar, appends it to rootView and wires its four buttons.
	 */
	private void showOpervate() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (LinearLayout) view.findViewById(R.id.menu_select_list_ll_gps);
		// Inflating with a null parent drops the layout params of the XML root, so addView gives
		// the bar default LinearLayout params.
		opreateView = (LinearLayout) inflater.inflate(R.layout.opreate_view, null);
		Animation animationup = AnimationUtils.loadAnimation(getActivity(), R.anim.operate_in);
		opreateView.setAnimation(animationup);// 初始化
		rootView.addView(opreateView);

		final TextView back = (TextView) opreateView.findViewById(R.id.operate_back);
		final TextView delete = (TextView) opreateView.findViewById(R.id.operate_delete);
		final TextView movetostore = (TextView) opreateView.findViewById(R.id.operate_movetostore);
		final TextView tvSelect = (TextView) opreateView.findViewById(R.id.operate_select);
		// The button's label also serves as its state: the "check all" text means the next tap
		// selects everything and the "inverse" text means it clears everything. It is reset to
		// "check all" each time the bar appears.
		tvSelect.setText(getString(R.string.list_operate_checkall_Str));
		// Performs the same exit from select mode as onBackPressed.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow) {
					selectList.clear();
					for (ItemBean s : dataList) {
						s.setChecked(false);
						s.setShow(false);
					}
					adapter.notifyDataSetChanged();
					isShow = false;// 将状态 重新 改变回来（非-操作 状态）
					cachelistview.setLongClickable(true);// 长按可以有效
					dismissOperate();// 长按完__操作栏取消、、、
				}
			}
		});
		tvSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Compares the label with the resource string to decide which way to toggle, then
				// switches the label to the other text.
				if(getString(R.string.list_operate_checkall_Str).equals(tvSelect.getText().toString())){
					for(ItemBean s : dataList){
						if(!s.isChecked()){
							s.setChecked(true);
							if(!selectList.contains(s)){
								selectList.add(s);

							}
						}
					}
					adapter.notifyDataSetChanged();
					tvSelect.setText(getString(R.string.list_operate_inverse_Str));
				}else if(getString(R.string.list_operate_inverse_Str).equals(tvSelect.getText().toString())){

					// Clears every check. Clearing selectList on each pass leaves the same result
					// as clearing it once.
					for(ItemBean s : dataList){
						s.setChecked(false);
						selectList.clear();
					}
					adapter.notifyDataSetChanged();
					tvSelect.setText(getString(R.string.list_operate_checkall_Str));
				}
			}
		});
		// Copies every selected file to shared storage, deletes each original whose copy
		// succeeded, and then leaves select mode.
		movetostore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectList != null && selectList.size() > 0) {
					//==---剩余copy次数判断---
					int level_ava = Utils.get_ava_level(getActivity());
					boolean user_bl = false;
					boolean bl_copy = false;
					// Sets bl_copy when the usage count stored under "key0011" reaches the limit
					// for the level: 15 at level 1, 3 at level 2, and no limit at any other level.
					// Example: level 2 with a count of 3 sets it; a count of 2 does not.
					switch (level_ava){
						case 0:
							bl_copy=false;
							break;
						case 1:
							if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0011", 0)>=15){
								bl_copy=true;
							}
							break;
						case 2:
							if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0011", 0)>=3){
								bl_copy=true;
							}
							break;
						default:
							bl_copy=false;
							break;
					}
					int level=Utils.get_ad_level(getActivity());
					//如果有广告特权 不显示广告
					if(bl_copy&&level!=0) {
						// The user is blocked only when the limit is reached and the ad level is
						// non-zero. A blocked user gets the VIP dialog instead of the copy.
						user_bl = true;
					}else{
						user_bl = false;
					}
					if (user_bl) {
						// The blocked dialog offers the Payfor screen, a back button, and a
						// neutral button that loads the ad request page.
						AlertDialog alertDialog3=new AlertDialog.Builder(getContext())
								.setTitle(getString(R.string.str_vip_banner_probation_end))
								.setMessage(getString(R.string.dialog_message_savedata_vip_str))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent payforintent = new Intent(getActivity(), Payfor.class);
										startActivity(payforintent);
									}
								})
								.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ShowAdRequestPage.load(getActivity());
									}
								})
								.show();
					}else{
						new AlertDialog.Builder(getActivity())
								.setTitle(getString(R.string.dialog_title_stored_str))
								.setMessage(getString(R.string.dialog_message_datalistcache_gps_str))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The application context is read on the main thread
										// before the worker starts, because getActivity() can
										// return null once the fragment is detached.
										final Context app = getActivity().getApplicationContext();
										new Thread(new Runnable() {
											@Override
											public void run() {
												for (int i = 0; i < selectList.size(); i++) {
													Uri uri_gps=null;
													// Below API 29 the target is a plain file URI under
													// Const.dbPathInStoreGPS. From 29 on, a MediaStore
													// entry is inserted under
													// Download/<holder>/<dBholderGps>/ and its URI is
													// used. Example: an item named "trip" becomes
													// "trip.db".
													if (Build.VERSION.SDK_INT < 29) {
														uri_gps = Uri.fromFile(new File(Const.dbPathInStoreGPS + selectList.get(i).getMsg() + ".db"));
													} else {
														ContentResolver contentResolver_gps = app.getContentResolver();
														ContentValues gps_cv = new ContentValues();
														gps_cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, selectList.get(i).getMsg() + ".db");
														gps_cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + Const.holder  + File.separator + Const.dBholderGps + File.separator);
														uri_gps = contentResolver_gps.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), gps_cv);
													}
													// The private copy is deleted only when copyFilesURL
													// reports success, so a file whose copy failed stays
													// in the private folder.
													boolean issucc = Utils.copyFilesURL(app, selectList.get(i).getPath(), uri_gps);
													if (issucc) {
														File file = new File(selectList.get(i).getPath());
														file.delete();
													}
												}
												//添加用户使用次数
												ToolsServer.addUseCount(app,"key0011");
												// The usage count above goes up once per batch, not
												// once per file. If the fragment was detached
												// meanwhile, the UI update is skipped and the next
												// onResume rescans.
												Activity activity = getActivity();
												if (activity != null) activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Removes every selected item from the view whether
														// or not its copy succeeded; any file left on disk
														// shows up again at the next scan.
														dataList.removeAll(selectList);
														adapter.notifyDataSetChanged();
														selectList.clear();
														if (isShow) {
															for (ItemBean s : dataList) {
																s.setChecked(false);
																s.setShow(false);
															}
															isShow = false;// 将状态 重新 改变回来（非-操作 状态）
															cachelistview.setLongClickable(true);// 长按可以有效
															dismissOperate();// 长按完__操作栏取消、、、
														}
														Toast.makeText(getActivity(), getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
													}
												});
											}
										}).start();
									}
								})
								.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// After confirmation, a worker deletes every selected file and posts code 3, so FHandler
		// updates the lists on the main thread.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectList != null && selectList.size() > 0) {
					new AlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.dialog_title_confirm_del_str))
							.setMessage((getString(R.string.dialog_message_datalistcache_if_del)))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									new Thread() {
										@Override
										public void run() {
											for (int i = 0; i < selectList.size(); i++) {
												File file = new File(selectList.get(i).getPath());
												file.delete();
											}
											// Message.obtain takes a message from the shared pool.
											// The "AA" payload is not read by case 3.
											Message mag = Message.obtain();
											mag.what = 3;
											mag.obj = "AA";
											showhandler.sendMessage(mag);
										}
									}.start();
								}
							}).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.toast_select_item_str), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * In select mode a back press only leaves that mode and is consumed by the final return true.
	 * Otherwise, if delpopup is set and delList has entries, the clear prompt consumes the press;
	 * in any other case the press goes to BackHandlerHelper.
	 */
	@Override
	public boolean onBackPressed() {
		if (isShow) {
			selectList.clear();
			for (ItemBean s : dataList) {
				s.setChecked(false);
				s.setShow(false);
			}
			adapter.notifyDataSetChanged();
			isShow = false;// 将状态 重新 改变回来（非-操作 状态）
			cachelistview.setLongClickable(true);// 长按可以有效
			dismissOperate();// 长按完__操作栏取消、、、
		} else {
			if (delpopup) {
				if (delList != null && delList.size() > 0) {
					// Storing true when the prompt is shown means that choosing to keep the files
					// leaves the flag true, so the next instance's first scan deletes the
					// delImmedList files automatically. Clearing them now makes FHandler case 4
					// store false, which turns that off.
					new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title_auto_clear_data_str))
							.setMessage(getString(R.string.dialog_message_auto_clear_data_str))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getString(R.string.dialog_btn_exist_clear_str), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The worker deletes the delList files and then posts code 4.
									// The worker starts before the re-sent back press, but nothing
									// here waits for the deletions to finish.
									new Thread() {
										@Override
										public void run() {
											for (int i = 0; i < delList.size(); i++) {
												File file = new File(delList.get(i).getPath());
												file.delete();
											}
											Message mag = Message.obtain();
											mag.what = 4;
											mag.obj = "AA";
											showhandler.sendMessage(mag);
										}
									}.start();
									// With delpopup false, the re-sent back press goes straight to
									// BackHandlerHelper, so the screen can close without showing
									// the prompt again.
									delpopup=false;
									getActivity().onBackPressed();

								}
							}).setNegativeButton(getString(R.string.dialog_btn_back_save_str), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
					//保存偏好设置参数 -记录用户已经弹出过一次列表警告列表提示
					PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key", true);
					return true;
				} else {
					return BackHandlerHelper.handleBackPress(this);// 调用父类__默认处理
				}
			} else {
				return BackHandlerHelper.handleBackPress(this);// 调用父类__默认处理
			}
		}

		return true;
	}


	/**
	 * Handles the worker threads' messages on the main thread. Code 2 removes one item, 3 removes
	 * the selection and leaves select mode, 4 finishes the back-press clear, and 5 finishes the
	 * first-load deletion.
	 */
	private class FHandler extends Handler {
		private WeakReference<Activity> reference;

		public FHandler(Activity activity) {
			reference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					// msg.obj holds the deleted ItemBean captured in the delete action, so
					// List.remove(Object) takes out that entry.
					dataList.remove(msg.obj);
					adapter.notifyDataSetChanged();
					Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					dataList.removeAll(selectList);
					adapter.notifyDataSetChanged();
					selectList.clear();
					if (isShow) {
						for (ItemBean s : dataList) {
							s.setChecked(false);
							s.setShow(false);
						}
						isShow = false;// 将状态 重新 改变回来（非-操作 状态）
						cachelistview.setLongClickable(true);// 长按可以有效
						dismissOperate();// 长按完__操作栏取消、、、
					}
					Toast.makeText(getContext(), getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
					break;
				case 4:
					// Clears delList and stores false, so the next first load does not delete
					// files automatically.
					delList.clear();
					//保存偏好设置参数 -记录用户已经弹出过一次列表警告列表提示
					PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key", false);
					break;
				case 5:
					// Takes the automatically deleted items out of both the visible list and
					// delList before emptying delImmedList itself.
					dataList.removeAll(delImmedList);
					delList.removeAll(delImmedList);
					delImmedList.clear();
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Rescans the folder. The work is done through side effects on the fragment's lists, and the
	 * returned list is empty and unused.
	 */
	public class refreshListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			// The adapter is detached while the lists are rebuilt on the worker and reattached in
			// onPostExecute.
			cachelistview.setAdapter(null);
			selectList.clear();
			dataList.clear();
			delList.clear();
			delImmedList.clear();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

			ArrayList<HashMap<String, String>> DetailsList = new ArrayList<HashMap<String, String>>();
			getDataListNew();
			return DetailsList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			//获取偏好设置参数 -记录用户已经弹出过一次列表警告列表提示
			boolean ifpoppu= (boolean)PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key", false);
			// Automatic deletion runs only when the back-press flag is true and this is the
			// instance's first scan. Example: the user saw the prompt and chose to keep the files,
			// so the flag is true; a fresh fragment then deletes the delImmedList files once.
			if(isFirstEnter&&ifpoppu){
				if (delImmedList != null && delImmedList.size() > 0) {
					new Thread() {
						@Override
						public void run() {
							//保存偏好设置参数 -记录用户已经弹出过一次列表警告列表提示
							PrefXML.putPref(getActivity(), "xml_bridge", "xml_bridge_cachelistGpsfragment_del_warn_ifpopup_key", false);
							// The flag is stored as false before deleting, so this deletion
							// happens once for each time the prompt set the flag.
							for (int i = 0; i < delImmedList.size(); i++) {
								File file = new File(delImmedList.get(i).getPath());
								file.delete();
							}
							Message mag = Message.obtain();
							mag.what = 5;
							mag.obj = "AA";
							showhandler.sendMessage(mag);
						}
					}.start();
				}
			}
			// Clearing this flag makes later rescans, such as those after a rename or save, skip
			// the automatic deletion.
			isFirstEnter = false;

			// The adapter is reattached and the click listeners are assigned again on every
			// rescan.
			cachelistview.setAdapter(adapter);
			adapter.setOnShowItemClickListener(CacheListGPSFragment.this); // 为内部适配器中的接口赋值，以便获取其中充斥的方法
			cachelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				// 长按列表
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0,View view, int position, long id) {
					// Returning false while already in select mode lets the tap be handled as a
					// normal click. Entering the mode returns true, so the long press is consumed.
					if (isShow) {
						return false;
					} else {
						isShow = true;// 进入 可以操作状态
						for (ItemBean s : dataList) {
							s.setShow(true);
						}
						adapter.notifyDataSetChanged();// 刷新
						showOpervate();// 长按进入 操作栏出现
						// Long clicks are switched off while in select mode and switched back on
						// by each exit path.
						cachelistview.setLongClickable(false);// 长按可以无效，- 避免同时 选择多个
						return true;
					}
				}
			});
			// 点击列表
			cachelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										int position, long arg3) {
					// In select mode, tapping a row toggles its checked flag.
					if (isShow) {
						ItemBean s = dataList.get(position);
						if (s.isChecked()) {
							s.setChecked(false);
						} else {
							s.setChecked(true);
						}
						adapter.notifyDataSetChanged();
					} else {
						File file = new File(dataList.get(position).getPath());
						String postfixName = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();//获取扩展名并且获取知道扩展名转换成小写
						// Only files whose extension is "db", in any letter case, open the action
						// menu. Example: "trip.csv" gives "csv" and shows the not-supported toast.
						if (!(postfixName.equals("db"))) {
							Toast.makeText(getActivity(), getString(R.string.toast_select_file_notsupport_str), Toast.LENGTH_LONG).show();
						} else {
							String dbName = file.getName();
							// The file name without its extension; the rename dialog places it in
							// its first field.
							final String nameAll = dbName.substring(0, dbName.lastIndexOf("."));
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(dbName.substring(0, dbName.lastIndexOf(".")));
							// The menu choices map by index: 0 report view, 1 track map, 2 data
							// view, 3 save to storage, 4 share the database, 5 share as CSV, 6
							// rename and 7 delete. This mapping depends on the order of the
							// ItemArrayInDataListCache array.
							builder.setItems(getResources().getStringArray(R.array.ItemArrayInDataListCache), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										// Rebuilds the path from the file name and the private
										// folder, which points at the same file that the scan
										// listed.
										String fullName = new File(dataList.get(position).getPath()).getName();
										String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + fullName;
										Intent toDataViewIntent = new Intent(getActivity(), ViewReportGPS.class);
										toDataViewIntent.putExtra("db_from", "db_from_history");//传递数据来源
										toDataViewIntent.putExtra("db_name", fullName);
										toDataViewIntent.putExtra("db_path", dbloacationPatch);
										startActivity(toDataViewIntent);
									}else if(which==1){
										// A stored map type of 0 shows a toast instead of the map.
										// The default of -1 and every other value open
										// TrackerActivity.
										int map_type= (int)PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_map_param", -1);
										if (map_type==0){
											Toast.makeText(getActivity(),getString(R.string.toast_no_track_map), Toast.LENGTH_LONG).show();
										}else{
											String fullName = new File(dataList.get(position).getPath()).getName();
											String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + fullName;
											Intent toDataViewIntent = new Intent(getActivity(), TrackerActivity.class);
											toDataViewIntent.putExtra("db_name", fullName);
											toDataViewIntent.putExtra("db_path", dbloacationPatch);
											toDataViewIntent.putExtra("map_open_type", 5);
											startActivity(toDataViewIntent);
										}
									} else if (which == 2) {
										String fullName = new File(dataList.get(position).getPath()).getName();
										String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + fullName;
										Intent toDataViewIntent = new Intent(getActivity(), ViewDataGPS.class);
										toDataViewIntent.putExtra("db_name", fullName);
										toDataViewIntent.putExtra("db_path", dbloacationPatch);
										startActivity(toDataViewIntent);
									} else if (which == 3) {

										//==---剩余copy次数判断---
										int level_ava = Utils.get_ava_level(getActivity());
										boolean user_bl = false;
										boolean bl_copy = false;
										// The same usage limit as the batch copy, counted under
										// "key0011": 15 at level 1, 3 at level 2, and blocked only
										// when the ad level is non-zero.
										switch (level_ava){
											case 0:
												bl_copy=false;
												break;
											case 1:
												if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0011", 0)>=15){
													bl_copy=true;
												}
												break;
											case 2:
												if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0011", 0)>=3){
													bl_copy=true;
												}
												break;
											default:
												bl_copy=false;
												break;
										}
										int level=Utils.get_ad_level(getActivity());
										//如果有广告特权 不显示广告
										if(bl_copy&&level!=0) {
											user_bl = true;
										}else{
											user_bl = false;
										}
										if (user_bl) {
											AlertDialog alertDialog3=new AlertDialog.Builder(getContext())
													.setTitle(getString(R.string.str_vip_banner_probation_end))
													.setMessage(getString(R.string.dialog_message_savedata_vip_str))
													.setIcon(android.R.drawable.ic_dialog_info)
													.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															Intent payforintent = new Intent(getActivity(), Payfor.class);
															startActivity(payforintent);
														}
													})
													.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														}
													})
													.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															ShowAdRequestPage.load(getActivity());
														}
													})
													.show();
										}else{
											new AlertDialog.Builder(getContext())
													.setTitle(getString(R.string.dialog_title_stored_str))
													.setMessage(getString(R.string.dialog_message_datalistcache_gps_str))
													.setIcon(android.R.drawable.ic_dialog_info)
													.setPositiveButton(getString(R.string.dialog_btn_datalistcache_save_str), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															final Context app = getActivity().getApplicationContext();
															// The item is captured on the main thread, so later
															// changes to dataList cannot change which entry the
															// worker copies.
															final ItemBean item = dataList.get(position);
															new Thread(new Runnable() {
																@Override
																public void run() {
																	Uri uri_gps=null;
																	if (Build.VERSION.SDK_INT < 29) {
																		uri_gps = Uri.fromFile(new File(Const.dbPathInStoreGPS + item.getMsg() + ".db"));
																	} else {
																		ContentResolver contentResolver_gps = app.getContentResolver();
																		ContentValues gps_cv = new ContentValues();
																		gps_cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, item.getMsg() + ".db");
																		gps_cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + Const.holder  + File.separator + Const.dBholderGps + File.separator);
																		uri_gps = contentResolver_gps.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), gps_cv);
																	}
																	boolean issucc = Utils.copyFilesURL(app, item.getPath(), uri_gps);
																	if (issucc) {
																		File file = new File(item.getPath());
																		file.delete();
																	}
																	//添加用户使用次数
																	ToolsServer.addUseCount(app,"key0011");
																	Activity activity = getActivity();
																	if (activity != null) activity.runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			// After a single save the whole folder is rescanned
																			// instead of one entry being removed.
																			dataList.clear();
																			new refreshListTask().execute("");
																			Toast.makeText(getContext(), getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
																		}
																	});
																}
															}).start();
														}
													}).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														}
													}).show();
										}
									}else if(which==4){
										// Sharing the raw database uses its own usage counter,
										// "key0012", with the same 15 and 3 limits.
										int level=Utils.get_ad_level(getActivity());

										//==---剩余copy次数判断---
										int level_ava = Utils.get_ava_level(getActivity());
										boolean user_bl = false;
										boolean bl_copy = false;
										switch (level_ava){
											case 0:
												bl_copy=false;
												break;
											case 1:
												if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0012", 0)>=15){
													bl_copy=true;
												}
												break;
											case 2:
												if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0012", 0)>=3){
													bl_copy=true;
												}
												break;
											default:
												bl_copy=false;
												break;
										}
										//如果有广告特权 不显示广告
										if(bl_copy&&level!=0) {
											user_bl = true;
										}else{
											user_bl = false;
										}
										if (user_bl) {
											AlertDialog alertDialog3=new AlertDialog.Builder(getContext())
													.setTitle(getString(R.string.str_vip_banner_probation_end))
													.setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
													.setIcon(android.R.drawable.ic_dialog_info)
													.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															Intent payforintent = new Intent(getActivity(), Payfor.class);
															startActivity(payforintent);
														}
													})
													.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														}
													})
													.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															ShowAdRequestPage.load(getActivity());
														}
													})
													.show();
										}else{
											String tip=getString(R.string.dialog_message_share_db_gps_str);
											//获取奖励广告是否显示开关
											int mshowFlag = (Integer) PrefXML.getPref(MyApplication.get(),"xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
											// True only when ifAllowAd reports 1 and the
											// reward-show flag is not 1. Example: values 1 and 0
											// give true and select the tip that mentions the ad;
											// the default flag of 1 gives false.
											boolean ifallRewardForOldUser = !(ifAllowAd.getValue(MyApplication.get()) != 1||mshowFlag==1);

											if (ifallRewardForOldUser) {
												tip=getString(R.string.dialog_message_share_db_gps_ad_str);
											}else{
												tip=getString(R.string.dialog_message_share_db_gps_str);
											}
											new AlertDialog.Builder(getContext())
													.setTitle(getString(R.string.sharedbtitle))
													.setMessage(tip)
													.setIcon(android.R.drawable.ic_dialog_info)
													.setPositiveButton(getString(R.string.dialog_confirm_btn_share), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															//播放视频激励广告>>>>>>>>>>
															ShowRewardInMenu.showAdStaticInShare(getActivity(),5 ,getString(R.string.toast_watch_ad_30s_str));
															String fullName = new File(dataList.get(position).getPath()).getName();
															String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps  + File.separator + fullName;
															Utils.shareFile(getActivity(), dbloacationPatch, getString(R.string.sharedbtitle));
															//添加用户使用次数
															ToolsServer.addUseCount(getContext(),"key0012");
														}
													}).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														}
													}).show();
										}
									}else if(which==5){
										int level=Utils.get_ad_level(getActivity());
										// The CSV dialog offers two radio buttons: GPS points,
										// counted under "key0013", and satellite data, counted
										// under "key0014". If neither is checked, OK does nothing.
										View mRankFromLayout =  getLayoutInflater().inflate(R.layout.dialogsharedatagpscsv, null);
										RadioButton rb_share_gps_via_csv=(RadioButton)mRankFromLayout.findViewById(R.id.rb_share_gps_via_csv);
										RadioButton rb_share_satellite_via_csv=(RadioButton)mRankFromLayout.findViewById(R.id.rb_share_satellite_via_csv);

										TextView tv_share_ad_dialog=(TextView)mRankFromLayout.findViewById(R.id.tv_share_ad_dialog);

										int mshowFlag = (Integer) PrefXML.getPref(MyApplication.get(),"xml_bridge", "xml_bridge_xmlchange_ad_reward_show_or_not", 1);
										boolean ifallRewardForOldUser = !(ifAllowAd.getValue(MyApplication.get()) != 1||mshowFlag==1);

										// The ad notice in the dialog is shown under the same
										// condition that selects the ad tip for database sharing.
										if (ifallRewardForOldUser) {
											tv_share_ad_dialog.setVisibility(View.VISIBLE);
										}else{
											tv_share_ad_dialog.setVisibility(View.GONE);
										}

										androidx.appcompat.app.AlertDialog.Builder alertBuilder = new  androidx.appcompat.app.AlertDialog.Builder(getContext());
										alertBuilder.setTitle(getString(R.string.dialog_popup_select_share_mothod)) ;
										alertBuilder.setIcon(android.R.drawable.ic_menu_share);
										alertBuilder.setView(mRankFromLayout);
										alertBuilder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok),  new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												String fullName = new File(dataList.get(position).getPath()).getName();
												String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator + fullName;

												// The path and name are passed to the CSV task,
												// which reads the database at that path and names
												// its output after the file.
												if (rb_share_gps_via_csv.isChecked()){
													//==---剩余copy次数判断---
													int level_ava = Utils.get_ava_level(getActivity());
													boolean user_bl = false;
													boolean bl_copy = false;
													switch (level_ava){
														case 0:
															bl_copy=false;
															break;
														case 1:
															if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0013", 0)>=15){
																bl_copy=true;
															}
															break;
														case 2:
															if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0013", 0)>=3){
																bl_copy=true;
															}
															break;
														default:
															bl_copy=false;
															break;
													}
													//如果有广告特权 不显示广告
													if(bl_copy&&level!=0) {
														user_bl = true;
													}else{
														user_bl = false;
													}
													if (user_bl) {
														AlertDialog alertDialog2 = new AlertDialog.Builder(getContext())
																.setTitle(getString(R.string.str_vip_banner_probation_end))
																.setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
																.setIcon(android.R.drawable.ic_dialog_info)
																.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		Intent payforintent = new Intent(getActivity(), Payfor.class);
																		startActivity(payforintent);
																	}
																})
																.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																	}
																})
																.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		ShowAdRequestPage.load(getActivity());
																	}
																})
																.show();
													}else{
														//播放视频激励广告>>>>>>>>>>
														ShowRewardInMenu.showAdStaticInShare(getActivity(),5 ,getString(R.string.toast_watch_ad_30s_str));
														// Converts the geopoint table to CSV in the
														// background and shares the result from
														// onPostExecute.
														new viewDataGPSToCVSTask().execute(dbloacationPatch, fullName);
														//添加用户使用次数
														ToolsServer.addUseCount(getContext(),"key0013");
													}
												}else if(rb_share_satellite_via_csv.isChecked()){
													//==---剩余copy次数判断---
													int level_ava = Utils.get_ava_level(getActivity());
													boolean user_bl = false;
													boolean bl_copy = false;
													switch (level_ava){
														case 0:
															bl_copy=false;
															break;
														case 1:
															if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0014", 0)>=15){
																bl_copy=true;
															}
															break;
														case 2:
															if ((Integer)PrefXML.getPref(getContext(),"isGooglePoint", "key0014", 0)>=3){
																bl_copy=true;
															}
															break;
														default:
															bl_copy=false;
															break;
													}
													//如果有广告特权 不显示广告
													if(bl_copy&&level!=0) {
														user_bl = true;
													}else{
														user_bl = false;
													}
													if (user_bl) {
														AlertDialog alertDialog2=new AlertDialog.Builder(getContext())
																.setTitle(getString(R.string.str_vip_banner_probation_end))
																.setMessage(getString(R.string.dialog_message_sharedbdata_vip_str))
																.setIcon(android.R.drawable.ic_dialog_info)
																.setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		Intent payforintent = new Intent(getActivity(), Payfor.class);
																		startActivity(payforintent);
																	}
																})
																.setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																	}
																})
																.setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		ShowAdRequestPage.load(getActivity());
																	}
																})
																.show();
													}else{
														//播放视频激励广告>>>>>>>>>>
														ShowRewardInMenu.showAdStaticInShare(getActivity(),5 ,getString(R.string.toast_watch_ad_30s_str));
														// Same flow as the GPS export, but reads the
														// satellite table.
														new viewDataSatelliteToCVSTask().execute(dbloacationPatch, fullName);
														//添加用户使用次数
														ToolsServer.addUseCount(getContext(),"key0014");
													}
												}
											}
										});
										alertBuilder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Toast.makeText(getContext(),getString(R.string.toast_dialog_cancel),Toast.LENGTH_SHORT).show();
											}
										});
										//显示dialog
										alertBuilder.create().show();
									}else if(which==6){
										View mRankFromLayout =  getLayoutInflater().inflate(R.layout.dialogrename, null);
										ed_dialogrename_timer = (EditText) mRankFromLayout.findViewById(R.id.ET_dialogrename_timer);
										et_dialogrename_operator = (EditText) mRankFromLayout.findViewById(R.id.ET_dialogrename_operator);
										et_dialogrename_city = (EditText) mRankFromLayout.findViewById(R.id.ET_dialogrename_city);
										et_dialogrename_loc = (EditText) mRankFromLayout.findViewById(R.id.ET_dialogrename_loc);
										et_dialogrename_comment = (EditText) mRankFromLayout.findViewById(R.id.ET_dialogrename_comment);
										AlertDialog.Builder alertBuilder = new  AlertDialog.Builder(getContext());
										alertBuilder.setTitle(getString(R.string.dialog_title_rename_str)) ;
										alertBuilder.setIcon(android.R.drawable.ic_dialog_info);
										alertBuilder.setView(mRankFromLayout);
										// The current name is placed in the first field and
										// selected, so typing replaces it.
										ed_dialogrename_timer.setText(nameAll);//文件名加入到可编辑框内
										ed_dialogrename_timer.selectAll();
										alertBuilder.setPositiveButton(getString(R.string.dialog_confirm_btn_ok),  new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												String dbname_new1 = ed_dialogrename_timer.getText().toString().trim();
												String dbname_new2 = et_dialogrename_operator.getText().toString().trim();
												String dbname_new3 = et_dialogrename_city.getText().toString().trim();
												String dbname_new4 = et_dialogrename_loc.getText().toString().trim();
												String dbname_new5 = et_dialogrename_comment.getText().toString().trim();
												// Each non-empty extra field is joined with a
												// leading underscore and empty ones are left out.
												// Example: "trip", operator "", city "X", location
												// "" and comment "c" give "trip_X_c.db".
												if (!dbname_new2.equals("")) { dbname_new2 = "_" + dbname_new2; }
												if (!dbname_new3.equals("")) { dbname_new3 = "_" + dbname_new3; }
												if (!dbname_new4.equals("")) { dbname_new4 = "_" + dbname_new4; }
												if (!dbname_new5.equals("")) { dbname_new5 = "_" + dbname_new5; }
												// This local path shadows the field and has the same
												// value. The extra separator added below is
												// collapsed by java.io.File path normalisation.
												String dBPath = getContext().getFilesDir().getPath() + File.separator + Const.dBholderGps + File.separator;
												new File( dBPath + dbName).renameTo(new File( dBPath + File.separator + dbname_new1 + dbname_new2 + dbname_new3 + dbname_new4 + dbname_new5 + ".db")) ;
												Toast.makeText(getContext(),getString(R.string.toast_modify_str),Toast.LENGTH_SHORT).show();
												// The list is rescanned after the rename so it shows
												// the new name.
												dataList.clear();
												new refreshListTask().execute("");
											}
										});
										alertBuilder.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Toast.makeText(getContext(),getString(R.string.toast_dialog_cancel),Toast.LENGTH_SHORT).show();
											}
										});
										//显示dialog
										alertBuilder.create().show();
									}else if(which==7){
										new AlertDialog.Builder(getActivity())
												.setTitle(getString(R.string.dialog_title_confirm_del_str))
												.setMessage((getString(R.string.dialog_message_datalistcache_if_del)))
												.setIcon(android.R.drawable.ic_dialog_info)
												.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														// The item is captured before the worker starts, and
														// the worker sends this same object to FHandler case
														// 2 so that exact entry is removed.
														final ItemBean item = dataList.get(position);
														new Thread() {
															@Override
															public void run() {
																File file = new File(item.getPath());
																file.delete();
																Message mag = Message.obtain();
																mag.what = 2;
																mag.obj = item;
																showhandler.sendMessage(mag);
															}
														}.start();
													}
												}).setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
													}
												}).show();
									}
									// Dismisses the action menu after any choice. The confirmation
									// and option dialogs opened above are separate dialogs.
									dialog.dismiss();
								}

							});

							builder.show();
						}
					}
				}
			});
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes the database path as params[0] and its file name as params[1], writes the geopoint
	 * table to a CSV file in the Const.dBholdercsv folder, and shares that file when done.
	 */
	public class viewDataGPSToCVSTask extends AsyncTask<String, Void,String> {

		ProgressDialog pd3;

		@Override
		protected void onPreExecute() {
			pd3 = new ProgressDialog(getActivity());
			pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);//进度条风格，风格为圆形，旋转的
			pd3.setTitle(getString(R.string.refreshDialogTitle));
			pd3.setMessage(getString(R.string.refreshDialogDisc));
			pd3.setIcon(R.mipmap.ic_launcher);
			pd3.setIndeterminate(false);//是否模糊
			// The back key can close the spinner, but closing it does not stop the background
			// export.
			pd3.setCancelable(true);//是否可以按回退键取消
			pd3.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
			pd3.show();

		}

		@Override
		protected String doInBackground(String... params) {
			new ArrayList<>();
			// openOrCreateDatabase creates an empty database if nothing exists at the path; the
			// query then reads every row and column of geopoint.
			SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(params[0], null);
			Cursor c = sql.query("geopoint", null, null, null, null, null, null);

			String fullName_old = params[1];
			// The CSV name is the base name, an underscore, the current milliseconds and ".csv".
			// Example: "trip.db" at 12345 ms gives "trip_12345.csv", so repeated exports do not
			// share a name.
			String fullName_new = fullName_old.substring(0, fullName_old.lastIndexOf("."))+ "_"+System.currentTimeMillis()+ ".csv";
			Logger.i(TAG,"CSV filename------"+fullName_new);
			String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator ;
			ShareUtils.dbGPSToCSV(getActivity(),c,dbloacationPatch,fullName_new);
			// The database is closed only after ShareUtils has consumed the cursor.
			if (sql != null)sql.close();
			return fullName_new;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd3 != null) {
				pd3.dismiss();
			}
			// The folder path is built the same way as in doInBackground, so the shared path is
			// the file that was just written.
			String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator ;
			String dbloacationPath=dbloacationPatch + result;
			Utils.shareFile(getActivity(), dbloacationPath,getString(R.string.rb_share_gps_via_csv_str));
		}
	}

	/**
	 * Same export and share flow as viewDataGPSToCVSTask, but reads the satellite table and labels
	 * the share with the satellite string.
	 */
	public class viewDataSatelliteToCVSTask extends AsyncTask<String, Void,String> {

		ProgressDialog pd3;

		@Override
		protected void onPreExecute() {
			pd3 = new ProgressDialog(getActivity());
			pd3.setProgressStyle(ProgressDialog.STYLE_SPINNER);//进度条风格，风格为圆形，旋转的
			pd3.setTitle(getString(R.string.refreshDialogTitle));
			pd3.setMessage(getString(R.string.refreshDialogDisc));
			pd3.setIcon(R.mipmap.ic_launcher);
			pd3.setIndeterminate(false);//是否模糊
			pd3.setCancelable(true);//是否可以按回退键取消
			pd3.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
			pd3.show();

		}

		@Override
		protected String doInBackground(String... params) {
			new ArrayList<>();
			SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(params[0], null);
			Cursor c = sql.query("satellite", null, null, null, null, null, null);

			String fullName_old = params[1];
			// Uses the same timestamped naming as the GPS export, so a GPS and a satellite export
			// of one file get different names unless both run in the same millisecond.
			String fullName_new = fullName_old.substring(0, fullName_old.lastIndexOf("."))+ "_"+System.currentTimeMillis()+ ".csv";
			String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator ;
			ShareUtils.dbSatelliteToCSV(getActivity(),c,dbloacationPatch,fullName_new);
			if (sql != null)sql.close();
			return fullName_new;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd3 != null) {
				pd3.dismiss();
			}
			// Rebuilds the CSV folder path exactly as doInBackground did before sharing the file.
			String dbloacationPatch = getActivity().getFilesDir().getPath() + File.separator + Const.dBholdercsv + File.separator ;
			String dbloacationPath=dbloacationPatch + result;
			Utils.shareFile(getActivity(), dbloacationPath,getString(R.string.rb_share_satellite_via_csv_str));
		}
	}
}
