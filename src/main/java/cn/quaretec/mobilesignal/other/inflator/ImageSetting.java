/*
 * Settings screen that writes sample image files in seven formats (jpg, png, gif, bmp, wbmp, tif,
 * webp) into Const.imagePath. Each format's checkbox state and copy count are stored in the
 * "MAIN_MARK" preferences. Checkboxes are saved on every click, and counts are saved on pause, on
 * destroy and just before each copy. The start button first checks storage permission, then checks
 * a trial-use limit tied to the "key0023" counter. It then shows a spinner and starts a background
 * thread that copies the bundled asset once per requested copy for each checked format. When the
 * thread finishes it posts message 1 to FHandler, which shows a toast, adds one to the use count
 * and closes the spinner.
 */
package cn.quaretec.mobilesignal.other.inflator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.IfTest;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;
import cn.quaretec.mobilesignal.tools.permissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSetting extends AppCompatActivity {
	
	
	private static final String TAG = "ImageSetting";
	
	private ImageView back_iv;
	private LinearLayout start_inflator_ll;
	/**
	 * Shown while IfTest.Store_checkPermission returns false and hidden otherwise; onCreate sets
	 * it first and onResume sets it again.
	 */
	private LinearLayout ll_dong_permission_store_warn;
	private TextView inflator_list_tv;

	/**
	 * Copy counts, one per format, each stored under "select_sub_<format>_numkey_xml".
	 */
	private EditText sub_jpg_et;
	private EditText sub_png_et;
	private EditText sub_gif_et;
	private EditText sub_bmp_et;
	private EditText sub_wbmp_et;
	private EditText sub_tif_et;
	private EditText sub_webp_et;
	/**
	 * Each checkbox mirrors the preference "booleanselect_sub_<format>_key_xml"; the start button
	 * reads the preference, not the view.
	 */
	private CheckBox select_sub_jpg_cb;
	private CheckBox select_sub_png_cb;
	private CheckBox select_sub_gif_cb;
	private CheckBox select_sub_bmp_cb;
	private CheckBox select_sub_wbmp_cb;
	private CheckBox select_sub_tif_cb;
	private CheckBox select_sub_webp_cb;

	/**
	 * Recomputed on every start click as the OR of the seven stored format flags; when it is
	 * false, no copy thread starts.
	 */
	private boolean sub_key = true;

	/**
	 * Created anew on each start click that has a format selected; it is dismissed by FHandler on
	 * message 1 and again in onDestroy.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built in onCreate on the main thread, so messages sent from the copy thread are handled on
	 * the UI thread.
	 */
	private Handler showhandler;

	private ViewGroup mExpressContainer;
	/**
	 * Started at the end of onCreate and stopped in onDestroy, which dereferences it without a
	 * null check, so onCreate must reach its final lines.
	 */
	private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;
	@Override
	protected void onDestroy() {
		// Saves the counts before the views go away, so a value typed just before closing is kept.
		setEditText();

		mShowFeedSelfOneAdBottom.stop();

		// Dismissing here keeps a spinner from outliving the window; nulling it lets FHandler's
		// null check skip a late dismiss.
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}

		Logger.i(TAG,"onDestroy()");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// onPause saves the counts too, so a count typed before leaving for another screen is
		// already stored when that screen reads preferences.
		setEditText();

		Logger.i(TAG,"onPause()");
		super.onPause();
	}
	/**
	 * Writes all seven counts in a fixed order; each helper is independent, so the order does not
	 * change the result.
	 */
	public void setEditText(){

		setEditText_jpg();
		setEditText_png();
		setEditText_gif();
		setEditText_bmp();
		setEditText_wbmp();
		setEditText_tif();
		setEditText_webp();

	}
	/**
	 * Empty or whitespace-only text stores the default 1; any other text stores what
	 * Utils.parseCount returns for it. For example, "" or "   " gives 1. The copy thread also
	 * calls this, so it reads the EditText off the main thread.
	 */
	public void setEditText_jpg(){
		String s1 = sub_jpg_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_jpg_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_jpg_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the png count key.
	 */
	public void setEditText_png(){
		String s1 = sub_png_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_png_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_png_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the gif count key.
	 */
	public void setEditText_gif(){
		String s1 = sub_gif_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_gif_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_gif_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the bmp count key.
	 */
	public void setEditText_bmp(){
		String s1 = sub_bmp_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_bmp_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_bmp_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the wbmp count key.
	 */
	public void setEditText_wbmp(){
		String s1 = sub_wbmp_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wbmp_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_wbmp_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the tif count key.
	 */
	public void setEditText_tif(){
		String s1 = sub_tif_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_tif_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_tif_numkey_xml", 1);
		}
	}
	/**
	 * Same rule as setEditText_jpg, for the webp count key.
	 */
	public void setEditText_webp(){
		String s1 = sub_webp_et.getText().toString();
		if (s1 != null && !s1.trim().equals("")) {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_webp_numkey_xml", Utils.parseCount(s1));
		}else {
			PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "select_sub_webp_numkey_xml", 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below, or those lookups return null.
		setContentView(R.layout.image_setting);

		ll_dong_permission_store_warn = (LinearLayout) findViewById(R.id.ll_dong_permission_store_warn);
		if (IfTest.Store_checkPermission(ImageSetting.this)){
			ll_dong_permission_store_warn.setVisibility(View.GONE);
		}else {
			ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
		}
		String s = getResources().getString(R.string.warn_permission_store_request_inflator_str);
		String text_link = getResources().getString(R.string.text_link_key15);
		// Finds where the link text sits inside the warning sentence; both spans cover index_cal
		// up to index_cal plus the link length. The warning string must contain the link string,
		// or indexOf returns -1 and setSpan throws.
		int index_cal = s.indexOf(text_link);
		SpannableString sp = new SpannableString(s);
		// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the link would also take the
		// blue colour.
		sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.privacy_colorBlue, null)), index_cal, index_cal+text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ClickableSpan clickableSpanTest = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// Uses request code 11, the only code onRequestPermissionsResult acts on.
				ActivityCompat.requestPermissions(ImageSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Runs after super, so purple_700 replaces the default link colour while keeping
				// the rest of the default link styling.
				ds.setColor(ResourcesCompat.getColor(getResources(), R.color.purple_700, null));
			}
		};
		TextView warn_permission_store_tv = (TextView) findViewById(R.id.warn_permission_store_tv);
		sp.setSpan(clickableSpanTest, index_cal, index_cal+text_link.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan gets no taps and the link does nothing.
		warn_permission_store_tv.setMovementMethod(LinkMovementMethod.getInstance());
		warn_permission_store_tv.setText(sp);

		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		
		start_inflator_ll = (LinearLayout) findViewById(R.id.start_inflator_ll);

		select_sub_jpg_cb = (CheckBox) findViewById(R.id.jpg_cb);
		select_sub_png_cb = (CheckBox) findViewById(R.id.png_cb);
		select_sub_gif_cb = (CheckBox) findViewById(R.id.gif_cb);
		select_sub_bmp_cb = (CheckBox) findViewById(R.id.bmp_cb);
		select_sub_wbmp_cb = (CheckBox) findViewById(R.id.wbmp_cb);
		select_sub_tif_cb = (CheckBox) findViewById(R.id.tif_cb);
		select_sub_webp_cb = (CheckBox) findViewById(R.id.webp_cb);

		sub_jpg_et = (EditText) findViewById(R.id.num_jpg_et);
		sub_png_et = (EditText) findViewById(R.id.num_png_et);
		sub_gif_et = (EditText) findViewById(R.id.num_gif_et);
		sub_bmp_et = (EditText) findViewById(R.id.num_bmp_et);
		sub_wbmp_et = (EditText) findViewById(R.id.num_wbmp_et);
		sub_tif_et = (EditText) findViewById(R.id.num_tif_et);
		sub_webp_et = (EditText) findViewById(R.id.num_webp_et);

		// Restores each format flag, defaulting to unchecked when nothing is stored.
		select_sub_jpg_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_jpg_key_xml", false));
		select_sub_png_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_png_key_xml", false));
		select_sub_gif_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_gif_key_xml", false));
		select_sub_bmp_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_bmp_key_xml", false));
		select_sub_wbmp_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wbmp_key_xml", false));
		select_sub_tif_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_tif_key_xml", false));
		select_sub_webp_cb.setChecked((boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_webp_key_xml", false));

		// PrefXML.getPref returns an object, so appending "" turns the stored count, or the
		// default 1, into display text.
		sub_jpg_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_jpg_numkey_xml", 1)+"");
		sub_png_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_png_numkey_xml", 1)+"");
		sub_gif_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_gif_numkey_xml", 1)+"");
		sub_bmp_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_bmp_numkey_xml", 1)+"");
		sub_wbmp_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_wbmp_numkey_xml", 1)+"");
		sub_tif_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_tif_numkey_xml", 1)+"");
		sub_webp_et.setText(PrefXML.getPref(getApplicationContext(), "MAIN_MARK", "select_sub_webp_numkey_xml", 1)+"");


		inflator_list_tv = (TextView) findViewById(R.id.inflator_list_tv);
		inflator_list_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ImageSetting.this, ImageList.class);
				startActivity(intent);
			}
		});

		showhandler = new FHandler(this);

		// Each checkbox writes its new state to preferences on every click, so the start button
		// sees the current choice without reading the views. The six listeners below follow the
		// same pattern, each with its own key.
		select_sub_jpg_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_jpg_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_jpg_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_jpg_key_xml", false);
				}
			}
		});
		select_sub_png_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_png_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_png_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_png_key_xml", false);
				}
			}
		});
		select_sub_gif_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_gif_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_gif_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_gif_key_xml", false);
				}
			}
		});
		select_sub_bmp_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_bmp_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_bmp_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_bmp_key_xml", false);
				}
			}
		});
		select_sub_wbmp_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_wbmp_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wbmp_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_wbmp_key_xml", false);
				}
			}
		});
		select_sub_tif_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_tif_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_tif_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_tif_key_xml", false);
				}
			}
		});
		select_sub_webp_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select_sub_webp_cb.isChecked()) {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_webp_key_xml", true);
				} else {
					PrefXML.putPref(getApplicationContext(), "MAIN_MARK", "booleanselect_sub_webp_key_xml", false);
				}
			}
		});

		// Runs in order: permission gate, trial-limit gate, then format selection. Each gate that
		// fails shows a dialog and returns before any file is written.
		start_inflator_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				// Without storage permission, a dialog offers the same request code 11 as the
				// link. The negative button only closes the dialog, and the return ends this click
				// either way.
				if (!IfTest.Store_checkPermission(ImageSetting.this)){
					new AlertDialog.Builder(ImageSetting.this)
							.setTitle(getString(R.string.dialog_title_permission_stored_request_str))
							.setMessage(getString(R.string.dialog_message_RequiredPermissionStore))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getString(R.string.dialog_btn_permission_stored_open_str),  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivityCompat.requestPermissions(ImageSetting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
								}
							})
							.setNegativeButton(getString(R.string.dialog_btn_permission_stored_back_str), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
					return;
				}else {
					if (IfTest.Store_checkPermission(ImageSetting.this)){
						// Prepares the app directories through Utils before the copy thread writes
						// to Const.imagePath.
						Utils.creatAppFiles(ImageSetting.this);
						Utils.getPathInflator();
					}
				}

				// 0 once the trial uses for the current level are used up
				int perFlag = 1;
				// Level 2 allows 3 uses and level 1 allows 15, counted in "key0023"; any other
				// level leaves perFlag at 1. For example, level 2 with a stored count of 3 gives 3
				// >= 3, so perFlag becomes 0. The counter grows by one per finished batch in
				// FHandler.
				int level = Utils.get_ava_level(ImageSetting.this);
				if (level == 2){
					perFlag = ((int) PrefXML.getPref(ImageSetting.this, "isGooglePoint", "key0023", 0) >= 3) ? 0 : 1;
				}else if (level == 1) {
					perFlag = ((int) PrefXML.getPref(ImageSetting.this, "isGooglePoint", "key0023", 0) >= 15) ? 0 : 1;
				}
				int level2 = Utils.get_ad_level(ImageSetting.this);
				// Blocks only when the trial is used up and get_ad_level is non-zero; an ad level
				// of 0 continues even after the limit.
				if (perFlag == 0){
					if (level2 != 0){
						// The positive button opens Payfor, the neutral button calls
						// ShowAdRequestPage.load, and the negative button only closes the dialog.
						// None of them start the copy.
						new AlertDialog.Builder(ImageSetting.this)
								.setTitle(getString(R.string.str_vip_banner_probation_end))
								.setMessage(getString(R.string.dialog_message_test_inflator_vip_str))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(getString(R.string.str_vip),  new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent2 = new Intent(ImageSetting.this, Payfor.class);
										startActivity(intent2);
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
										ShowAdRequestPage.load(ImageSetting.this);
									}
								})
								.show();
						return;
					}
				}

				// Read from preferences into effectively final locals so the anonymous thread
				// below can capture them.
				boolean sub_jpg_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_jpg_key_xml", false);
				boolean sub_png_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_png_key_xml", false);
				boolean sub_gif_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_gif_key_xml", false);
				boolean sub_bmp_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_bmp_key_xml", false);
				boolean sub_wbmp_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_wbmp_key_xml", false);
				boolean sub_tif_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_tif_key_xml", false);
				boolean sub_webp_key = (boolean) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","booleanselect_sub_webp_key_xml", false);
				sub_key = sub_jpg_key || sub_png_key || sub_gif_key || sub_bmp_key || sub_wbmp_key || sub_tif_key || sub_webp_key;
				if (sub_key){
					// The spinner can be cancelled with back but not by touching outside it.
					// Cancelling only hides it and does not stop the thread.
					progressDialog = new ProgressDialog(ImageSetting.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle(getString(R.string.refreshDialogTitle));
					progressDialog.setMessage(getString(R.string.refresh2DialogDisc));
					progressDialog.setIcon(R.mipmap.ic_launcher);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					// Handles the formats one after another in fixed order. Each first saves the
					// current EditText value and then reads it back as the count. For example, png
					// checked with text "3" copies the png.png asset three times. A format that is
					// not checked is skipped whatever its count is.
					new Thread() {
						public void run() {
							if (sub_jpg_key){
								setEditText_jpg();
								int select_sub_jpg_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_jpg_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "jpg", select_sub_jpg_numkey, Const.imageAssetsHolderName + File.separator + "jpg.jpg", Const.imagePath);
							}
							if (sub_png_key){
								setEditText_png();
								int select_sub_png_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_png_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "png", select_sub_png_numkey, Const.imageAssetsHolderName + File.separator + "png.png", Const.imagePath);
							}
							if (sub_gif_key){
								setEditText_gif();
								int select_sub_gif_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_gif_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "gif", select_sub_gif_numkey, Const.imageAssetsHolderName + File.separator + "gif.gif", Const.imagePath);
							}
							if (sub_bmp_key){
								setEditText_bmp();
								int select_sub_bmp_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_bmp_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "bmp", select_sub_bmp_numkey, Const.imageAssetsHolderName + File.separator + "bmp.bmp", Const.imagePath);
							}
							if (sub_wbmp_key){
								setEditText_wbmp();
								int select_sub_wbmp_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_wbmp_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "wbmp", select_sub_wbmp_numkey, Const.imageAssetsHolderName + File.separator + "wbmp.wbmp", Const.imagePath);
							}
							if (sub_tif_key){
								setEditText_tif();
								int select_sub_tif_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_tif_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "tif", select_sub_tif_numkey, Const.imageAssetsHolderName + File.separator + "tif.tif", Const.imagePath);
							}
							if (sub_webp_key){
								setEditText_webp();
								int select_sub_webp_numkey = (int) PrefXML.getPref(getApplicationContext(), "MAIN_MARK","select_sub_webp_numkey_xml", 1);
								copyMutilFassetsToSd(getApplicationContext(), "webp", select_sub_webp_numkey, Const.imageAssetsHolderName + File.separator + "webp.webp", Const.imagePath);
							}
							// Sent after every checked format has been processed, whether or not
							// the copies succeeded; FHandler switches on what alone.
							Message message = Message.obtain();
							message.what = 1;
							message.obj = "AA";
							showhandler.sendMessage(message);
						}
					}.start();
				}
				else {
					// Reached when no format flag is set, so no spinner or thread is started.
					Toast.makeText(ImageSetting.this, R.string.toast_check, Toast.LENGTH_LONG).show();
				}
			}
		});



		mExpressContainer = (ViewGroup) this.findViewById(R.id.express_container);
		mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(ImageSetting.this, mExpressContainer, 33);
		mShowFeedSelfOneAdBottom.start();
	}

	@Override
	protected void onResume() {
		Logger.i(TAG,"onResume()");

		// Checks again on every resume, so the warning hides after the user grants permission
		// elsewhere and comes back.
		if (IfTest.Store_checkPermission(ImageSetting.this)){
			ll_dong_permission_store_warn.setVisibility(View.GONE);
		}else {
			ll_dong_permission_store_warn.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Acts only on code 11 with non-empty arrays, and only the first entry is checked.
		if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
			Logger.i(TAG,"-----存储-----");

			if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.i(TAG,"-----STORAGE 同意-----");
				Utils.creatAppFiles(getBaseContext());
				Utils.getPathInflator();
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(ImageSetting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Logger.i(TAG,"-----STORAGE-不再弹出----");
				permissionUtil.GoToSetting(ImageSetting.this);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On request code 1, storage permission is checked again, and if granted the same
		// directories are prepared as after a grant in onRequestPermissionsResult.
		if (requestCode == 1) {
			if (IfTest.Store_checkPermission(ImageSetting.this)){
				Logger.i(TAG,"-----STORAGE 同意---onActivityResult--");
				Utils.creatAppFiles(getBaseContext());
				Utils.getPathInflator();
			}
		}
	}

	/**
	 * Writes copyCount copies of one asset, reopening the asset on every pass. Each name is
	 * filePath + index + "_" + timestamp + "." + formate, for example filePath + "0_" + timestamp
	 * + ".gif" on the first pass. The index prefix keeps names apart even when two passes get the
	 * same millisecond. The result reflects only the last pass, and copyCount of 0 or less skips
	 * the loop and returns false.
	 */
	public boolean copyMutilFassetsToSd(Context mContext, String formate, int copyCount,String assetsdbFileName, String filePath) {
		// The media scan is given this directory path, not the name of the file just written.
		String[] paths = {Const.imagePath};
		boolean flag = false;
		for (int i = 0; i < copyCount; i++) {
			try {
				InputStream is = mContext.getAssets().open(assetsdbFileName);
				// The millisecond field makes names from separate passes rarely repeat; the
				// Locale.getDefault call means the digits follow the device locale.
				SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
				Date now = new Date();
				String strDateTimeFileName = formatDateTime.format(now); //获取当前时间日期
				FileOutputStream fos = new FileOutputStream(filePath + i +"_" + strDateTimeFileName + "."+formate);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
				MediaScannerConnection.scanFile(mContext, paths, null, null);
				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
				// A failed pass sets flag to false, but a later pass that succeeds sets it back to
				// true.
				flag = false;
			}
		}
		return flag;
	}
	/**
	 * Copies an asset once to the exact path given. It returns true only when the whole copy and
	 * both closes complete, and false on any IOException.
	 */
	public boolean copyFassetsToSd(Context mContext, String assetsdbFileName, String filePath) {
		boolean flag = false;
		try {
			InputStream is = mContext.getAssets().open(assetsdbFileName);
			FileOutputStream fos = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Handles message 1 from the copy thread on the main looper: shows the success toast, adds one
	 * to the "key0023" count through ToolsServer, and closes the spinner. Other message codes are
	 * ignored.
	 */
	private class FHandler extends Handler {
		private WeakReference<Activity> reference;
		public FHandler(Activity activity) {
			reference = new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(ImageSetting.this, getString(R.string.toast_inflatorbigfile_create_successfully), Toast.LENGTH_LONG).show();
					ToolsServer.addUseCount(ImageSetting.this, "key0023");

					// The null check covers the case where onDestroy has already dismissed and
					// cleared the dialog before the thread finished.
					if (progressDialog != null){
						progressDialog.dismiss();
					}

					break;
			}
		}
	}

}
