package cn.quaretec.mobilesignal.other.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;

/**
 * WiFi 二维码：WIFI:T:加密方式;S:名称;P:密码;;
 */
public class FragmentWifiCreate extends Fragment {
    private static final String TAG = "FragmentWifiCreate";
    private View view;

    private LinearLayout clear_qrcode_ll, save_qrcode_ll, ll_option_qrcode, share_qrcode_ll;
    private LinearLayout viewlist_qrcode;
    private EditText et_wifi_ssid, et_wifi_password;
    private RadioGroup rg_wifi_type;
    private Button btn_create_qrcode;
    private ImageView img_qrcode;
    private long firstTime = 0;
    private Bitmap bm_temp;
    private String fileName;

    public FragmentWifiCreate() {
    }

    private static String escapeWifi(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == ';' || c == ',' || c == ':') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qrcode_wifi_create, container, false);
        et_wifi_ssid = view.findViewById(R.id.et_wifi_ssid);
        et_wifi_password = view.findViewById(R.id.et_wifi_password);
        rg_wifi_type = view.findViewById(R.id.rg_wifi_type);
        img_qrcode = view.findViewById(R.id.img_qrcode);
        clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);
        ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);
        ll_option_qrcode.setVisibility(View.GONE);
        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);
        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 试用次数用完时为 true
                boolean useAva = false;
                int ava_level = Utils.get_ava_level(getActivity());
                int count = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                if (ava_level == 1) {
                    useAva = count >= 15;
                } else if (ava_level == 2) {
                    useAva = count >= 3;
                }
                if (useAva && Utils.get_ad_level(getActivity()) != 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_qrcode_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), Payfor.class);
                                    startActivity(intent);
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
                    return;
                }
                ToolsServer.addUseCount(getActivity(), "key0022");
                fileName = null;

                String ssid = et_wifi_ssid.getText().toString().trim();
                if (ssid.equals("")) {
                    ssid = getString(R.string.str_qrcode_wifi_ssid_default);
                }
                String password = et_wifi_password.getText().toString().trim();
                String type;
                int checkedId = rg_wifi_type.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_wifi_wep) {
                    type = "WEP";
                } else if (checkedId == R.id.rb_wifi_nopass) {
                    type = "nopass";
                } else {
                    type = "WPA";
                }
                String content = "WIFI:T:" + type + ";S:" + escapeWifi(ssid) + ";P:" + escapeWifi(password) + ";;";
                try {
                    Bitmap bitmap = UtilsQrcode.qr_code(getContext(), content, BarcodeFormat.QR_CODE);
                    bm_temp = bitmap;
                    img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    img_qrcode.setImageBitmap(bitmap);
                    ll_option_qrcode.setVisibility(View.VISIBLE);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 500) {// 两次点击间隔大于500毫秒只提示
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);
                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IfTest.Store_checkPermission(getActivity())) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return;
                }
                Utils.creatAppFiles(getActivity());
                Utils.getPathQrcode();

                if (bm_temp != null) {
                    String dirPath = Const.qrcode_wifi_Path;
                    if (fileName != null && new File(dirPath + fileName).exists()) {
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                    } else {
                        fileName = getString(R.string.str_qrcode_wifi) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                        UtilsQrcode.saveImageToGallery(getContext(), bm_temp, dirPath, fileName);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                }
            }
        });
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dirPath = getActivity().getFilesDir().getPath() + File.separator
                        + Const.dBholderqrcode + File.separator + Const.qrcodeWifiAssetsHolderName + File.separator;
                if (fileName != null && new File(dirPath + fileName).exists()) {
                    Utils.shareImg(getContext(), dirPath + fileName, getString(R.string.str_qrcode_share_title));
                } else {
                    fileName = getString(R.string.str_qrcode_wifi) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, dirPath, fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListQrcode.class);
                intent.putExtra("type_qrcode", 7);
                startActivity(intent);
            }
        });
        return view;
    }
}
