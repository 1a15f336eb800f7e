/*
 * Lets the user turn an arfcn value alarm off or on and edit the lower and upper bound of the
 * range, all stored as strings in the shared-preferences file named by Const.mysetting. Each time
 * the dialog view is bound, the radio buttons and both text fields are filled from that file. An
 * extra button opens a single-choice list of preset bands: tapping one writes its list index and
 * its range into the file at once, and the picker's own confirm button copies that stored range
 * back into the text fields. Only the main dialog's positive button saves the mode and the fields'
 * current text, so edits typed after picking a band are what get saved.
 */
package cn.quaretec.mobilesignal.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.PrefXML;

/**
 * 基于频点 alarm  对话框
 */
public class ArfcnValueAlarmPreference extends DialogPreference {

    /**
     * Context given to the constructor. The PrefXML writes, the band picker's builder and its
     * toasts use it, while most resource lookups in the main dialog go through getContext()
     * instead.
     */
    Context mContext;
    /**
     * Assigned in onBindDialogView and null until the dialog view has been bound once. onClick
     * reads both radio buttons, so it depends on the dialog having been shown first, which is the
     * only way its buttons can be pressed.
     */
    private RadioButton RB_close_alarm;
    /**
     * Radio button for the alarm-on state; onBindDialogView checks it for any stored mode other
     * than empty or the close value.
     */
    private RadioButton RB_earfcnvalue_alarm;

    /**
     * Button inside the dialog layout that opens the preset band picker; its listener is attached
     * in onBindDialogView.
     */
    private Button arfcn_alarm_btn ;

    /**
     * Text field for the lower bound, saved under arfcnValuealarm_mix_key. It is filled from prefs
     * on each bind and again when the band picker's confirm button is pressed.
     */
    private EditText value_mix ;

    /**
     * Text field for the upper bound, saved under arfcnValuealarm_max_key, and filled at the same
     * moments as the lower-bound field.
     */
    private EditText value_max ;

    /**
     * Index pre-checked in the band picker. It starts at 0, so "NR Band1 (422000-434000)" is
     * checked when nothing is stored. It is refreshed from the stored index each time the picker
     * button is pressed, unless that stored value is -1.
     */
    private int bandlistNum = 0;


    /**
     * Opened once in the constructor under the same name, Const.mysetting, that every
     * PrefXML.putPref call here is given. In this class it is used only for reads; all writes go
     * through PrefXML.
     */
    SharedPreferences prefs;

    /**
     * Inflated from preference XML. It only picks the dialog layout and opens the prefs file; no
     * views exist yet, so nothing here can touch the radio buttons or text fields.
     */
    public ArfcnValueAlarmPreference(Context context, AttributeSet attributionSet) {
        super(context, attributionSet);

        attributionSet.getClass().toString();
        // Kept for later use by the anonymous listeners, which need a Context outside the
        // preference's own methods.
        mContext = context;
        //定义对话框的布局  此处是对Preference背后隐藏的DialogFragment进行自定义
        setDialogLayoutResource(R.layout.alarm_earfcnvalue_preference);
        // Private mode, so only this app's processes read or write the file.
        prefs = mContext.getSharedPreferences(Const.mysetting, Context.MODE_PRIVATE);

    }

    /**
     * Handles the main dialog's buttons. Only the positive button saves anything: first the alarm
     * mode and the summary from the radio buttons, then the two bound fields. Any other button
     * falls straight through to the superclass, so nothing typed or toggled is kept. The band
     * picker may still have written the range and index into the prefs before this point.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //处理对话框数据
        if (which == DialogInterface.BUTTON_POSITIVE) { //确认按钮

            // The key is resolved from a string resource on every call. onBindDialogView uses the
            // same resource, so renaming it changes where both the read and the write happen.
            String key = getContext().getResources().getString(R.string.arfcnValuealarm_preference_key);

            // These are two separate ifs, not if/else. If neither radio button is checked, the
            // mode key and the summary are left as they were.
            if (RB_close_alarm.isChecked()) {
                // Stores the close value string from resources under the mode key;
                // onBindDialogView compares against this same resource to restore the close state.
                PrefXML.putPref(this.mContext, Const.mysetting, key, getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_value));

                //设置新的summary
                setSummary(getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_str));
            }
            // Checked alarm-on state: stores the on value and shows the on summary string.
            if (RB_earfcnvalue_alarm.isChecked()) {
                PrefXML.putPref(this.mContext, Const.mysetting, key, getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_on_value));

                setSummary(getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_on));
            }

            // Trimmed before saving, so " 1200 " is stored as "1200". The text is saved as a
            // string exactly as typed, with no number parsing here, so any reader of these keys
            // receives the raw entry.
            String alarm_earfcnvalue_MIX = value_mix.getText().toString().trim();
            String alarm_earfcnvalue_MAX = value_max.getText().toString().trim();

            // These are the same two keys the band picker's item listener writes. Pressing the
            // positive button therefore overwrites whatever range a band tap stored with the
            // fields' current text.
            String arfcnValuealarm_mix_key = getContext().getResources().getString(R.string.arfcnValuealarm_mix_key);
            String arfcnValuealarm_max_key = getContext().getResources().getString(R.string.arfcnValuealarm_max_key);

            // A field holding only spaces trims to "" and so also takes this branch.
            if (alarm_earfcnvalue_MIX.equals("")) {
                /// 如果  弹出的 dialog  频点范围 min 处设置为空 ，默认min =0 ；
                PrefXML.putPref(this.mContext, Const.mysetting, arfcnValuealarm_mix_key, Const.zero_str);
            } else {
                // Non-empty text is stored unchanged after trimming.
                PrefXML.putPref(this.mContext, Const.mysetting, arfcnValuealarm_mix_key,alarm_earfcnvalue_MIX );
            }
            // Handled independently of the lower bound. For example, min "1200" with max left
            // blank stores "1200" and Const.zero_str.
            if (alarm_earfcnvalue_MAX.equals("")) {
                /// 如果  弹出的 dialog  频点范围 max 处设置为空  ，默认max =0
                PrefXML.putPref(this.mContext, Const.mysetting, arfcnValuealarm_max_key, Const.zero_str);
            } else {
                PrefXML.putPref(this.mContext, Const.mysetting, arfcnValuealarm_max_key, alarm_earfcnvalue_MAX);
            }
        }
        // Hands the button on to DialogPreference, which records it as the positiveResult later
        // given to onDialogClosed. This runs for every button, including the positive one after
        // saving.
        super.onClick(dialog, which);
    }

    /**
     * Called by DialogPreference each time the dialog is created. The field references and every
     * listener are therefore replaced on each opening, and the state comes only from the prefs
     * file, never from an earlier view.
     */
    @Override
    protected void onBindDialogView(View view) {
        // Runs the base binding first, before this class looks up its own views in the same
        // layout.
        super.onBindDialogView(view);

        //在这里才真正实现了对话框里面的布局的初始化
        RB_close_alarm = view.findViewById(R.id.pref_earfcnValuealarm_close);
        // Both radio buttons come from the alarm_earfcnvalue_preference layout set in the
        // constructor; ids missing from it would leave these null.
        RB_earfcnvalue_alarm = view.findViewById(R.id.pref_earfcnValuealarm_value);

        // Looked up here so its click listener can open the band picker from inside the main
        // dialog.
        arfcn_alarm_btn = view.findViewById(R.id.arfcn_alarm_btn);

        // The lower-bound field. Text set here is what onClick later reads if the user changes
        // nothing.
        value_mix = view.findViewById(R.id.ET_earfcnvalue_MIX);
        // The upper-bound field, handled the same way as the lower-bound one.
        value_max = view.findViewById(R.id.ET_earfcnvalue_MAX);
        //设置上次的选中状态
        String key = getContext().getResources().getString(R.string.arfcnValuealarm_preference_key);

        //每次点击创建对话框时
        String string = prefs.getString(getContext().getResources().getString(R.string.arfcnValuealarm_preference_key), "");
        // An empty string means the mode was never saved. Both that case and the stored close
        // value check the close radio button, while any other stored string, including the on
        // value, checks the on radio button.
        if (string.equals("")
                || string.equals(getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_value))) {
            //如果为空(第一次点击进入，设置上次的为默认关闭)
            RB_close_alarm.setChecked(true);;

            // Writes the close value back straight away. After the first opening the key holds it
            // even if the dialog is then cancelled, e.g. stored "" becomes the close value on the
            // first bind.
            PrefXML.putPref(this.mContext, Const.mysetting, key, getContext().getResources().getString(R.string.pref_arfcnValuealarm_alarm_close_value));

        } else {
            // Only the on radio button is set here; the close radio button keeps whatever checked
            // state the layout gives it.
            RB_earfcnvalue_alarm.setChecked(true);
        }


        // Falls back to the resource default when the key was never written. After a positive
        // press with an empty field, the stored Const.zero_str is shown instead.
        String  mix_default = prefs.getString(getContext().getResources().getString(R.string.arfcnValuealarm_mix_key), getContext().getResources().getString(R.string.arfcnValuealarm_mix_default));
        // Same lookup for the upper bound, with its own resource default.
        String  max_default = prefs.getString(getContext().getResources().getString(R.string.arfcnValuealarm_max_key), getContext().getResources().getString(R.string.arfcnValuealarm_max_default));
        // The fields are reset on every bind, so text typed in an opening that was then cancelled
        // is not shown the next time.
        value_mix.setText(mix_default);
        value_max.setText(max_default);

        RB_earfcnvalue_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RB_close_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Opens the preset band picker on top of the main dialog. The picker writes into prefs
        // directly, and the main dialog only sees the result through its text fields.
        arfcn_alarm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same key the item listener writes the tapped index under, so the picker reopens
                // on the last tapped band.
                String dialog_bandlistnum_key = mContext.getResources().getString(R.string.dialog_bandlistnum_key);
                // Returns the stored index, or 0 when none is stored. The item listener stores it
                // as an int, which this cast relies on.
                int  dialog_bandlistnum_value = (int)PrefXML.getPref(mContext, Const.mysetting,
                        dialog_bandlistnum_key, 0);
                // A stored -1 leaves bandlistNum at its in-memory value from earlier clicks, or 0
                // for a new instance. Otherwise, for example, stored 43 checks "LTE Band3
                // (1200-1949)".
                if (dialog_bandlistnum_value != -1) {
                    bandlistNum = dialog_bandlistnum_value;
                }

                // The builder gets mContext wrapped with the given framework style instead of the
                // plain context.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.TextAppearance_Widget_PopupMenu_Small));

                // Title text comes from a string resource.
                builder.setTitle(mContext.getString(R.string.select_arfcn_str));
                // The position of a label in this array is the index that is stored and switched
                // on. The switch below is laid out in the same order: indices 0-40 are NR labels,
                // 41-106 LTE, 107-120 WCMDA, and 121-124 GSM900, GSM850 and DCS1800, 125 entries
                // in all. Inserting a label shifts every later index, both in the switch and in
                // the index already saved for existing users.
                final String[] band = {
                        "NR Band1 (422000-434000)",
                        "NR Band2 (386000-398000)",
                        "NR Band3 (361000-376000)",
                        "NR Band5 (173800-178800)",
                        "NR Band7 (524000-538000)",
                        "NR Band8 (185000-192000)",
                        "NR Band12 (145800-149200)",
                        "NR Band14 (151600-153600)",
                        "NR Band18 (172000-175000)",
                        "NR Band20 (158200-164200)",
                        "NR Band25 (386000-399000)",
                        "NR Band26 (171800-178800)",
                        "NR Band28 (151600-160600)",
                        "NR Band29 (143400-145600)",
                        "NR Band30 (470000-472000)",
                        "NR Band34 (402000-405000)",
                        "NR Band39 (376000-384000)",
                        "NR Band40 (460000-480000)",
                        "NR Band41 (499200-537999)",
                        "NR Band46 (743333-795000)",
                        "NR Band48 (636667-646666)",
                        "NR Band50 (286400-303400)",
                        "NR Band51 (285400-286400)",
                        "NR Band53 (496700-499000)",
                        "NR Band65 (422000-440000)",
                        "NR Band70 (399000-404000)",
                        "NR Band71 (123400-130400)",
                        "NR Band74 (295000-303600)",
                        "NR Band77 (620000-680000)",
                        "NR Band79 (693334-733333)",
                        "NR Band80 (342000-357000)",
                        "NR Band81 (176000-183000)",
                        "NR Band82 (166400-172400)",
                        "NR Band83 (140600-149600)",
                        "NR Band84 (384000-396000)",
                        "NR Band89 (164800-169800)",
                        "NR Band96 (795000-875000)",
                        "NR Band257 (2054166-2104165)",
                        "NR Band258 (2016667-2070832)",
                        "NR Band259 (2270833-2337499)",
                        "NR Band260 (2229166-2279165)",

                        "LTE Band1 (0-599)",
                        "LTE Band2 (600-1199)",
                        "LTE Band3 (1200-1949)",
                        "LTE Band4 (1950-2399)",
                        "LTE Band5 (2400-2649)",
                        "LTE Band6 (2650-2749)",
                        "LTE Band7 (2750-3449)",
                        "LTE Band8 (3450-3799)",
                        "LTE Band9 (3800-4149)",
                        "LTE Band10 (4150-4749)",
                        "LTE Band11 (4750-4949)",
                        "LTE Band12 (5010-5179)",
                        "LTE Band13 (5180-5279)",
                        "LTE Band14 (5280-5379)",
                        "LTE Band17 (5730-5849)",
                        "LTE Band18 (5850-5999)",
                        "LTE Band19 (6000-6149)",
                        "LTE Band20 (6150-6449)",
                        "LTE Band21 (6450-6599)",
                        "LTE Band22 (6600-7399)",
                        "LTE Band23 (7500-7699)",
                        "LTE Band24 (7700-8039)",
                        "LTE Band25 (8040-8689)",
                        "LTE Band26 (8690-9039)",
                        "LTE Band27 (9040-9209)",
                        "LTE Band28 (9210-9659)",
                        "LTE Band29 (9660-9769)",
                        "LTE Band30 (9770-9869)",
                        "LTE Band31 (9870-9919)",
                        "LTE Band32 (9920-10359)",
                        "LTE Band33 (36000-36199)",
                        "LTE Band34 (36200-36349)",
                        "LTE Band35 (36350-36949)",
                        "LTE Band36 (36950-37549)",
                        "LTE Band37 (37550-37749)",
                        "LTE Band38 (37750-38249)",
                        "LTE Band39 (38250-38649)",
                        "LTE Band40 (38650-39649)",
                        "LTE Band41 (39650-41589)",
                        "LTE Band42 (41590-43589)",
                        "LTE Band43 (43590-45589)",
                        "LTE Band44 (45590-46589)",
                        "LTE Band45 (46590-46789)",
                        "LTE Band46 (46790-54539)",
                        "LTE Band47 (54540-55239)",
                        "LTE Band48 (55240-56739)",
                        "LTE Band49 (56740-58239)",
                        "LTE Band50 (58240-59089)",
                        "LTE Band51 (59090-59139)",
                        "LTE Band52 (59140-60139)",
                        "LTE Band53 (60140-60254)",
                        "LTE Band65 (65536-66435)",
                        "LTE Band66 (66436-67335)",
                        "LTE Band67 (67336-67535)",
                        "LTE Band68 (67536-67835)",
                        "LTE Band69 (67836-68335)",
                        "LTE Band70 (68336-68585)",
                        "LTE Band71 (68586-68935)",
                        "LTE Band72 (68936-68985)",
                        "LTE Band73 (68986-69035)",
                        "LTE Band74 (69036-69465)",
                        "LTE Band75 (69466-70315)",
                        "LTE Band76 (70316-70365)",
                        "LTE Band85 (70366-70545)",
                        "LTE Band87 (70546-70595)",
                        "LTE Band88 (70596-70645)",


                        "WCMDA Band1 (9612-9888)",
                        "WCMDA Band1 (10562-10838)",
                        "WCMDA Band2 (9662-9938)",
                        "WCMDA Band3 (1162-1513)",
                        "WCMDA Band4 (1537-1738)",
                        "WCMDA Band5 (4132-4233)",
                        "WCMDA Band5 (4357-4458)",
                        "WCMDA Band6 (1036-1063)",
                        "WCMDA Band7 (2237-2563)",
                        "WCMDA Band8 (2712-2863)",
                        "WCMDA Band8 (2937-3088)",
                        "WCMDA Band9 (9236-9388)",
                        "WCMDA Band10 (3112-3388)",
                        "WCMDA Band11 (3711-3813)",

                        "GSM900 (0-124)",
                        "GSM900 (975-1023)",

                        "GSM850 (128-251)",
                        "DCS1800 (512-885)"
                };


                // A single-choice list stays open after a tap, so each tap runs this listener
                // again and writes again; the last band tapped is the one stored. bandlistNum
                // selects the item shown as checked when the picker opens.
                builder.setSingleChoiceItems(band, bandlistNum, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The toast shows the resource prefix followed by the tapped label, e.g.
                        // the prefix plus "LTE Band3 (1200-1949)".
                        Toast.makeText(mContext, mContext.getString(R.string.toast_arfcn_str)+band[which], Toast.LENGTH_SHORT).show();

                        ///写入数据  bandlistNum 并不是取值范围。而是选中的(band1/band3...)
                        String dialog_bandlistnum_key = mContext.getResources().getString(R.string.dialog_bandlistnum_key);
                        // Written right away, before any confirm. The next time the picker opens
                        // it checks this band even if the picker was closed with Cancel.
                        PrefXML.putPref(mContext, Const.mysetting, dialog_bandlistnum_key, which);


                        // These are the same keys the main dialog's onClick saves the text fields
                        // under, so a later positive press there replaces what is written below.
                        String key_mix_value =  mContext.getResources().getString(R.string.arfcnValuealarm_mix_key);
                        String key_max_value = mContext.getResources().getString(R.string.arfcnValuealarm_max_key);

                        // Maps the tapped index to the pair of bounds written as strings. For
                        // example, index 0 writes "422000" and "434000", the numbers shown in the
                        // label "NR Band1 (422000-434000)".
                        switch (which){
                            // Index 0, the first NR label, which is also what bandlistNum points
                            // to when nothing is stored.
                            case 0:
                                //写入数据
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "422000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "434000");
                                break;
                            // Index 1, "NR Band2 (386000-398000)".
                            case 1:
                                //写入数据
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "386000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "398000");
                                break;
                            case 2:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "361000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "376000");
                                break;
                            case 3:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "173800");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "178800");
                                break;
                            case 4:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "524000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "538000");
                                break;
                            case 5:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "185000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "192000");
                                break;
                            case 6:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "145800");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "149200");
                                break;
                            case 7:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "151600");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "153600");
                                break;
                            case 8:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "172000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "175000");
                                break;
                            case 9:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "158200");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "164200");
                                break;
                            // Index 10 shares the lower bound 386000 with index 1 but ends at
                            // 399000 instead of 398000, so the two presets give different ranges.
                            case 10:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "386000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "399000");
                                break;
                            case 11:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "171800");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "178800");
                                break;
                            case 12:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "151600");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "160600");
                                break;
                            case 13:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "143400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "145600");
                                break;
                            case 14:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "470000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "472000");
                                break;
                            case 15:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "402000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "405000");
                                break;
                            case 16:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "376000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "384000");
                                break;
                            case 17:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "460000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "480000");
                                break;
                            case 18:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "499200");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "537999");
                                break;
                            case 19:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "743333");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "795000");
                                break;
                            case 20:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "636667");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "646666");
                                break;
                            case 21:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "286400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "303400");
                                break;
                            // Index 22 ends at 286400, the same value at which index 21 starts, so
                            // the two presets meet at one shared number.
                            case 22:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "285400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "286400");
                                break;
                            case 23:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "496700");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "499000");
                                break;
                            case 24:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "422000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "440000");
                                break;
                            case 25:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "399000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "404000");
                                break;
                            case 26:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "123400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "130400");
                                break;
                            case 27:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "295000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "303600");
                                break;
                            case 28:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "620000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "680000");
                                break;
                            case 29:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "693334");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "733333");
                                break;
                            case 30:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "342000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "357000");
                                break;
                            case 31:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "176000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "183000");
                                break;
                            case 32:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "166400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "172400");
                                break;
                            case 33:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "140600");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "149600");
                                break;
                            case 34:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "384000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "396000");
                                break;
                            case 35:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "164800");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "169800");
                                break;
                            case 36:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "795000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "875000");
                                break;
                            // First of the four seven-digit ranges at indices 37-40. The largest
                            // upper bound in the table, 2337499 at index 39, is far below the int
                            // limit if a reader parses it.
                            case 37:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2054166");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2104165");
                                break;
                            case 38:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2016667");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2070832");
                                break;
                            case 39:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2270833");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2337499");
                                break;
                            case 40:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2229166");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2279165");
                                break;
                            // First LTE entry, index 41, writes "0" and "599". The "0" is a
                            // literal here, not Const.zero_str as used for empty fields in
                            // onClick.
                            case 41:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "0");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "599");
                                break;
                            case 42:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "600");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1199");
                                break;
                            case 43:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "1200");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1949");
                                break;
                            case 44:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "1950");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2399");
                                break;
                            case 45:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2400");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2649");
                                break;
                            case 46:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2650");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2749");
                                break;
                            case 47:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2750");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "3449");
                                break;
                            case 48:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "3450");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "3799");
                                break;
                            case 49:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "3800");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "4149");
                                break;
                            case 50:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "4150");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "4749");
                                break;
                            case 51:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "4750");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "4949");
                                break;
                            case 52:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "5010");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "5179");
                                break;
                            case 53:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "5180");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "5279");
                                break;
                            case 54:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "5280");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "5379");
                                break;
                            case 55:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "5730");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "5849");
                                break;
                            case 56:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "5850");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "5999");
                                break;
                            case 57:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "6000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "6149");
                                break;
                            case 58:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "6150");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "6449");
                                break;
                            case 59:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "6450");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "6599");
                                break;
                            case 60:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "6600");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "7399");
                                break;
                            case 61:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "7500");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "7699");
                                break;
                            case 62:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "7700");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "8039");
                                break;
                            case 63:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "8040");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "8689");
                                break;
                            case 64:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "8690");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9039");
                                break;
                            case 65:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9040");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9209");
                                break;
                            case 66:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9210");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9659");
                                break;
                            case 67:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9660");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9769");
                                break;
                            case 68:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9770");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9869");
                                break;
                            case 69:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9870");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9919");
                                break;
                            case 70:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9920");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "10359");
                                break;
                            // Index 71, "LTE Band33 (36000-36199)", starts the group of ranges
                            // beginning at 36000 and above, after index 70 ends at 10359.
                            case 71:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "36000");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "36199");
                                break;
                            case 72:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "36200");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "36349");
                                break;
                            case 73:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "36350");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "36949");
                                break;
                            case 74:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "36950");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "37549");
                                break;
                            case 75:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "37550");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "37749");
                                break;
                            case 76:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "37750");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "38249");
                                break;
                            case 77:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "38250");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "38649");
                                break;
                            case 78:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "38650");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "39649");
                                break;
                            case 79:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "39650");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "41589");
                                break;
                            case 80:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "41590");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "43589");
                                break;
                            case 81:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "43590");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "45589");
                                break;
                            case 82:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "45590");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "46589");
                                break;
                            case 83:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "46590");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "46789");
                                break;
                            case 84:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "46790");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "54539");
                                break;
                            case 85:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "54540");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "55239");
                                break;
                            case 86:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "55240");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "56739");
                                break;
                            case 87:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "56740");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "58239");
                                break;
                            case 88:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "58240");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "59089");
                                break;
                            case 89:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "59090");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "59139");
                                break;
                            case 90:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "59140");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "60139");
                                break;
                            case 91:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "60140");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "60254");
                                break;
                            // Index 92, "LTE Band65", jumps to 65536 after index 91 ends at 60254.
                            case 92:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "65536");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "66435");
                                break;
                            case 93:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "66436");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "67335");
                                break;
                            case 94:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "67336");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "67535");
                                break;
                            case 95:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "67536");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "67835");
                                break;
                            case 96:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "67836");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "68335");
                                break;
                            case 97:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "68336");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "68585");
                                break;
                            case 98:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "68586");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "68935");
                                break;
                            case 99:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "68936");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "68985");
                                break;
                            case 100:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "68986");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "69035");
                                break;
                            case 101:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "69036");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "69465");
                                break;
                            case 102:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "69466");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "70315");
                                break;
                            case 103:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "70316");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "70365");
                                break;
                            case 104:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "70366");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "70545");
                                break;
                            case 105:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "70546");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "70595");
                                break;
                            case 106:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "70596");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "70645");
                                break;

                            // Index 107 is the first WCMDA label. Band1 has two labels, at 107 and
                            // 108, so from here on the list index no longer follows the band
                            // number.
                            case 107:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9612");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9888");
                                break;
                            // The second WCMDA Band1 range, 10562-10838. Bands 5 and 8 are also
                            // split across two indices (112-113 and 116-117).
                            case 108:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "10562");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "10838");
                                break;
                            case 109:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9662");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9938");
                                break;
                            case 110:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "1162");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1513");
                                break;
                            case 111:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "1537");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1738");
                                break;
                            case 112:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "4132");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "4233");
                                break;
                            case 113:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "4357");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "4458");
                                break;
                            case 114:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "1036");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1063");
                                break;
                            case 115:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2237");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2563");
                                break;
                            case 116:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2712");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "2863");
                                break;
                            case 117:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "2937");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "3088");
                                break;
                            case 118:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "9236");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "9388");
                                break;
                            case 119:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "3112");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "3388");
                                break;
                            case 120:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "3711");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "3813");
                                break;
                            // Index 121, the first of two GSM900 labels: 0-124 here and 975-1023
                            // at index 122.
                            case 121:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "0");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "124");
                                break;
                            case 122:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "975");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "1023");
                                break;
                            case 123:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "128");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "251");
                                break;
                            // Index 124 is the last label in band, "DCS1800 (512-885)".
                            case 124:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, "512");
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, "885");
                                break;
                            // Only reached for an index outside 0-124, which taps on this 125-item
                            // list do not give. It writes the same resource defaults that
                            // onBindDialogView shows for unset keys.
                            default:
                                PrefXML.putPref(mContext, Const.mysetting, key_mix_value, mContext.getResources().getString(R.string.arfcnValuealarm_mix_default));
                                PrefXML.putPref(mContext, Const.mysetting, key_max_value, mContext.getResources().getString(R.string.arfcnValuealarm_max_default));

                        }
                    }
                });

                // The picker's confirm button writes nothing itself. It reloads both fields from
                // prefs, which the item listener has already updated, so after tapping "LTE Band3
                // (1200-1949)" the fields show 1200 and 1949. The main dialog stays open, and
                // these values are only kept as the fields' content if the main dialog's positive
                // button is pressed.
                builder.setPositiveButton(mContext.getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Same lookup and resource default as in onBindDialogView, so an unset key
                        // shows the same text in both places.
                        String mix_default = prefs.getString(getContext().getResources()
                                .getString(R.string.arfcnValuealarm_mix_key),
                                getContext().getResources()
                                        .getString(R.string.arfcnValuealarm_mix_default));
                        // Upper bound, read the same way from its own key.
                        String max_default = prefs.getString(getContext().getResources()
                                .getString(R.string.arfcnValuealarm_max_key),
                                getContext().getResources()
                                        .getString(R.string.arfcnValuealarm_max_default));

                        // Replaces the current text, including anything typed by hand before the
                        // picker was opened. The views are those from the most recent bind.
                        value_mix.setText(mix_default);
                        // The upper-bound field is refreshed in the same way.
                        value_max.setText(max_default);

                    }
                });

                // Cancel only closes the picker. Prefs written by taps stay as they are, while the
                // fields keep their old text until the next bind or the next press of the picker's
                // confirm button.
                builder.setNegativeButton(mContext.getString(R.string.dialog_confirm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Builds and shows the picker every time the button is pressed; nothing from an
                // earlier picker is reused.
                builder.show();
            }
        });

    }


    /**
     * Only delegates. The main dialog's buttons and title come from the superclass, and this class
     * adds nothing to them.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }

    /**
     * Only delegates. All saving for this preference is done in onClick on the positive button,
     * not here.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }
}
