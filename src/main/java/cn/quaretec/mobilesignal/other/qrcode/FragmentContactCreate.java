/*
 * Builds a vCard 3.0 text from eight input fields, encodes it as a QR code bitmap and shows it,
 * with actions to clear, save, share or open a list screen. The create button first checks a
 * stored usage counter against a per-level limit and, once the limit is reached, may show an
 * upgrade dialog instead. A generated code is kept in bm_temp, which the save and share handlers
 * read. fileName is shared by save and share so that repeated taps write a file only once per
 * generated code, and each new create resets it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentContactCreate extends Fragment {
    /**
     * Argument keys that link newInstance, which writes them into the bundle, to onCreate, which
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private static final String TAG = "FragmentContactCreate";

    /**
     * Time in milliseconds of the last clear tap that showed the hint toast; starts at 0, so the
     * first tap never clears.
     */
    private long firstTime = 0;

    private View view;

    private EditText et_name, et_company, et_position, et_phone, et_email, et_website, et_addr, et_note;
    private ImageView img_qrcode;
    /**
     * Name of the image last written by save or share, or null after a new code is created; save
     * and share use it to avoid writing the same code twice.
     */
    private String fileName;
    /**
     * Last successfully generated QR bitmap, null until the first create succeeds; save shows an
     * error toast while it is null.
     */
    private Bitmap bm_temp;
    private LinearLayout save_qrcode_ll, clear_qrcode_ll, share_qrcode_ll, viewlist_qrcode;

    private Button btn_create_qrcode;
    private LinearLayout ll_option_qrcode;



    public FragmentContactCreate() {
        // Required empty public constructor
    }

    /**
     * The backslash must be escaped first; otherwise the backslashes added for ; , and newline
     * would be doubled again. Example: A;B\C becomes A;B\\C, then A\;B\\C, and a newline turns
     * into a backslash followed by n.
     */
    private static String escapeText(String s) {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /**
     * Puts both strings into the argument bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static FragmentContactCreate newInstance(String param1, String param2) {
        FragmentContactCreate fragment = new FragmentContactCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_qrcode_contact_create, container, false);

        et_name = view.findViewById(R.id.et_name);
        et_company = view.findViewById(R.id.et_company);
        et_position = view.findViewById(R.id.et_position);
        et_phone = view.findViewById(R.id.et_phone);
        et_email = view.findViewById(R.id.et_email);
        et_website = view.findViewById(R.id.et_website);
        et_addr = view.findViewById(R.id.et_addr);
        et_note = view.findViewById(R.id.et_note);

        img_qrcode = view.findViewById(R.id.img_qrcode);
        clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);

        ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);

        // The save, clear and share row stays hidden until a QR code has been generated.
        ll_option_qrcode.setVisibility(View.GONE);

        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);

        
        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        
        btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int present_level = Utils.get_ava_level(getActivity());
                int test_abandon_limit_level = 15;
                int vip_limit_level = 3;
                int ava_level = 0;
                // true once the free usage count for this level is used up
                boolean limitReached = false;
                // Level 1 allows the action while the counter is below 15 and level 2 while it is
                // below 3; any other level sets no limit. Example: level 2 with a stored count of
                // 3 gives 3 >= 3, so limitReached is true.
                switch (present_level) {
                    case 1: ava_level = (Integer) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (ava_level >= test_abandon_limit_level) {
                            limitReached = true;
                        }
                        break;
                    case 2: ava_level = (Integer) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (ava_level >= vip_limit_level) {
                            limitReached = true;
                        }
                        break;
                    default:
                        break;

                }

                //is show ad
                int kind_temp = Utils.get_ad_level(getActivity());
                // The dialog is shown only when the limit is reached and the ad level is nonzero;
                // with ad level 0, generation goes ahead even past the limit. The return also
                // skips counting this use.
                if (limitReached && kind_temp != 0) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.str_vip_banner_probation_end))
                            .setMessage(getString(R.string.dialog_message_test_qrcode_vip_str))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent payfor_intent=new Intent(getActivity(), Payfor.class);
                                    startActivity(payfor_intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {}
                            })
                            .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ShowAdRequestPage.load(getActivity());

                                }
                            }).show();
                    return;
                }
                // The use is counted before encoding, so it is counted even if QR encoding later
                // throws.
                ToolsServer.addUseCount(getActivity(), "key0022");

                // Clearing the name makes the next save or share write a fresh file for this new
                // code instead of reporting an existing one.
                fileName = null;
                String name = et_name.getText().toString().trim();
                String company = et_company.getText().toString().trim();
                String position = et_position.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String website = et_website.getText().toString().trim();
                String addr = et_addr.getText().toString().trim();

                // Fields are joined with newline separators. Name, company, title, note, address
                // and email pass through escapeText, while phone and website go in as typed.
                String qr_code_string = "BEGIN:VCARD\nVERSION:3.0\nN:"+escapeText(name)+"\nORG:"+escapeText(company)+"\nTITLE:"+escapeText(position)+"\nNOTE:"+ escapeText(et_note.getText().toString().trim()) +"\nTEL:"+phone+"\nADR:"+escapeText(addr)+"\nURL:"+website+"\nEMAIL:"+escapeText(email)+"\nEND:VCARD";
                Bitmap qr_codebm;
                try {
                    // On WriterException the image, bm_temp and the option row keep whatever state
                    // they had before this tap.
                    qr_codebm = UtilsQrcode.qr_code(getContext(), qr_code_string, BarcodeFormat.QR_CODE);
                    bm_temp = qr_codebm;
                    img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    img_qrcode.setImageBitmap(qr_codebm);
                    ll_option_qrcode.setVisibility(View.VISIBLE);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // The keyboard is hidden whether or not encoding succeeded.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long cur = System.currentTimeMillis();
                long spaceTime = cur - firstTime;
                // The clear action needs two taps within 500 ms. Example: a tap at time 1000 shows
                // the toast and stores 1000, and a tap at 1300 gives 300, which clears. firstTime
                // is not updated on clear, so another tap within 500 ms of the stored time clears
                // again.
                if (spaceTime > 500) {
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = cur;
                } else {
                    // Only the view and the option row are reset; bm_temp and fileName keep their
                    // values.
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);
                    ll_option_qrcode.setVisibility(View.GONE);
                }
                
            }
        });

        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission, a dialog asks for it with request code 11. This
                // handler does not save after the request, so the image is written on a later tap.
                if (!IfTest.Store_checkPermission(getActivity())) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str)).setMessage
                            (getString(R.string.dialog_message_RequiredPermissionStore)).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE}, 11);
                        }
                    }).setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
                } else {
                    if (IfTest.Store_checkPermission(getActivity())) {
                        // Prepares the app's folders before an image is written under
                        // Const.qrcode_contact_Path.
                        Utils.creatAppFiles(getActivity());
                        Utils.getPathQrcode();
                    }
                    if (bm_temp != null) {
                        String filePath = Const.qrcode_contact_Path;
                        // A new timestamped file is written unless the remembered fileName already
                        // exists in this folder. Repeated taps after one create therefore show the
                        // "exists" toast instead of writing duplicates, and names are unique only
                        // to the second.
                        if (!(fileName != null && new File(filePath + fileName).exists())) {
                            fileName = getString(R.string.str_qrcode_contact) + Utils.formatUTC(System.currentTimeMillis(),"yyyyMMdd_HH_mm_ss")+".jpg";
                            UtilsQrcode.saveImageToGallery(getContext(), bm_temp, filePath, fileName);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Nothing has been generated yet, so there is nothing to save.
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share uses a folder under the app's internal files directory, not the save
                // folder. Because fileName is shared, a name set by save is not found here, so
                // share writes its own copy under a new name.
                String path = getActivity().getFilesDir().getPath() + File.separator + Const.dBholderqrcode + File
                        .separator + Const.qrcodeContactAssetsHolderName + File.separator;

                // As with save, the image is written and shared only when no file for the current
                // code exists yet; otherwise the existing file is shared directly.
                if (!(fileName != null && new File(path + fileName).exists())) {
                    fileName = getString(R.string.str_qrcode_contact) + Utils.formatUTC(System.currentTimeMillis(),"yyyyMMdd_HH_mm_ss")+".jpg";
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, path, fileName, getString(R.string
                            .str_qrcode_share_title));
                } else {
                    Utils.shareImg(getContext(), path+fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });
        // Opens the saved-codes list; type_qrcode is the only extra passed.
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ListQrcode.class);
                intent.putExtra("type_qrcode", 0);
                startActivity(intent);
            }
        });



        // The inflated view is also kept in the view field, but the listeners only use the widget
        // fields bound above.
        return view;
    }

}
