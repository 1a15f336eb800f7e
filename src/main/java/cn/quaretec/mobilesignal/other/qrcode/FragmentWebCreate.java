/*
 * Turns text typed into a field into a QR code bitmap, shows it, and lets the user clear, save or
 * share that image, or open a list screen. Generation can be blocked by a dialog once a stored use
 * count reaches the limit for the current level. The last generated bitmap is held in bm_temp and
 * the last written file name in fileName. Save and share check fileName so the same image is not
 * written twice. Each new generation resets fileName, so the next save or share writes a fresh
 * file. All listeners are attached in onCreateView, so the view fields are set only after it has
 * run.
 */
package cn.quaretec.mobilesignal.other.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class FragmentWebCreate extends Fragment {
    private static final String TAG = "FragmentWebCreate";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View view;
    private LinearLayout clear_qrcode_ll,save_qrcode_ll,ll_option_qrcode,share_qrcode_ll;
    private LinearLayout viewlist_qrcode;
    private EditText et_web;
    private Button btn_create_qrcode;
    private ImageView img_qrcode;
    /**
     * Time in milliseconds of the last clear tap that only showed the hint. It starts at 0, so the
     * first clear tap always shows the hint instead of clearing.
     */
    private long firstTime=0;
    /**
     * Null until the first successful generation. Clearing the image does not reset it, so save
     * and share keep working on the last generated bitmap.
     */
    private Bitmap bm_temp;
    /**
     * Name of the file written by the last save or share of the current bitmap. It is null right
     * after generation, which makes the next save or share create a new file.
     */
    private String fileName;


    public FragmentWebCreate() {
    }

    /**
     * Puts both strings into the arguments bundle, and onCreate reads them back under the same
     * keys.
     */
    public static FragmentWebCreate newInstance(String param1, String param2) {
        FragmentWebCreate fragment = new FragmentWebCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qrcode_web_create, container, false);
        et_web = view.findViewById(R.id.et_web);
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
            public void onClick(View view) {
                int ava_level = Utils.get_ava_level(getActivity());
                // true once the use count has reached the limit of the level
                boolean useAva = false;
                // Level 0 never blocks, level 1 blocks once the count is at least 15, and level 2
                // blocks once it is at least 3. Any other level leaves useAva false. For example,
                // level 2 with a stored count of 3 gives useAva true.
                switch (ava_level) {
                    case 0:
                        useAva = false;
                        break;
                    case 1:
                        int a_ava = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (a_ava >= 15) useAva = true;
                        else useAva = false;
                        break;
                    case 2:
                        int b_ava = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (b_ava >= 3) useAva = true;
                        else useAva = false;
                        break;
                }
                // if ad is exist
                int ad_level = 0;
                ad_level = Utils.get_ad_level(getActivity());
                // The dialog appears only when the limit is reached and the ad level is non-zero;
                // otherwise the code is generated. The positive button opens Payfor, the neutral
                // button calls ShowAdRequestPage.load, and the negative button just dismisses the
                // dialog.
                if (useAva && (ad_level != 0)) {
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
                            }).setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShowAdRequestPage.load(getActivity());
                        }
                    })
                            .show();
                }else{
                    //Track add use count
                    ToolsServer.addUseCount(getActivity(), "key0022");
                    // init file name
                    fileName = null;

                    String content = et_web.getText().toString().trim();
                    // Because the text was trimmed, whitespace-only input also falls back to this
                    // fixed default address.
                    if (content.equals("")) {
                        content = "www.baidu.com"; // baidu.com
                    }
                    try {
                        // 调用生成二维码图片的方法
                        Bitmap bitmap = UtilsQrcode.qr_code(getContext(), content, BarcodeFormat.QR_CODE);
                        // Assigned only when encoding succeeds. On a WriterException, bm_temp, the
                        // shown image and the options row all keep their previous state.
                        bm_temp = bitmap;
                        img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null)); // 填充
                        img_qrcode.setImageBitmap(bitmap);
                        ll_option_qrcode.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }

                    // 隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the decor view's window token, so it closes
                    // whichever view has focus.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long secondTime = System.currentTimeMillis();
                // First tap shows the hint and records its time; a second tap within 500 ms
                // clears. For example, taps at 10000 and 10300 differ by 300, so the image is
                // cleared. A tap at 10600 instead differs by 600, so it shows the hint again and
                // sets firstTime to 10600.
                if (secondTime - firstTime > 500) {// 如果两次按键时间间隔大于500毫秒，则只提示
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;// 更新firstTime
                } else {// 两次按键小于500
                    img_qrcode.setImageBitmap(null);
                    // Resets to a fully transparent background, undoing the white fill set at
                    // generation. fileName and bm_temp are left unchanged.
                    img_qrcode.setBackgroundColor( 0x00000000 ); // 填充;
                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dynamic permission request
                if( !(IfTest.Store_checkPermission(getActivity())) ){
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
                }else{
                    // Check and create Folder
                    if(IfTest.Store_checkPermission(getActivity())){
                        Utils.creatAppFiles( getActivity() );
                        Utils.getPathQrcode();
                    }
                } // Dynamic permission request : End

                // A null bm_temp means nothing has been generated yet, so only an error toast is
                // shown.
                if( bm_temp != null){
                    // Check file exist
                    String DirPath=Const.qrcode_web_Path;
                    // fileName is non-null only after a save or share of the current bitmap. If
                    // that file still exists, a toast is shown instead of writing a duplicate.
                    if ( fileName != null && new File(DirPath+fileName).exists() ) {
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                    } else {
                        // The name is the web prefix string plus the current time formatted as
                        // year-month-day_hour_minute_second, ending in .jpg. Two saves within the
                        // same second therefore get the same name.
                        fileName = getString(R.string.str_qrcode_web)+ Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                        UtilsQrcode.saveImageToGallery(getContext(), bm_temp, DirPath,fileName);
                    }
                } else {
                    Toast.makeText(getContext(),getString(R.string.str_qrcode_error_blank),Toast.LENGTH_LONG).show();
                }
            }
        });
        // Share
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built under the app's files directory from the constants, ending in a separator
                // so fileName can be appended directly.
                String DirPath=getActivity().getFilesDir().getPath() + File.separator
                        + Const.dBholderqrcode + File.separator + Const.qrcodeWebAssetsHolderName + File.separator;
                // Check exist
                if(  fileName != null && new File(DirPath+fileName).exists() ) {
                    Utils.shareImg(getContext(), DirPath+fileName, getString(R.string.str_qrcode_share_title));
                } else {
                    // No file exists for the current bitmap, so a new timestamped name is stored
                    // and saveImageAndShare writes the image and then shares it.
                    fileName = getString(R.string.str_qrcode_web)+ Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                    // Save Pic
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, DirPath, fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });
        // View List
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ListQrcode.class);
                // Passes the number 2 under the key type_qrcode for ListQrcode to read.
                intent.putExtra("type_qrcode", 2);
                startActivity(intent);
            }
        });
        return view;
    } // onCreateView
} // FragmentWebCreate
