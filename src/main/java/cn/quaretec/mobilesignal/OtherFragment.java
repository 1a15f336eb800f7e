/*
 * Fragment page that lists tool entries, each a LinearLayout that starts its own activity when
 * tapped, and hosts a bottom feed ad. onCreateView inflates the layout, wires the click handlers,
 * hides the mock-location entry when a stored flag is 0, and builds the ad loader. onResume then
 * loads and shows that ad, so onCreateView must have run first. onResume also runs a one-time
 * server check when a stored value is present and the network is up. onActivityResult takes
 * persistable grants for document URIs returned under request codes 42 and 43, and a static helper
 * builds a DocumentFile for a storage path.
 */
package cn.quaretec.mobilesignal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottomRP;
import cn.quaretec.mobilesignal.other.deviceinfo.DeviceInfoTest;
import cn.quaretec.mobilesignal.other.inflator.InflatorMainActivity;
import cn.quaretec.mobilesignal.other.inflatorbigfiles.Inflatorbigfile;
import cn.quaretec.mobilesignal.other.mock.MockLocationMain;
import cn.quaretec.mobilesignal.other.ping.PingTest;
import cn.quaretec.mobilesignal.other.qrcode.QrcodeTest;
import cn.quaretec.mobilesignal.other.speedtest.SpeedTestMain;
import cn.quaretec.mobilesignal.php.PhpUpCheckUser;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OtherFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class OtherFragment extends Fragment {
    private static final String TAG = "OtherFragment";

    private View view;

    private LinearLayout inflatorbigfile_ll;
    private LinearLayout deviceinfo_ll;
    private LinearLayout inflator_ll;
    private LinearLayout pingtest_ll;
    private LinearLayout qrcodetest_ll;
    private LinearLayout logcatfilter_ll;
    private LinearLayout mockloc_ll;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private Context context;
    /**
     * Guards the server check in onResume so it runs at most once per fragment instance, even
     * though onResume fires on every return to the page.
     */
    private boolean isLoaded = false;

    public OtherFragment() {
        // Required empty public constructor
    }

    public static OtherFragment getInstance() {
        return new OtherFragment();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OtherFragment.
     */
    public static OtherFragment newInstance(String param1, String param2) {
        OtherFragment fragment = new OtherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when built through newInstance; getInstance leaves them unset, so
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "OtherFragment onResume()");
        if (!isLoaded) {
            isLoaded = true;
            // An empty default means no value is stored, and TextUtils.isEmpty then skips the
            // request; the request also needs a live network from Utils.isNet.
            String isGooglePHP = (String) PrefXML.getPref(getActivity(), "isGooglePHP", "key32", "");
            if (!TextUtils.isEmpty(isGooglePHP) && Utils.isNet(getActivity())) {//如果Google Play版本，请求PHP打开通道
                new PhpUpCheckUser(getActivity(), isGooglePHP).upPost();
            }
        }

        //广告
        mShowFeedSelfOneAdBottom.loadAd();
        // Unlike the one-time check above, the ad is loaded and shown on every resume, using the
        // container and loader set up in onCreateView.
        ShowFeedSelfOneAdBottomRP.showAd(getActivity(), mExpressContainer, 36);
        super.onResume();
    }

    /**
     * Created in onCreateView, so it stays null if the view was never built; onDestroy checks for
     * that before cancelling retries.
     */
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;
    private ViewGroup mExpressContainer;

    @Override
    public void onDestroy() {
        // Stops the self-reposting task so the Handler does not keep running it after the fragment
        // is gone.
        handler.removeCallbacks(requestCellInfoTask);

        if (mShowFeedSelfOneAdBottom != null) {
            mShowFeedSelfOneAdBottom.cancelRetry();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_other, container, false);

        // Each entry below is looked up from fragment_other and given a click handler that starts
        // one activity.
        inflatorbigfile_ll = (LinearLayout) view.findViewById(R.id.inflatorbigfile_ll);
        inflator_ll = (LinearLayout) view.findViewById(R.id.inflator_ll);
        pingtest_ll = (LinearLayout) view.findViewById(R.id.pingtest_ll);
        qrcodetest_ll = (LinearLayout) view.findViewById(R.id.qrcodetest_ll);
        logcatfilter_ll = (LinearLayout) view.findViewById(R.id.logcatfilter_ll);
        deviceinfo_ll = (LinearLayout) view.findViewById(R.id.deviceinfo_ll);
        deviceinfo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), DeviceInfoTest.class);
                startActivity(intent1);
            }
        });

        mockloc_ll = (LinearLayout) view.findViewById(R.id.mockloc_ll);
        // The default of -1 means a missing preference leaves the entry visible; only a stored 0
        // hides it.
        int isOpenMap = (int) PrefXML.getPref(getActivity(), "xml_bridge", "xml_bridge_map_param", -1);
        if (isOpenMap == 0) {
            mockloc_ll.setVisibility(View.GONE);
        } else {
            mockloc_ll.setVisibility(View.VISIBLE);
        }

        inflatorbigfile_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), Inflatorbigfile.class);
                startActivity(intent1);
            }
        });

        inflator_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), InflatorMainActivity.class);
                startActivity(intent1);
            }
        });

        pingtest_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), PingTest.class);
                startActivity(intent1);
            }
        });

        qrcodetest_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), QrcodeTest.class);
                startActivity(intent1);
            }
        });

        // Despite its field name, this entry opens SpeedTestMain.
        logcatfilter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), SpeedTestMain.class);
                startActivity(intent1);
            }
        });

        mockloc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch path depends on the permission check result; both branches open
                // MockLocationMain.
                Boolean b = IfTest.gpsTest_checkPermission(getActivity());
                if (!b) {
                    // Started through the host activity with request code 1, so the result goes to
                    // the activity's onActivityResult rather than this fragment's.
                    Intent selectRecord1 = new Intent(getActivity(), MockLocationMain.class);
                    getActivity().startActivityForResult(selectRecord1, 1);
                } else {
                    Intent intent = new Intent(getActivity(), MockLocationMain.class);
                    startActivity(intent);
                }
            }
        });

        //广告控件
        mExpressContainer = (ViewGroup) view.findViewById(R.id.express_container);

        //信息流
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(getActivity(), mExpressContainer, 27);

        return view;
    }

    private Handler handler = new Handler();
    /**
     * Once posted, it reposts itself every 1000 ms until onDestroy removes it; each run does
     * nothing besides reposting.
     */
    private Runnable requestCellInfoTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);//每1秒重复一次
        }
    };

    /**
     * Turns a filesystem path into a single-document URI under the external storage tree. For
     * example "/storage/emulated/0/Android/data/" loses its trailing slash, drops the
     * "/storage/emulated/0/" prefix to give "Android/data", then encodes slashes to
     * "Android%2Fdata", which is appended to the base URI.
     */
    public static DocumentFile getDoucmentFile(Context context, String path) {
        Uri fileTreeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A");
        // Only one trailing slash is removed; without this step it would become a trailing %2F in
        // the document id.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // A path not under /storage/emulated/0/ keeps its leading part and only has its slashes
        // encoded.
        path = path.replace("/storage/emulated/0/", "").replace("/", "%2F");
        fileTreeUri = Uri.parse(fileTreeUri.toString() + path);

        DocumentFile exportDir = DocumentFile.fromSingleUri(context, fileTreeUri);
        return exportDir;
    }

    //打开系统文件管理器访问Android, Android/data, Android/obb 权限
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Results without data, with a non-OK result code, or with any other request code are
        // ignored.
        if (resultData != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 43) {
                    Logger.i(TAG, "READ_REQUEST_CODE uri : " + resultData.getData());
                    Logger.i(TAG, "READ_REQUEST_CODE uri getPath: " + resultData.getData().getPath());

                    // Wraps the returned tree URI so its children can be listed and counted for
                    // the log.
                    DocumentFile documentFile0 = DocumentFile.fromTreeUri(getActivity(), resultData.getData());
                    Logger.i(TAG, "READ_REQUEST_CODE uri list: " + documentFile0.listFiles().length);

                    //再次访问Android文件夹
                    int takeFlags = resultData.getFlags();
                    // Keeps only the read and write grant bits from the returned flags, since
                    // those are the only modes a persistable grant takes.
                    takeFlags &=
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);

                } else if (requestCode == 42) {
                    // For this request code only read access is persisted, whatever flags the
                    // result carried.
                    Logger.i(TAG, "WRITE_REQUEST_CODE uri : " + resultData.getData());

                    //再次访问Android文件夹
                    getActivity().getContentResolver().takePersistableUriPermission(
                            resultData.getData(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
    }
}
