/*
 * Builds a location QR code from a longitude, latitude and label typed into three fields, shows
 * it, and lets the user clear, save, share or list codes. The create handler checks a use count
 * against a limit that depends on the user's level, then encodes a "geo:" string into a bitmap and
 * keeps it in bm_temp for the save and share handlers. Save and share also share fileName: each
 * create resets it to null, and either handler picks a new timestamped name only when fileName is
 * null or its file is missing in that handler's folder. Clear needs two taps within 500 ms, timed
 * through firstTime.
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

public class FragmentLocCreate extends Fragment {
    private static final String TAG = "FragmentLocCreate";
    private EditText et_loc_longitude, et_loc_latitude, et_loc_mark;
    private Button btn_create_qrcode;
    private ImageView img_qrcode;
    private LinearLayout ll_option_qrcode;
    private LinearLayout save_qrcode_ll, share_qrcode_ll, clear_qrcode_ll;
    /**
     * Last bitmap that encoded successfully; only the create handler sets it, and clearing the
     * image leaves it as it is.
     */
    private Bitmap bm_temp;
    /**
     * Name of the last file written by save or share; null after each create, so the next save or
     * share writes a new file.
     */
    private String fileName;
    /**
     * Time in milliseconds of the last single tap on clear; it starts at 0, so the first tap
     * always shows the hint toast.
     */
    private long firstTime;
    private LinearLayout viewlist_qrcode;
    private View view;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public FragmentLocCreate() {
    }

    /**
     * Puts both strings into the argument Bundle, which survives recreation of the fragment;
     * onCreate reads them back.
     */
    public static FragmentLocCreate newInstance(String param1, String param2) {
        FragmentLocCreate fragment = new FragmentLocCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qrcode_loc_create, container, false);
        this.et_loc_longitude = view.findViewById(R.id.et_loc_longitude);
        this.et_loc_latitude = view.findViewById(R.id.et_loc_latitude);
        this.et_loc_mark = view.findViewById(R.id.et_loc_mark);
        this.img_qrcode = view.findViewById(R.id.img_qrcode);
        this.clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        this.save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        this.share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);
        this.ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);
        // The save, share and clear options stay hidden until a code has been generated.
        ll_option_qrcode.setVisibility(View.GONE);
        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);
        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        this.btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permission_level = Utils.get_ava_level(getActivity());
                // trial is used up once the use count reaches the limit for the level
                boolean test_tag = true;
                switch (permission_level) {
                    case 1:
                        // With a limit of 15 at level 1, counts 0 to 14 may still create and 15
                        // blocks; level 2 allows three uses in the same way.
                        if ((Integer) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0) >= 15) {
                            test_tag = false;
                        }
                        break;
                    case 2:
                        if ((Integer) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0) >= 3) {
                            test_tag = false;
                        }
                }
                int ads_level = Utils.get_ad_level(getActivity());
                // An ad level of 0 lets the user create whatever the use count is.
                if (test_tag || ads_level == 0) {
                    // The count goes up before encoding, so a failed encode still uses up one try.
                    ToolsServer.addUseCount(getActivity(), "key0022");
                    fileName = null;
                    String longitude, latitude, mark;
                    longitude = et_loc_longitude.getText().toString().trim();
                    latitude = et_loc_latitude.getText().toString().trim();
                    mark = et_loc_mark.getText().toString().trim();
                    // An empty field falls back to a default from the string resources, so the
                    // encoded text is never blank.
                    if (longitude.equals("")) {
                        longitude = getString(R.string.str_loc_longitude_default);
                    }
                    if (latitude.equals("")) {
                        latitude = getString(R.string.str_loc_latitude_default);
                    }
                    if (mark.equals("")) {
                        mark = getString(R.string.str_mark_default);
                    }
                    // Latitude comes before longitude; for example latitude 39.9, longitude 116.4
                    // and label Home give "geo:39.9,116.4?q=Home".
                    String strQRinfo = "geo:" + latitude + "," + longitude + "?q=" + mark;
                    try {
                        Bitmap bitmap = UtilsQrcode.qr_code(getContext(), strQRinfo, BarcodeFormat.QR_CODE);
                        bm_temp = bitmap;
                        img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        img_qrcode.setImageBitmap(bitmap);
                        ll_option_qrcode.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // Hides the soft keyboard so the new code is not covered.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                } else {
                    // When the trial is used up, the dialog offers the Payfor screen, going back,
                    // or ShowAdRequestPage through the neutral button.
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
                }
            }
        });
        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long secondTime = System.currentTimeMillis();
                // Taps at 1000 ms and 1300 ms differ by 300, so the second one clears; firstTime
                // is not reset after clearing, so a third quick tap clears again.
                if (secondTime - firstTime > 500) {
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    // Only the view is cleared; bm_temp and fileName are untouched, so save and
                    // share still act on the last code.
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);
                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission, a dialog explains why it is needed before the system
                // request is made.
                boolean Store_permit = IfTest.Store_checkPermission(getActivity());
                if (!Store_permit) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The result of request code 11 goes to the host activity's
                                    // permission callback, not to this fragment.
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else {
                    if (IfTest.Store_checkPermission(getActivity())) {
                        // Makes sure the app's folders exist before anything is written into the
                        // QR code folder.
                        Utils.creatAppFiles(getActivity());
                        Utils.getPathQrcode();
                    }
                    // Saving before any code has been generated shows an error toast instead.
                    if (bm_temp != null) {
                        String qrcode_Path = Const.qrcode_loc_Path;
                        // A code already saved under a name that still exists is not written
                        // twice; the user gets an "exists" toast. The name is a resource prefix
                        // plus the time formatted as yyyyMMdd_HH_mm_ss, then .jpg.
                        if (fileName == null || !new File(qrcode_Path + fileName).exists()) {
                            fileName = getString(R.string.str_qrcode_loc) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                            UtilsQrcode.saveImageToGallery(getContext(), bm_temp, qrcode_Path, fileName);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing writes under the app's internal files folder, not the save folder. After
                // a save, the file is not found here, so sharing makes a new name and overwrites
                // fileName.
                String qrcode_Path = getActivity().getFilesDir().getPath() + File.separator +
                        Const.dBholderqrcode + File.separator + Const.qrcodeLocAssetsHolderName + File.separator;
                // bm_temp is not checked for null here, unlike in the save handler.
                if (fileName == null || !new File(qrcode_Path + fileName).exists()) {
                    fileName = getString(R.string.str_qrcode_loc) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, qrcode_Path, fileName, getString(R.string.str_qrcode_share_title));
                } else {
                    // A file this handler already wrote is shared again as it is, without being
                    // rewritten.
                    Utils.shareImg(getContext(), qrcode_Path + fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ListQrcode with the extra "type_qrcode" set to 6.
                Intent intent = new Intent(getActivity(), ListQrcode.class);
                intent.putExtra("type_qrcode", 6);
                startActivity(intent);
            }
        });
        return view;
    }
}
