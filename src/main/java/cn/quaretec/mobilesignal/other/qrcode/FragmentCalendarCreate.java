/*
 * Builds a QR code for a calendar event from a title, location, notes and a start and end time.
 * onCreateView fills in default times, then wires every control; all later work happens in its
 * click handlers. The generate handler first checks membership level, a stored count and an ad
 * level, then writes a VEVENT text block from the escaped fields and the dtstart and dtend stamps,
 * renders it through UtilsQrcode, shows it and reveals the save, share and clear row. The two time
 * pickers keep each chosen instant and its stamp in fields that the generate handler reads later,
 * and bm_temp and fileName carry the last image and file name to the save and share handlers.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * State is kept in fields so the anonymous handlers made in onCreateView can share it across taps;
 * each onCreateView run resets the times, stamps and click flags, but bm_temp and fileName keep
 * their last values.
 */
public class FragmentCalendarCreate extends Fragment {
    private static final String TAG = "FragmentCalendarCreate";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View view;

    private EditText et_title;
    private EditText et_addr;
    private EditText et_note;
    private ImageView img_qrcode;
    private LinearLayout start_time_ll;
    private LinearLayout end_time_ll;
    private LinearLayout clear_qrcode_ll;
    private LinearLayout save_qrcode_ll;
    private LinearLayout share_qrcode_ll;
    private Button btn_create_qrcode;
    private LinearLayout ll_option_qrcode;

    private LinearLayout viewlist_qrcode;


    private TextView tv_start_time, tv_end_time;

    /**
     * Null until the first successful generation; the save handler checks for null and shows the
     * blank-code toast instead of writing.
     */
    private Bitmap bm_temp;//缓存生成的二维码

    /**
     * Name of the last image written by save or share. Each generation sets it to null, so the
     * next save or share builds a fresh timestamped name; while it is set and the file exists,
     * save reports that the file already exists.
     */
    private String fileName;
    /**
     * Time of the last first tap on clear. It starts at 0, so the very first tap always falls
     * outside the 500 ms window and only shows the hint.
     */
    private long firstTime;
    /**
     * Stamp of the form yyyyMMdd'T'…'Z' placed after DTSTART; set to a default in onCreateView and
     * replaced whenever the start picker is confirmed.
     */
    private String dtstart = "";
    private String dtend = "";
    /**
     * Chosen start as a plain epoch instant, not shifted; the start picker reads its fields from
     * it and the start label shows it.
     */
    private long timeLongStart;
    private long timeLongEnd;
    /**
     * False until the picker for that side has been opened once since the view was created; it
     * decides whether the picker's minute starts at 0 or at the stored minute.
     */
    private boolean isHadClick_start;
    private boolean isHadClick_end;

    public FragmentCalendarCreate() {
        // Required empty public constructor
    }

    /**
     * Backslashes are escaped first so the backslashes added for semicolons, commas and newlines
     * are not doubled afterwards. For example a,b;c becomes a\,b\;c, and a line break becomes the
     * two characters \n, which keeps the text on one line of the VEVENT block.
     */
    private static String escapeText(String s) {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /**
     * Stores both values as arguments so they survive the fragment being recreated by the system;
     * onCreate reads them back.
     */
    public static FragmentCalendarCreate newInstance(String param1, String param2) {
        FragmentCalendarCreate fragment = new FragmentCalendarCreate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the empty constructor rather than
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation, so the first picker opened after a rebuild again shows
        // minute 0.
        isHadClick_start = false;
        isHadClick_end = false;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_qrcode_calendar_create, container, false);

        et_title = view.findViewById(R.id.et_title);
        et_addr = view.findViewById(R.id.et_addr);
        et_note = view.findViewById(R.id.et_note);
        img_qrcode = view.findViewById(R.id.img_qrcode);

        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);

        clear_qrcode_ll = view.findViewById(R.id.clear_qrcode_ll);
        save_qrcode_ll = view.findViewById(R.id.save_qrcode_ll);
        share_qrcode_ll = view.findViewById(R.id.share_qrcode_ll);


        ll_option_qrcode = view.findViewById(R.id.ll_option_qrcode);
        // Hidden until a code has been generated; the clear handler hides it again.
        ll_option_qrcode.setVisibility(View.GONE);

        viewlist_qrcode = view.findViewById(R.id.viewlist_qrcode);

        // Defaults are one and two hours from now; 60 * 60 * 1000 is 3,600,000 ms, and doubled it
        // is 7,200,000, both well inside int range.
        long curent_time = System.currentTimeMillis();
        timeLongStart = curent_time + 60 * 60 * 1000;
        timeLongEnd = curent_time + (60 * 60 * 1000) * 2;

        String time_display_start = Utils.formatUTC(timeLongStart, getString(R.string.timer_format_1_str));
        String time_display_end = Utils.formatUTC(timeLongEnd, getString(R.string.timer_format_1_str));
        tv_start_time.setText(time_display_start);
        tv_end_time.setText(time_display_end);

        // getOffset at that instant includes daylight saving in force then, which getRawOffset
        // would not.
        int timeZone = java.util.TimeZone.getDefault().getOffset(timeLongStart);//取得时区
        Logger.i(TAG, "timeZone-----" + timeZone);
        // The instant is moved back by the zone offset before formatting; with an offset of +8 h
        // (28,800,000 ms) the instant used is 8 hours earlier than the start.
        long start_timer_set_z = timeLongStart - timeZone;
        Logger.i(TAG, "start_timer_set_z-----" + start_timer_set_z);
        String start_date_str_set = Utils.formatUTC(start_timer_set_z, "yyyyMMdd");
        Logger.i(TAG, "start_date_str_set-----" + start_date_str_set);
        // The HH0000 pattern keeps only the hour, so the default stamp sits on the top of the hour
        // even though the default start time keeps its minutes.
        String start_timer_str_set = Utils.formatUTC(start_timer_set_z, "HH0000");
        Logger.i(TAG, "start_timer_str_set-----" + start_timer_str_set);
        dtstart = start_date_str_set + "T" + start_timer_str_set + "Z";
        Logger.i(TAG, "dtstart----" + dtstart);


        // The offset is taken at the end instant itself, so a daylight-saving change between start
        // and end is reflected in the end stamp.
        long end_timer_set_z = timeLongEnd - java.util.TimeZone.getDefault().getOffset(timeLongEnd);
        Logger.i(TAG, "end_timer_set_z-----" + end_timer_set_z);
        String end_date_str_set = Utils.formatUTC(end_timer_set_z, "yyyyMMdd");
        Logger.i(TAG, "end_date_str_set-----" + end_date_str_set);
        String end_timer_str_set = Utils.formatUTC(end_timer_set_z, "HH0000");
        Logger.i(TAG, "end_timer_str_set-----" + end_timer_str_set);
        dtend = end_date_str_set + "T" + end_timer_str_set + "Z";
        Logger.i(TAG, "dtend----" + dtend);


        start_time_ll = view.findViewById(R.id.start_time_ll);
        end_time_ll = view.findViewById(R.id.end_time_ll);

        btn_create_qrcode = view.findViewById(R.id.btn_create_qrcode);
        btn_create_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means the free allowance for this tool is used up; level 0, an unknown level,
                // or a stored count below the level's limit leaves it at 0.
                int isPay;
                int ava_level = Utils.get_ava_level(getActivity());
                switch (ava_level) {
                    case 0:
                        isPay = 0;//免费
                        break;
                    case 1:
                        // Level 1 allows up to 14 uses and level 2 up to 2 before isPay becomes 1,
                        // both counted under the same preference key; for example level 2 with a
                        // stored count of 3 gives isPay 1.
                        int g_p_1 = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (g_p_1 >= 15) {
                            isPay = 1;
                        } else {
                            isPay = 0;
                        }
                        break;
                    case 2:
                        int g_p_2 = (int) PrefXML.getPref(getActivity(), "isGooglePoint", "key0022", 0);
                        if (g_p_2 >= 3) {
                            isPay = 1;
                        } else {
                            isPay = 0;
                        }
                        break;
                    default:
                        isPay = 0;
                        break;
                }
                // Generation goes ahead when isPay is 0 or the ad level is 0; only isPay 1
                // together with a non-zero ad level shows the dialog below.
                int ad_level = Utils.get_ad_level(getActivity());
                //判断条件
                if (isPay == 0 || ad_level == 0) {
                    //免费或者付费用户直接生成
                } else {
                    // The dialog offers the payment screen, a back button that does nothing, and a
                    // button that loads an ad page.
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
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ShowAdRequestPage.load(getActivity());
                                }
                            })
                            .show();
                    // Returning here skips the use count, generation and keyboard hiding.
                    return;
                }
                //增加使用次数
                ToolsServer.addUseCount(getActivity(), "key0022");
                // Cleared so the new code is saved or shared under a new file name rather than
                // matched to the previous image's file.
                fileName = null;
                // Fields are trimmed; empty fields still produce their SUMMARY, LOCATION or
                // DESCRIPTION line with nothing after the colon.
                String title = et_title.getText().toString().trim();
                String addr = et_addr.getText().toString().trim();
                String note = et_note.getText().toString().trim();
                //日历事件文本
                String text = "BEGIN:VEVENT" + "\n" +
                        "SUMMARY:" + escapeText(title) + "\n" +
                        "DTSTART:" + dtstart + "\n" +
                        "DTEND:" + dtend + "\n" +
                        "LOCATION:" + escapeText(addr) + "\n" +
                        "DESCRIPTION:" + escapeText(note) + "\n" +
                        "END:VEVENT";
                try {
                    // If encoding throws WriterException, only the stack trace is printed, and the
                    // image, bm_temp and the options row stay as they were.
                    Bitmap bitmap = UtilsQrcode.qr_code(getContext(), text, BarcodeFormat.QR_CODE);
                    // Save and share read this cached bitmap rather than the ImageView.
                    bm_temp = bitmap;//缓存当前二维码图片
                    img_qrcode.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    img_qrcode.setImageBitmap(bitmap);

                    ll_option_qrcode.setVisibility(View.VISIBLE);

                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // Runs after both a successful and a failed encode, so the keyboard closes either
                // way.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            }
        });

        clear_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //500毫秒内第二次点击才清除
                long currentTime = System.currentTimeMillis();
                // A tap more than 500 ms after the stored time only shows the hint and restarts
                // the window; a second tap within 500 ms clears. For example taps at 1000 and 1300
                // ms clear, while taps at 1000 and 1600 ms show the hint twice.
                if (currentTime - firstTime > 500) {
                    Toast.makeText(getActivity(), getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = currentTime;
                } else {
                    // Only the display is cleared here; the handler does not change bm_temp or
                    // fileName.
                    img_qrcode.setImageBitmap(null);
                    img_qrcode.setBackgroundColor(Color.TRANSPARENT);
                    ll_option_qrcode.setVisibility(View.GONE);
                }
            }
        });
        //保存按钮
        save_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断文件读取操作权限
                //如果一次拒绝，提示文件操作权限
                if (!IfTest.Store_checkPermission(getActivity())) {
                    // Asks for WRITE_EXTERNAL_STORAGE with request code 11; the return means
                    // nothing is saved on this tap, so the user taps save again after granting.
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
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    return;
                } else if (IfTest.Store_checkPermission(getActivity())) {
                    // Creates the app folders before the image is written into the calendar QR
                    // folder.
                    Utils.creatAppFiles(getActivity());
                    Utils.getPathQrcode();
                }

                if (bm_temp != null) {
                    // A new file is written only when no name is stored yet or the stored file is
                    // gone from this folder; otherwise the user is told it already exists.
                    String dir_path = Const.qrcode_calendar_Path;
                    //如果文件不存在
                    if (fileName == null || !new File(dir_path + fileName).exists()) {
                        //默认保存的图片名是日期，精确到秒
                        fileName = getString(R.string.str_qrcode_calendar) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                        //调用工具箱
                        UtilsQrcode.saveImageToGallery(getContext(), bm_temp, dir_path, fileName);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.str_qrcode_exist), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getContext(), getString(R.string.str_qrcode_error_blank), Toast.LENGTH_LONG).show();
                }

            }
        });

        //分享按钮点击事件
        share_qrcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share uses its own folder under the app's internal files directory, separate
                // from the save folder, yet shares fileName with the save handler, so each checks
                // for the file in its own folder.
                String dir_path = getActivity().getFilesDir().getPath()
                        + File.separator + Const.dBholderqrcode
                        + File.separator + Const.qrcodeCalendarAssetsHolderName + File.separator;
                // With no stored name, or no such file in the share folder, the image is written
                // under a fresh name and shared; otherwise the existing file is shared again.
                if (fileName == null || !new File(dir_path + fileName).exists()) {
                    //默认保存的图片名是日期，精确到秒
                    fileName = getString(R.string.str_qrcode_calendar) + Utils.formatUTC(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".jpg";
                    //调用工具箱
                    UtilsQrcode.saveImageAndShare(getContext(), bm_temp, dir_path, fileName, getString(R.string.str_qrcode_share_title));

                } else {
                    Utils.shareImg(getContext(), dir_path + fileName, getString(R.string.str_qrcode_share_title));
                }
            }
        });

        //点击开始时间
        start_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read back from timeLongStart with the same formatter used for
                // display, so the picker opens on the shown date and time.
                String year = Utils.formatUTC(timeLongStart, "yyyy");
                String mount = Utils.formatUTC(timeLongStart, "MM");
                String date = Utils.formatUTC(timeLongStart, "dd");
                String hour = Utils.formatUTC(timeLongStart, "HH");
                String minute = Utils.formatUTC(timeLongStart, "mm");
                Logger.i(TAG, "year-----" + year);
                Logger.i(TAG, "mount-----" + mount);
                Logger.i(TAG, "date-----" + date);
                Logger.i(TAG, "hour-----" + hour);
                Logger.i(TAG, "minute-----" + minute);

                // A new layout and pickers are inflated on each open; the confirm handler reads
                // the pickers from this layout.
                LinearLayout timeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_qrcode_timer, null);
                DatePicker dp = timeLayout.findViewById(R.id.calendar_data);
                TimePicker tp = timeLayout.findViewById(R.id.calendar_timer);

                //初始化日历选择器
                dp.init(//年月日
                        Integer.parseInt(year),
                        Integer.parseInt(mount) - 1,//月份从0开始
                        Integer.parseInt(date),
                        null);

                // 24-hour mode lets the HH value be passed straight to setHour.
                tp.setIs24HourView(true);//设置24小时制
                tp.setHour(Integer.parseInt(hour));
                //首次点击时分钟设为0
                if (!isHadClick_start) {
                    // On the first open the minute is shown as 0 to match the hour-only default
                    // stamp; later opens show the stored minute.
                    tp.setMinute(0);
                } else {
                    tp.setMinute(Integer.parseInt(minute));
                }

                // Set before the dialog is shown, so even a cancelled first open makes later opens
                // use the stored minute.
                isHadClick_start = true;

                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle(getString(R.string.dialog_title_qrcode_calendar_time_setting)).setIcon(android.R.drawable.ic_menu_recent_history);
                dialog.setView(timeLayout);
                dialog.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int timeZone = TimeZone.getDefault().getRawOffset();//取得时区
                        Logger.i(TAG, "timeZone-----" + timeZone);
                        // DatePicker months are zero-based, matching what Calendar.set expects
                        // below, so the month is passed through without adjustment.
                        int year_set = dp.getYear();
                        int month_set = dp.getMonth();
                        int day_set = dp.getDayOfMonth();
                        int hour = tp.getHour();
                        int minute = tp.getMinute();
                        Logger.i(TAG, "year_set-----" + year_set);
                        Logger.i(TAG, "month_set-----" + month_set);
                        Logger.i(TAG, "day_set-----" + day_set);
                        Logger.i(TAG, "hour-----" + hour);
                        Logger.i(TAG, "minute-----" + minute);
                        //CALENDAR
                        Calendar c = Calendar.getInstance();
                        //设置时间
                        //注意，month是从0开始的
                        c.set(year_set, month_set, day_set, hour, minute, 0);
                        // 获取Calendar中的时间，返回的是long型
                        long timer = c.getTimeInMillis();
                        Logger.i(TAG, "long timer-----" + timer);
                        // The picked local instant is moved back by the offset in force at that
                        // instant; with +8 h a pick of 09:30 uses the instant at 01:30 for the
                        // stamp.
                        long timer_set_z = timer - TimeZone.getDefault().getOffset(timer);
                        Logger.i(TAG, "timer_set_z-----" + timer_set_z);
                        String data_str_set = Utils.formatUTC(timer_set_z, "yyyyMMdd");
                        Logger.i(TAG, "data_str_set-----" + data_str_set);
                        // Unlike the default stamp, HHmmss keeps the picked minutes, and the
                        // seconds are 00 because Calendar.set was given 0.
                        String timer_str_set = Utils.formatUTC(timer_set_z, "HHmmss");
                        Logger.i(TAG, "timer_str_set-----" + timer_str_set);
                        dtstart = data_str_set + "T" + timer_str_set + "Z";
                        Logger.i(TAG, "dtstart----" + dtstart);

                        // The unshifted instant is stored, so the next open of this picker shows
                        // exactly what was picked.
                        timeLongStart = timer;
                        String start_time_display = Utils.formatUTC(timeLongStart, getString(R.string.timer_format_1_str));
                        tv_start_time.setText(start_time_display);
                    }
                });
                // Cancel leaves the time, stamp and label unchanged.
                dialog.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();

            }
        });
        //点击结束时间
        end_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start handler but reads and writes timeLongEnd, dtend,
                // isHadClick_end and the end label.
                String year = Utils.formatUTC(timeLongEnd, "yyyy");
                String mount = Utils.formatUTC(timeLongEnd, "MM");
                String date = Utils.formatUTC(timeLongEnd, "dd");
                String hour = Utils.formatUTC(timeLongEnd, "HH");
                String minute = Utils.formatUTC(timeLongEnd, "mm");
                Logger.i(TAG, "year-----" + year);
                Logger.i(TAG, "mount-----" + mount);
                Logger.i(TAG, "date-----" + date);
                Logger.i(TAG, "hour-----" + hour);
                Logger.i(TAG, "minute-----" + minute);

                LinearLayout timeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_qrcode_timer, null);
                DatePicker dp = timeLayout.findViewById(R.id.calendar_data);
                TimePicker tp = timeLayout.findViewById(R.id.calendar_timer);

                //初始化日历选择器
                dp.init(//年月日
                        Integer.parseInt(year),
                        Integer.parseInt(mount) - 1,//月份从0开始
                        Integer.parseInt(date),
                        null);

                tp.setIs24HourView(true);//设置24小时制
                tp.setHour(Integer.parseInt(hour));
                //首次点击时分钟设为0
                if (!isHadClick_end) {
                    tp.setMinute(0);
                } else {
                    tp.setMinute(Integer.parseInt(minute));
                }

                isHadClick_end = true;

                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle(getString(R.string.dialog_title_qrcode_calendar_time_setting)).setIcon(android.R.drawable.ic_menu_recent_history);
                dialog.setView(timeLayout);
                dialog.setPositiveButton(getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int timeZone = TimeZone.getDefault().getRawOffset();//取得时区
                        Logger.i(TAG, "timeZone-----" + timeZone);
                        int year_set = dp.getYear();
                        int month_set = dp.getMonth();
                        int day_set = dp.getDayOfMonth();
                        int hour = tp.getHour();
                        int minute = tp.getMinute();
                        Logger.i(TAG, "year_set-----" + year_set);
                        Logger.i(TAG, "month_set-----" + month_set);
                        Logger.i(TAG, "day_set-----" + day_set);
                        Logger.i(TAG, "hour-----" + hour);
                        Logger.i(TAG, "minute-----" + minute);
                        //CALENDAR
                        Calendar c = Calendar.getInstance();
                        //设置时间
                        //注意，month是从0开始的
                        c.set(year_set, month_set, day_set, hour, minute, 0);
                        // 获取Calendar中的时间，返回的是long型
                        long timer = c.getTimeInMillis();
                        Logger.i(TAG, "long timer-----" + timer);
                        // Same offset shift as the start handler, done at the end instant.
                        long timer_set_z = timer - TimeZone.getDefault().getOffset(timer);
                        Logger.i(TAG, "timer_set_z-----" + timer_set_z);
                        String data_str_set = Utils.formatUTC(timer_set_z, "yyyyMMdd");
                        Logger.i(TAG, "data_str_set-----" + data_str_set);
                        String timer_str_set = Utils.formatUTC(timer_set_z, "HHmmss");
                        Logger.i(TAG, "timer_str_set-----" + timer_str_set);
                        // The generate handler reads this value at its next tap; any code already
                        // shown keeps its old end time until then.
                        dtend = data_str_set + "T" + timer_str_set + "Z";
                        Logger.i(TAG, "dtend----" + dtend);

                        // Stored unshifted so the end picker reopens on the picked time.
                        timeLongEnd = timer;
                        String end_time_display = Utils.formatUTC(timeLongEnd, getString(R.string.timer_format_1_str));
                        tv_end_time.setText(end_time_display);
                    }
                });
                dialog.setNegativeButton(getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();

            }
        });

        //跳转到二维码保存路径
        viewlist_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen with type_qrcode set to 4, the kind value this screen
                // passes for its codes.
                Intent intent = new Intent(getActivity(), ListQrcode.class);
                intent.putExtra("type_qrcode", 4);//二维码种类
                startActivity(intent);

            }
        });


        // The same inflated view is kept in the view field and returned to the fragment manager.
        return view;
    }


}
