/*
 * Turns a typed package name into a QR code that opens the app-store details page for that
 * package, and lets the user clear, save, share or browse saved codes. onCreateView inflates the
 * layout, finds the views and attaches one click listener per action. The listeners share two
 * fields: bm_temp holds the last generated bitmap and fileName the last name used for saving or
 * sharing. Generating a code resets fileName to null, so the next save or share writes a new file.
 * Before generating, the create listener compares a stored use count with a per-level limit and
 * may show an upgrade dialog instead.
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

public class FragmentApkCreate extends Fragment {

    private static final String TAG = "FragmentApkCreate";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private EditText et_package;
    private LinearLayout clear_qrcode_ll, viewlist_qrcode, save_qrcode_ll, share_qrcode_ll;
    private LinearLayout ll_option_qrcode;
    private Button btn_create_qrcode;
    private ImageView img_qrcode;
    /**
     * Stays null until the first successful encoding, and is replaced only by a later successful
     * one; save checks it for null before writing.
     */
    private Bitmap bm_temp;
    private View view;
    /**
     * Time of the last clear tap that only showed the hint, used for a 500 ms double-tap window;
     * it starts at 0, so the first tap never clears.
     */
    private long firstTime;

    /**
     * Name of the file last written by save or share; save looks for it in the public folder and
     * share in the private one.
     */
    private String fileName;

    public FragmentApkCreate() {
    }

    /**
     * Packs both strings into the arguments bundle so they are kept if the system recreates the
     * fragment.
     */
    public static FragmentApkCreate newInstance(String param1, String param2) {
        FragmentApkCreate fragment = new FragmentApkCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor rather
        // than newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // fragment load
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_qrcode_apk_create, container, false);

        et_package = view.findViewById(R.id.et_package);
        img_qrcode = view.findViewById(R.id.img_qrcode);
        clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);
        ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);
        // The option row (clear, save, share) is hidden until a code has been generated.
        ll_option_qrcode.setVisibility(View.GONE);
        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);

        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean express;
                // trial use is limited by the stored use count for this tool
                int provide_level = Utils.get_ava_level(getActivity());
                // Maps the level to a limit on the count stored under the key: level 1 allows up
                // to 15 uses and level 2 up to 3. For example, level 2 with a count of 3 sets
                // express to true. Level 0 and any other value mean no limit.
                switch (provide_level) {
                    case 1:
                        int googlePointPro = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        express = googlePointPro >= 15;
                        break;
                    case 2:
                        int googlePointAdv = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        express = googlePointAdv >= 3;
                        break;
                    case 0:
                    default:
                        // no limit
                        express = false;
                        break;
                }
                int adLevel = Utils.get_ad_level(getActivity());
                // The upgrade dialog appears only when the limit is reached and the ad level is
                // non-zero; with ad level 0 generation goes ahead even past the limit.
                if (express && adLevel != 0) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_qrcode_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), Payfor.class);
                                            startActivity(intent);
                                        }
                                    }
                            ).setNegativeButton(getString(R.string.dialog_confirm_btn_back),

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }

                    ).setNeutralButton((Utils.StrNeutralButton()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The neutral button hands off to the ad request page instead of
                            // generating the code.
                            ShowAdRequestPage.load(getActivity());
                        }
                    }).show();
                } else {

                    // Called with the same key the limit check reads, and before encoding, so it
                    // runs even when encoding then throws.
                    ToolsServer.addUseCount(getActivity(), "key0022");

                    // generate the QR code for the market link
                    fileName = null;
                    Bitmap bitmap;
                    String packageNameTemp = et_package.getText().toString().trim();
                    // Because of the trim, input made only of spaces also falls back to the fixed
                    // default package name.
                    if (packageNameTemp.equals("")) {
                        packageNameTemp = "com.tencent.mm";
                    }
                    String qr_code_uri = "market://details?id=" + packageNameTemp;
                    try {
                        // If encoding throws, bm_temp, the image and the option row keep their
                        // previous state.
                        bitmap = UtilsQrcode.qr_code(getContext(), qr_code_uri, BarcodeFormat.QR_CODE);
                        bm_temp = bitmap;
                        img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        img_qrcode.setImageBitmap(bitmap);
                        ll_option_qrcode.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the decor view's window token, so the keyboard closes whichever view
                    // has focus.
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        // purify qrcode
        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                // For example, taps at 1000 ms and 1300 ms: the first shows the hint and stores
                // 1000, and the second is 300 ms later, so it clears. Clearing leaves bm_temp and
                // fileName as they are, so save and share still use the last generated bitmap.
                if (secondTime - firstTime > 500) {
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);
                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });

        // save to file
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission, the dialog only requests WRITE_EXTERNAL_STORAGE with
                // request code 11. Nothing is saved on this tap, so the user has to tap save
                // again.
                if (!IfTest.Store_checkPermission(getActivity())) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str),

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    11);
                                        }
                                    }
                            ).setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str),

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
                } else {
                    if (IfTest.Store_checkPermission(getActivity())) {
                        Utils.creatAppFiles(getActivity());
                        Utils.getPathQrcode();
                    }
                    // public path
                    if (bm_temp != null) {
                        String pathCopy = Const.qrcode_apk_Path;
                        // If this bitmap was already saved under fileName in the public folder, a
                        // toast is shown and no duplicate is written. A name set by share points
                        // to the private folder, so it passes this check unless the same file also
                        // exists publicly.
                        if (fileName != null && new File(pathCopy + fileName).exists()) {
                            Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                        } else {
                            // date filename
                            fileName = getString(R.string.str_qrcode_apk) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                            UtilsQrcode.saveImageToGallery(getContext(), bm_temp, pathCopy, fileName);
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // share
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // system path
                String dstPath = getActivity().getFilesDir().getPath() + File.separator
                        + Const.dBholderqrcode + File.separator
                        + Const.qrcodeApkAssetsHolderName + File.separator;
                // Reuses the file when this bitmap was already written here under fileName,
                // instead of encoding it to disk again.
                if (fileName != null && new File(dstPath + fileName).exists()) {
                    // share created
                    Utils.shareImg(getContext(), dstPath + fileName, getString(R.string.str_qrcode_share_title));
                } else {
                    // new create
                    fileName = getString(R.string.str_qrcode_apk) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                    // Overwrites fileName, so a save right after this looks for the new name in
                    // the public folder and writes there if it is not found.
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, dstPath, fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });

        // open the list of saved QR codes
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra type_qrcode=8 is passed to ListQrcode along with the intent.
                Intent intent = new Intent(getActivity(), ListQrcode.class);
                intent.putExtra("type_qrcode", 8);
                startActivity(intent);
            }
        });

        // The same inflated view is kept in the view field and returned to the fragment manager.
        return view;
    }
}
