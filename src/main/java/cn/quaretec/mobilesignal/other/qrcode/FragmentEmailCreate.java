/*
 * Builds an email QR code in MATMSG form from the address, subject and body fields, and lets the
 * user clear, save, share or list generated codes. onCreateView wires every listener. The create
 * button limits how often codes can be made, using a per-feature count kept in preferences, then
 * stores the bitmap in bm_temp and resets fileName. The save and share handlers both read bm_temp
 * and fileName, so fileName is state shared between them. Clearing needs two taps within 500 ms.
 */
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
 * A simple {@link Fragment} subclass.
 */
public class FragmentEmailCreate extends Fragment {

    private static final String TAG = "FragmentEmailCreate";
    private View view;
    private EditText et_email_addr;
    private EditText et_email_title;
    private EditText et_email_content;

    private ImageView img_qrcode;
    private Button btn_create_qrcode;

    private LinearLayout ll_option_qrcode;
    private LinearLayout clear_qrcode_ll;
    private LinearLayout save_qrcode_ll;
    private LinearLayout share_qrcode_ll;

    //存放到画廊需要保存的文件名
    private String fileName;
    /**
     * Latest generated bitmap, set only when encoding succeeds; save and share read it, and it
     * stays null until the first successful generation.
     */
    private Bitmap bm_temp;
    //双击清空
    private long firstTime;
    private LinearLayout viewlist_qrcode;

    public FragmentEmailCreate() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentEmailCreate.
     */
    public static FragmentEmailCreate newInstance(String param1, String param2) {
        // Puts both parameters into the arguments bundle, which onCreate reads back into mParam1
        // and mParam2.
        FragmentEmailCreate fragment = new FragmentEmailCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_qrcode_email_create, container, false);

        et_email_addr = view.findViewById(R.id.et_email_addr);
        et_email_title = view.findViewById(R.id.et_email_title);
        et_email_content = view.findViewById(R.id.et_email_content);

        img_qrcode = view.findViewById(R.id.img_qrcode);

        clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);

        // The save/share/clear area stays hidden until a code has been generated, so those actions
        // are not offered on an empty image.
        ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);
        //默认不显示二维码文件操作区
        ll_option_qrcode.setVisibility(View.GONE);

        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);

        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts as allowed and is cleared only when the stored use count for key0022
                // reaches the limit for the current level.
                boolean isAdded = true;//邮件二维码生成功能次数

                    // Level 1 allows up to 15 uses and level 2 up to 3; any other level is never
                    // limited here. For example, level 2 with a stored count of 3 gives 3 >= 3, so
                    // isAdded becomes false.
                    int verify = Utils.get_ava_level(getActivity());//获取到当前版本类型

                    //require unlock
                    switch (verify){
                        case 1://试用期
                            if ((int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0) >= 15) {
                                isAdded = false;
                            }
                            break;

                        case 2://捐赠
                            if ((int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0) >= 3) {
                                isAdded = false;
                            }
                            break;
                        default:
                            break;
                    }

                //需要从限制功能限制中移除功能
                if(!isAdded){
                    // Once over the limit, ad level 0 still proceeds to generation. Every other ad
                    // level shows the dialog and returns, so the counter is not incremented and no
                    // code is made.
                    switch (Utils.get_ad_level(getActivity()))
                    {
                        case 0://已订阅
                            break;

                        case 1://试用期
                        case 2://捐赠
                        default:
                            // Positive opens the Payfor screen, neutral loads the ad request page,
                            // and negative only dismisses the dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                                    .setMessage(getString(R.string.dialog_message_test_qrcode_vip_str))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // 显示请求广告页
                                            ShowAdRequestPage.load(getActivity());
                                        }
                                    })
                                    .show();
                            return;
                    }
                }

                // Increments the use count before encoding, so an attempt that then throws
                // WriterException is still counted.
                ToolsServer.addUseCount(getActivity(),"key0022");//增加功能使用次数

                // Cleared so the next save or share builds a fresh timestamped name instead of
                // matching a file written for an earlier code.
                fileName = null;

                String addrEmail = et_email_addr.getText().toString().trim();
                String titleEmail = et_email_title.getText().toString().trim();
                String contentEmail = et_email_content.getText().toString().trim();

                // Each field is escaped so user text cannot end a field early. For address "a;b",
                // subject "hi" and an empty body this gives MATMSG:TO:a\;b;SUB:hi;BODY:;.
                String emailQrcode = "MATMSG:TO:" + escapeField(addrEmail) + ";"
                        + "SUB:" + escapeField(titleEmail) + ";"
                        + "BODY:" + escapeField(contentEmail) + ";";

                // On WriterException only the stack trace is printed; the image, bm_temp and the
                // options area keep their previous state.
                try {
                    Bitmap bt = UtilsQrcode.qr_code(getContext(), emailQrcode, BarcodeFormat.QR_CODE);
                    bm_temp = bt;
                    img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    img_qrcode.setImageBitmap(bt);

                    ll_option_qrcode.setVisibility(View.VISIBLE);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                //方法1:键盘隐藏
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the decor view's window token; this runs whether
                // or not encoding succeeded.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            }
        });


        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防误操作
                long curTime = System.currentTimeMillis();
                // firstTime starts at 0, so the first tap gives a huge gap and only shows the
                // hint. Taps at 1000 and 1300 ms give a gap of 300, which is at most 500, so the
                // image is cleared.
                long time = curTime - firstTime;

                if(time > 500) {
                    Toast.makeText(getActivity(),getString(R.string.toast_doubleclick_str),Toast.LENGTH_SHORT).show();
                    firstTime = curTime;
                }else {
                    // Removing the bitmap and making the background transparent returns the view
                    // to its empty look; bm_temp and fileName are left as they are.
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);

                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });

        //view list
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 is passed as the list type for this screen's generated codes.
                Intent intent = new Intent(getActivity(),ListQrcode.class);
                intent.putExtra("type_qrcode", 3);
                startActivity(intent);
            }
        });

        //保存到本地
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without storage permission, the user is offered a request for
                // WRITE_EXTERNAL_STORAGE with request code 11. The method returns either way, so
                // nothing is saved on this tap and the user must tap save again after granting.
                if (!IfTest.Store_checkPermission(getActivity())) {
                    //提示需要开启应用储存权限
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //申请权限
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                    return;
                }

                // Creates the app's directories before any file under Const.qrcode_email_Path is
                // checked or written.
                if(IfTest.Store_checkPermission(getActivity())) {

                    //生成目录
                    Utils.creatAppFiles(getActivity());

                    Utils.getPathQrcode();
                }

                if (bm_temp != null) {

                    String path = Const.qrcode_email_Path;

                    // If fileName names a file that already exists in the email folder, the same
                    // code was already saved there, so only a notice is shown and nothing is
                    // written again. If fileName is set but no such file exists in this folder, a
                    // new timestamped name is built and the image is saved.
                    if (fileName != null) {
                        File file = new File(path + fileName);
                        if (file.exists()) {
                            Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                        }else {
                            //用系统时间作为文件名
                            fileName = getString(R.string.str_qrcode_email) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                            //Save to gallery
                            UtilsQrcode.saveImageToGallery(getContext(), bm_temp, path, fileName);
                        }
                    } else {
                        //用系统时间作为文件名
                        fileName = getString(R.string.str_qrcode_email) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                        //Save to gallery
                        UtilsQrcode.saveImageToGallery(getContext(), bm_temp, path, fileName);
                    }

                } else {
                    // Reached when no code has been generated yet, so there is nothing to save.
                    Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Shares from the app's internal files directory, which differs from the folder the save
        // handler uses, yet both handlers read and overwrite the same fileName.
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享文件目录
                String mStrPtah = getActivity().getFilesDir().getPath() +
                        File.separator + Const.dBholderqrcode + File.separator + Const.qrcodeEmailAssetsHolderName + File.separator;
                //判断文件是否存在
                if (fileName != null) {
                    // If the current fileName already exists in the share folder, that file is
                    // shared as is and no new image is written.
                    File is_file_exist = new File(mStrPtah + fileName);
                    if(is_file_exist.exists()){
                        //直接分享
                        Utils.shareImg(getContext(), mStrPtah + fileName, getString(R.string.str_qrcode_share_title));
                        return;
                    }
                }

                //用系统时间作为文件名自动生成
                fileName = getString(R.string.str_qrcode_email) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";

                //From apk save img and Send img
                UtilsQrcode.saveImageAndShare(getContext(), bm_temp, mStrPtah, fileName, getString(R.string.str_qrcode_share_title));
            }
        });

        return view;
    }

    /**
     * Backslashes are escaped first; otherwise the backslashes added for ';' and ':' would be
     * doubled again. For example, a:b;c\d becomes a\:b\;c\\d.
     */
    private static String escapeField(String s) {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from the empty constructor rather than
        // newInstance, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

}
