/*
 * Hosts a settings page whose preference handlers write one value to many preference keys at once
 * and run a "delete everything" flow over the category folders. The activity sets the static
 * activity, mContext and pd fields that the static delete helpers and the nested PrefsFragement
 * read, so onCreate must run before any of them. Tapping delete first checks storage permission,
 * then branches by API level: from 30 on, it needs a persisted document-tree grant and deletes
 * through DocumentsContract (delall2); below 30 it deletes with java.io.File (delall). Permission
 * requests and the folder picker are launched through the activity, so their results come back to
 * onRequestPermissionsResult and onActivityResult here, and the picker result can start delall2.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows the settings layout, embeds PrefsFragement in the fragment_main container
 * and receives the permission and folder-picker results that the fragment's dialogs start, since
 * those requests are issued with this activity as caller.
 */
public class InflatorSettingFragment extends Activity {
    /**
     * Log tag shared by the activity, the static helpers and the nested fragment.
     */
    private static final String TAG = "InflatorSettingFragment";

    private ImageView back_iv;//返回按钮
    private TextView tv_settings_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingfragment);

        tv_settings_title = findViewById(R.id.tv_settings_title);
        tv_settings_title.setText(getString(R.string.setting_inflator_title_str));

        // Both fields are static, so each new instance overwrites them; the static helpers and the
        // fragment's delete dialogs always use whichever activity was stored last.
        activity = this;
        mContext = getApplicationContext();

        // replace swaps out any fragment already in the container, so a recreated activity does
        // not stack a second preference screen; commit runs the transaction asynchronously.
        getFragmentManager().beginTransaction().replace(R.id.fragment_main,new PrefsFragement()).commit();

        back_iv = findViewById(R.id.back_iv);
        // 返回上一级
        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }
//申请存储权限回调的地方
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 11 is handled, the code used by the delete preference's permission dialog;
    // only the first permission and result are read because that request asks for
    // WRITE_EXTERNAL_STORAGE alone.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The length checks guard the [0] indexing below, since an interrupted permission request is
    // delivered with empty arrays.
    if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {//11是存储
        Logger.i(TAG, "-----存储-----");
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.i(TAG, "-----STORAGE 同意-----");
            // On grant it only runs the folder preparation calls; the deletion itself is not
            // started, so the user has to tap delete again.
            Utils.creatAppFiles(this.getBaseContext());
            Utils.getPathInflator();
        } else {
            // 用户选择不再询问时跳转到设置
            boolean rePerm_dir = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!rePerm_dir) {
                Logger.i(TAG, "-----STORAGE-不再弹出----");
                permissionUtil.GoToSetting(this);
            }
        }
    }
}

    //权限申请和目录授权的结果在这里回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent branches: the first reacts to request code 1 whatever the result code or
        // data, the second handles the folder picker started with REQUEST_CODE_FOR_DIR.
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data and RESULT_OK guard because such a result can arrive with
        // no data or a non-OK code and would otherwise be dropped by the early return.
        if(requestCode == 1 && IfTest.Store_checkPermission(mContext)){
            Logger.i(TAG, "-----STORAGE 同意---onActivityResult--");
            Utils.creatAppFiles(getBaseContext());
            Utils.getPathInflator();
        }

        if (data == null || resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_FOR_DIR) {
            Logger.i(TAG, "执行了");
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            // Only the read and write grant bits are kept from the returned flags;
            // takePersistableUriPermission accepts just those, and persisting makes the grant
            // outlive the process so later delete taps can find it.
            final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            resolver.takePersistableUriPermission(originalUri, takeFlags);
            Logger.i(TAG, "执行了uri---" + originalUri);
            // Deletion starts only when Utils.isGrantSAF accepts this fixed tree URI; if the user
            // picked some other folder, that grant stays persisted but nothing is deleted.
            if (Utils.isGrantSAF(mContext, "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest")) {
                delall2();
            }
        }

    }
    /**
     * Links the picker launch in onPreferenceClick to the branch in onActivityResult; both sides
     * must use this same value.
     */
    private static final int REQUEST_CODE_FOR_DIR = 43;

    /**
     * API 30+ delete path. After confirmation it lists the direct children of each category folder
     * through the document provider and deletes each listed document, relying on the persisted
     * tree grant. Listing and deleting run on a worker thread; the progress dialog is dismissed,
     * the media paths rescanned and a toast shown back on the UI thread. Needs the static activity
     * to be set.
     */
    public static void delall2() {//删全部
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_title_confirm_del_str))
                .setMessage(activity.getString(R.string.dialog_inflator_del_confirm))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(activity.getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept in the static field so the Runnable posted back to the UI thread
                        // after the work can reach and dismiss it.
                        pd = new ProgressDialog(activity);
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度样式，这里我设置为圆型的。
                        pd.setTitle(activity.getString(R.string.refreshDialogTitle));
                        pd.setMessage(activity.getString(R.string.refresh2DialogDiscDeling));
                        pd.setIcon(R.mipmap.ic_launcher);
                        pd.setIndeterminate(false);//false显示进度数字 true只显示圆圈
                        // 设置ProgressDialog 不可以被返回键取消
                        pd.setCancelable(false);
                        // 设置ProgressDialog 不可以点击外部取消
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                        // Filesystem paths given to MediaScannerConnection.scanFile after deletion
                        // so the media index catches up; this path deletes through document URIs,
                        // not these paths.
                        final String[] paths = new String[] { Const.imagePath, Const.videoPath,Const.musicPath,Const.documentPath, Const.archivePath, Const.otherPath};

                        //收集所有文件
                        final String[] dirUriStrings = new String[] {
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Farchive/children",
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fdocument/children",
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fimage/children",
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fmusic/children",
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fother/children",
                                "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest%2Fother%2Finflator%2Fvideo/children",
                        };
                        // Work is split in two phases: every child URI from all category folders
                        // is collected first, then each is deleted, so a failing delete never
                        // interrupts the listing. Only direct children of each folder are listed.
                        new Thread() {
                            public void run() {
                                ArrayList<Uri> uris = new ArrayList();//存储所有内容要del的uri，再做遍历del
                                ContentResolver mContentResolver = activity.getContentResolver();
                                for (int i_dir=0;i_dir<dirUriStrings.length;i_dir++) {//遍历各类型目录
                                    // Base tree URI for buildDocumentUriUsingTree, so each child
                                    // document URI is expressed under the same tree the grant was
                                    // taken on.
                                    Uri oriUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest/document/primary%3ADownload%2FmySignalTest");
                                    String selected_dirUri=dirUriStrings[i_dir];
                                    Uri childrenuri = Uri.parse(selected_dirUri);
                                    Logger.i(TAG, "childrenUri---" + childrenuri);
                                    //遍历当前目录下所有已授权文件
                                    Cursor cursor = mContentResolver.query(childrenuri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                                    // finally closes the cursor even if building or adding a URI
                                    // throws, so a failure in one folder does not leak its cursor.
                                    try {
                                        if (cursor.getCount() > 0) {
                                            while (cursor.moveToNext()) {
                                                // Combines the tree base with the child's id, giving
                                                // a URI of the form tree base + /document/ + id that
                                                // deleteDocument can act on under the grant.
                                                Uri file = DocumentsContract.buildDocumentUriUsingTree(oriUri, cursor.getString(0));
                                                uris.add(file);//把当前目录的各个uri加到总体中，然后做del
                                            }
                                        }
                                    } finally {
                                        cursor.close();
                                        Logger.i(TAG, "cursor.close()执行了");
                                    }
                                }
                                // A FileNotFoundException for one URI is printed and the loop
                                // moves on; the boolean result is only logged, so the success
                                // toast below appears whatever the individual outcomes.
                                for (Uri uriIn:uris) {
                                    boolean del_if;
                                    try {
                                        del_if = DocumentsContract.deleteDocument(mContentResolver,uriIn);
                                        Logger.i(TAG, "if del----" + del_if);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Dialog dismissal, the media scan and the toast touch UI objects,
                                // so they are posted to the main thread instead of running on the
                                // worker.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (pd != null){
                                            pd.dismiss();
                                        }
                                        // Null MIME types let the scanner infer them, and the null
                                        // callback means completion is not awaited.
                                        MediaScannerConnection.scanFile(activity,
                                                paths,
                                                null, null);
                                        Toast.makeText(activity, activity.getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }.start();

        }
                }).setNegativeButton(activity.getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    /**
     * Pre-API-30 delete path with the same confirmation and progress flow as delall2, but it
     * empties each Const path directly with java.io.File on a worker thread; the caller has
     * already checked storage permission. The six category folders themselves remain, only their
     * contents are removed.
     */
    public static void delall() {//删除目录下所有文件以及文件夹
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_title_confirm_del_str))
                .setMessage(activity.getString(R.string.dialog_inflator_del_confirm))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(activity.getString(R.string.dialog_confirm_btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pd = new ProgressDialog(activity);
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度样式，这里我设置为圆型的。
                        pd.setTitle(activity.getString(R.string.refreshDialogTitle));
                        pd.setMessage(activity.getString(R.string.refresh2DialogDiscDeling));
                        pd.setIcon(R.mipmap.ic_launcher);
                        pd.setIndeterminate(false);//false显示进度数字 true只显示圆圈
                        // 设置ProgressDialog 不可以被返回键取消
                        pd.setCancelable(false);
                        // 设置ProgressDialog 不可以点击外部取消
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                        final String[] paths = new String[] { Const.imagePath, Const.videoPath,Const.musicPath,Const.documentPath, Const.archivePath, Const.otherPath};

                        new Thread() {
                            public void run() {
                                // Each category path is emptied in turn; a missing path is skipped
                                // inside delAllFile rather than failing the batch.
                                for (int i=0;i<paths.length;i++) {
                                    delAllFile(paths[i]);
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (pd != null){
                                            pd.dismiss();
                                        }
                                        // 删除之后刷新多媒体
                                        MediaScannerConnection.scanFile(activity,
                                                paths,
                                                null, null);
                                        Toast.makeText(activity, activity.getString(R.string.toast_del_successfully), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }.start();

                    }
                }).setNegativeButton(activity.getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }


    /**
     * Shared between the confirmation click and the UI-thread Runnable that dismisses it; set anew
     * on each confirmed deletion.
     */
    static private ProgressDialog pd;
    /**
     * Application context captured in onCreate; the fragment uses it for permission checks,
     * PrefXML writes and building the AboutSetting intent.
     */
    static Context mContext;
    /**
     * Owner for every dialog built in the static helpers and in the fragment's delete flow, and
     * the caller for permission and picker requests so their results arrive in this class.
     */
    static Activity activity;
    static SharedPreferences prefs;

    /**
     * Empties a directory tree but keeps the directory itself; a missing path or a plain file
     * returns without doing anything. Files are deleted directly, and each sub-directory is passed
     * to delAllFile and then delFolder, which empties it again (finding it already empty) and
     * deletes it. Example: for /x holding a.txt and sub/b.txt, it deletes a.txt, then b.txt, then
     * sub, leaving an empty /x.
     */
    public static void delAllFile(String path) {//删除目录下所有文件和文件夹
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the caller's path already ends with one, e.g. "/x/"
            // plus "a" gives "/x/a"; the recursive calls below always join with "/".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            // Both checks run on the same entry; after a file is deleted isDirectory is false, so
            // a file is never handed to the recursive branch.
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 递归删除文件夹下文件
                delFolder(path + "/" + tempList[i]);// 递归删除空目录
            }
        }
    }
    /**
     * Empties folderPath and then deletes it; File.delete only removes an empty directory and
     * reports failure by returning false, and any exception is printed here, so callers never
     * learn whether the folder went away.
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Preference screen bound to the Const.mysetting preferences file that handles four
     * preferences by key: the select list and the number field each push one value to a fixed list
     * of keys through PrefXML, the about entry opens AboutSetting, and the delete entry runs the
     * permission, grant and delete flow. Each handler returns false for keys it does not know.
     */
    public static class PrefsFragement extends PreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener{

        ListPreference settingSelectListPref;
        EditTextPreference settingSetNumEditPref;
        PreferenceScreen settingAboutPref;
        PreferenceScreen settingDeletePref;

        String setting_Select_key;
        String setting_setnum_key;
        String setting_about_key;
        String setting_delete_key;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_inflator);
            getPreferenceManager().setSharedPreferencesName(Const.mysetting);
            // The registered callback has an empty body, so changes are acted on only through
            // onPreferenceChange.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            // These resource strings must match the android:key values in preferences_inflator;
            // otherwise findPreference returns null and the casts and listener calls below fail.
            setting_Select_key = getResources().getString(R.string.setting_select_key);
            setting_setnum_key = getResources().getString(R.string.setting_setnum_key);
            setting_about_key = getResources().getString(R.string.setting_about_key);
            setting_delete_key = getResources().getString(R.string.setting_delete_key);

            settingSetNumEditPref = (EditTextPreference)findPreference(setting_setnum_key);//获取设置的按钮
            settingSelectListPref = (ListPreference)findPreference(setting_Select_key);
            settingAboutPref = (PreferenceScreen)findPreference(setting_about_key);
            settingDeletePref = (PreferenceScreen)findPreference(setting_delete_key);

            // Every preference gets both listeners; the click handler acts on about and delete,
            // the change handler on select and the number field.
            settingSetNumEditPref.setOnPreferenceChangeListener(this);
            settingSetNumEditPref.setOnPreferenceClickListener(this);
            settingSelectListPref.setOnPreferenceClickListener(this);
            settingSelectListPref.setOnPreferenceChangeListener(this);
            settingAboutPref.setOnPreferenceClickListener(this);
            settingAboutPref.setOnPreferenceChangeListener(this);
            settingDeletePref.setOnPreferenceClickListener(this);
            settingDeletePref.setOnPreferenceChangeListener(this);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true lets the preference save newValue and false rejects it, so the return
            // value decides whether the edit is stored.
            if (preference.getKey().equals(setting_Select_key)) {
                String test = newValue.toString();
                Logger.i(TAG, "----------------------5555-----"+test);
                // Any value other than the "on" value, including an unexpected one, falls into the
                // cancel summary.
                if (test.equals(getResources().getString(R.string.setting_select_on_value))) {
                    settingSelectListPref.setSummary(getResources().getString(R.string.setting_select_all));
                }else {
                    settingSelectListPref.setSummary(getResources().getString(R.string.setting_select_cancel));
                }
                Logger.i(TAG, "----------------------3333"+newValue);
                // The same comparison gives the flag written below: choosing the on value writes
                // true to all 45 keys (five category keys plus the per-extension keys), anything
                // else writes false to all of them.
                boolean select = newValue.toString().equals(getResources().getString(R.string.setting_select_on_value));
                List<String> ALL_MAIN_KEY = new ArrayList<String>();
                ALL_MAIN_KEY.add("select_main_image_key_xml");
                ALL_MAIN_KEY.add("select_main_video_key_xml");
                ALL_MAIN_KEY.add("select_main_music_key_xml");
                ALL_MAIN_KEY.add("select_main_document_key_xml");
                ALL_MAIN_KEY.add("select_main_archive_key_xml");

                ALL_MAIN_KEY.add("booleanselect_sub_jpg_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_png_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_gif_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_bmp_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_wbmp_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_tif_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_webp_key_xml");

                ALL_MAIN_KEY.add("booleanselect_sub_mp4_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_3gp_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_avi_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_wmv_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_mkv_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_m4v_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_flv_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_rm_key_xml");

                ALL_MAIN_KEY.add("booleanselect_sub_mp3_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_amr_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_wav_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_aac_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_mid_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_mka_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_wma_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_m4a_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_awb_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_ape_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_flac_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_ogg_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_aiff_key_xml");

                ALL_MAIN_KEY.add("booleanselect_sub_doc_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_docx_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_xls_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_xlsx_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_ppt_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_pptx_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_pdf_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_csv_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_txt_key_xml");

                ALL_MAIN_KEY.add("booleanselect_sub_zip_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_rar_key_xml");
                ALL_MAIN_KEY.add("booleanselect_sub_7z_key_xml");

                // One call writes the same flag under every listed key, passing MAIN_MARK as the
                // store name; the literal key strings above are the only link to whatever reads
                // these flags.
                PrefXML.putPref_listBoolean(mContext,"MAIN_MARK",ALL_MAIN_KEY,select);//批量更新，全选或取消



            } else if (preference.getKey().equals(setting_setnum_key)) {
                Logger.i(TAG, "----------------------2222"+newValue);
                int setNumChange;
                try {
                    // For example "12" gives 12 and "-3" gives -3, both accepted; an empty string,
                    // "abc" or a value beyond int range such as "99999999999" throws, and the edit
                    // is rejected without being saved.
                    setNumChange = Integer.parseInt(newValue.toString());
                } catch (NumberFormatException e) {
                    return false;
                }
                Logger.i(TAG, "----------------------"+setNumChange);

                // Per-extension count keys only, 40 in all, with no category-level keys; every one
                // receives the same parsed number.
                List<String> ALL_MAIN_KEY = new ArrayList<String>();
                ALL_MAIN_KEY.add("select_sub_jpg_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_png_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_gif_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_bmp_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_wbmp_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_tif_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_webp_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_mp4_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_3gp_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_avi_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_wmv_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_mkv_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_m4v_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_flv_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_rm_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_mp3_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_amr_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_aac_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_wav_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_ogg_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_mid_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_wma_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_mka_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_m4a_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_awb_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_ape_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_flac_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_aiff_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_doc_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_docx_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_xls_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_xlsx_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_ppt_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_pptx_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_pdf_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_csv_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_txt_numkey_xml");

                ALL_MAIN_KEY.add("select_sub_zip_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_rar_numkey_xml");
                ALL_MAIN_KEY.add("select_sub_7z_numkey_xml");

                // Batch write of the parsed number under each listed key, using the same MAIN_MARK
                // store as the select branch.
                PrefXML.putPref_listInteger(mContext,"MAIN_MARK",ALL_MAIN_KEY,setNumChange);//批量更新,为同一个数

            } else if (preference.getKey().equals(setting_about_key)) {

            } else if (preference.getKey().equals(setting_delete_key)) {

            }else {
                // An unrecognised key rejects the change.
                return false;
            }

            // The about and delete entries carry no value to check, so their changes are simply
            // accepted.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returning true marks the click as handled; the select and number entries only log
            // here because their dialogs are opened by the preference framework itself.
            if (preference.getKey().equals(setting_Select_key)) {
                Logger.i(TAG, "----------------------4444");

            } else if (preference.getKey().equals(setting_setnum_key)) {
                Logger.i(TAG, "----------------------11111");

            } else if (preference.getKey().equals(setting_about_key)) {
                // mContext only names the target component; the fragment's startActivity goes
                // through its host activity.
                startActivity(new Intent(mContext, AboutSetting.class));

            } else if (preference.getKey().equals(setting_delete_key)) {
                // Without storage permission it shows an explanation dialog whose positive button
                // requests the permission with code 11; that result lands in
                // onRequestPermissionsResult, which prepares the folders but does not delete, and
                // the click returns false.
                if (!IfTest.Store_checkPermission(mContext)) {
                    new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.dialog_title_permission_stored_request_str))
                            .setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str), new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // android6以上动态申请存储权限
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                }
                            }).setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    return false;
                }else {
                    //有权限了，继续流程
                    if (IfTest.Store_checkPermission(mContext)) {//先创建目录
                        Utils.creatAppFiles(mContext);//每个都调用，防止万一哪个目录丢失，调用时，哪个文件丢失，则哪个文件进行创建
                        Utils.getPathInflator();
                    }
                    // From API 30 (R) deletion goes through the document provider under a tree
                    // grant; below that, delall removes files by path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//30适配
                        String uriString="content://com.android.externalstorage.documents/tree/primary%3ADownload%2FmySignalTest";
                        // With the grant already persisted, deletion proceeds at once; otherwise
                        // the user is asked to grant the tree through the system folder picker
                        // first.
                        boolean if_isGrantSAF = Utils.isGrantSAF(mContext,uriString);
                        if (if_isGrantSAF) {
                            delall2();
                        } else{
                            new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.dialog_title_inflator_confirm_SAT_str))
                                    .setMessage(activity.getString(R.string.dialog_inflator_confirm_SAT_str))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(activity.getString(R.string.dialog_title_inflator_confirm_ok_btn), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // EXTRA_INITIAL_URI is only honoured from API 26 (O),
                                            // hence the check below; it opens the picker at this
                                            // folder so the user can grant it directly.
                                            Uri oriUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FmySignalTest");
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,oriUri);
                                            }
                                            // Started from the activity, not the fragment, so the
                                            // result reaches onActivityResult in the outer class
                                            // with REQUEST_CODE_FOR_DIR, which persists the grant
                                            // and then calls delall2.
                                            activity.startActivityForResult(intent, REQUEST_CODE_FOR_DIR);
                                        }
                                    }).setNegativeButton(activity.getString(R.string.list_operater_back_str), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    }else {//30以下直接按路径删除
                        // Below API 30 no tree grant is involved; delall empties the category
                        // paths with java.io.File.
                        delall();
                    }
                }


            }else {
                // Clicks on keys not handled here are reported as unhandled.
                return false;
            }
            return true;
        }
    }
}
