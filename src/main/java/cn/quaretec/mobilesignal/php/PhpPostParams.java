/*
 * Sends a string body by HTTPS POST on a background thread, reads the JSON reply and acts on its
 * "back_ifinsert" integer according to a key naming which upload this is. On 1 for the
 * user-description key it stores a flag and the Android ID in preferences. On 0 for that key, or
 * on an exception for one of several keys, it sends the caller's handler a message carrying "1".
 * Static counters shared by every call count failures for three keys and add a second message on
 * every sixth failure.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.tools.PrefXML;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PhpPostParams {

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * so Runnables posted at the end of dopost run on that thread.
	 */
	static Handler mHandler = new Handler();
	/**
	 * Shared by all calls: holds the last parsed back_ifinsert value, and dopost sets it back to 4
	 * just after starting its worker.
	 */
	static int returnResult = 4;
	static int pendingCount = 0;
	/**
	 * payRequestCount, suggestCount and updateApkCount each stay in 0..5, wrapping to 0 when they
	 * reach 6, and are never reset on success.
	 */
	static int payRequestCount = 0;
	static int suggestCount = 0;
	static int updateApkCount = 0;
	static int failureCount = 0;
	private static MyApplication myApp;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            接收失败消息的Handler
	 * @param urlstr
	 *            请求列表
	 * @param params
	 *            参数列表
	 * @param key
	 *            自我标识，用于指导哪个用户类的值
	 */
	public static void dopost(final Context context, Handler handler,
			final String urlstr, final String params, final String androidID,
			final String key) {
 
		new Thread(new Runnable() {
			@Override
			public void run() {
				myApp = (MyApplication) context.getApplicationContext();
				try {

					URL url = new URL(urlstr);
					HttpsURLConnection connection = (HttpsURLConnection) url
							.openConnection();
					connection.setDoOutput(true); // 打开输出连接
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(10 * 1000);
					connection.setReadTimeout(10 * 1000);

					OutputStream outputStream = connection.getOutputStream(); // 获取连接的输出流
					// getBytes() uses the platform default charset, and no Content-Type header is
					// set here, so params must already be in the form the server expects.
					outputStream.write(params.getBytes()); // 将要上传的内容写入流中,
					outputStream.flush(); // 刷新对象输出流，将任何字节都写入潜在的流中
					outputStream.close(); // 关闭流对象
															// ： openConnection()之后再调用getInputStream()或getOutputStream()时连接自动完成，无须手动调用

					Log.i("jjj",
							"params in PhpPostParams------------------"
									+ params);
					// 获得服务器响应信息和状态
					if (connection.getResponseCode() == 200) {
						Log.i("test",
								"PhpPostParams http.getResponseCode()------------------"
										+ connection.getResponseCode());
					} else {
						Log.i("test",
								"PhpPostParams http.getResponseCode()------------------"
										+ connection.getResponseCode());
					}

					// The status code is only logged above; for error statuses getInputStream
					// throws an IOException, which sends control to the catch block.
					BufferedReader bil = new BufferedReader(
							new InputStreamReader(connection.getInputStream()));// 字符流
					StringBuilder sb = new StringBuilder();
					String temp = "";
					// readLine strips line breaks, so a reply split over lines is joined into one
					// string, which is enough for JSON.
					while ((temp = bil.readLine()) != null) { // 循环处理每一行数据
						sb.append(temp); // 为了服务器返回的jsonstr
					}
					String returnResultString = sb.toString();
					Log.i("jjj",
							"inSert returnResultString in PhpPostParams-------------"
									+ returnResultString);
					// A missing or non-integer back_ifinsert makes getInt throw a JSONException,
					// so a malformed reply is handled as a failure.
					returnResult = new JSONObject(returnResultString)
							.getInt("back_ifinsert");
					if (returnResult == 1) {

						if (key.equals(PhpConst.key_isAlreadyUp_U_Desc)) {

							PrefXML.putPref(context, PhpConst.isGooglePHP,
									PhpConst.key_isAlreadyUp_U_Desc, "1");
							PrefXML.putPref(context, PhpConst.isGooglePHP,
									PhpConst.key_isAlreadyUp_AndroidID,
									androidID);
							Log.i("jjj",
									"Desc Insert returnResult in PhpPostParams-------------"
											+ returnResult + "----key-----"
											+ key);
							// prepare gives this worker thread a Looper, and quit before loop
							// makes loop return at once.
							Looper.prepare();
							Looper.myLooper().quit();
							Looper.loop();
						}

					} else if (returnResult == 0) {

						// A refused user-description insert is reported with the same message as a
						// failed request.
						if (key.equals(PhpConst.key_isAlreadyUp_U_Desc)) {
							Message message = handler.obtainMessage(
									PhpConst.PhpUpUDesc_MES_WHAT_upUserDesc, "1");
							handler.sendMessage(message);
						} else if (key.equals(PhpConst.key_isAlreadyUp_Ifpay)) {

						} else if (key.equals(PhpConst.key_isAlreadyUp_modifyIfpay)) {

						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					// 将e.printStackTrace()打印的异常堆栈信息 转换为 字符串
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw, true));
					String str = sw.toString();
					Log.i("jjj",
							"PhpPostParams Exception returnResult------------->"
									+ str);
					
					// Every exception from building the URL, connecting, reading or parsing lands
					// here, and the key picks which message what is sent.
					if (key.equals(PhpConst.key_isAlreadyUp_U_Desc)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpUpUDesc_MES_WHAT_upUserDesc, "1");
						handler.sendMessage(message);
					} else if (key.equals(PhpConst.key_isAlreadyUp_Ifpay)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpIfpay_MES_WHAT_upIfpay, "1");
						handler.sendMessage(message);
					} else if (key.equals(PhpConst.key_isAlreadyUp_modifyIfpay)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpIfpay_MES_WHAT_modifyIfpay, "1");
						handler.sendMessage(message);
					} else if (key
							.equals(PhpConst.key_isAlreadyUp_InsertPayRequestMessage)) {
						Message message = handler.obtainMessage(
								PhpConst.PayforPay_MES_WHAT_InsertPayRequestMessage, "1");
						handler.sendMessage(message);
						
						// Example: starting from 0, five failures raise the count to 5; the sixth
						// sees 5, sends an extra "3" message, then increments to 6 and is reset to
						// 0, so "3" follows every sixth failure.
						if (payRequestCount==5) {
							Message message2 = handler.obtainMessage(
									PhpConst.PayforPay_MES_WHAT_InsertPayRequestMessage, "3");
							handler.sendMessage(message2);
						}
						
						payRequestCount++;
						if (payRequestCount==6) {
							payRequestCount = 0;
						}
						Log.i("jjj", "mmmmmmm-----"+payRequestCount);
						
					} else if (key
							.equals(PhpConst.key_isAlreadyUp_InsertSuggest)) {
						Message message = handler.obtainMessage(
								PhpConst.Suggest_MES_WHAT_InsertSuggest, "1");
						handler.sendMessage(message);
						
						if (suggestCount==5) {
							Message message2 = handler.obtainMessage(
									PhpConst.Suggest_MES_WHAT_InsertSuggest, "3");
							handler.sendMessage(message2);
						}
						
						suggestCount++;
						if (suggestCount==6) {
							suggestCount = 0;
						}
						Log.i("jjj", "nnnnnnn-----"+suggestCount);
						
					}else if (key
							.equals(PhpConst.key_isAlreadyUp_UpdateAPK)) {
						Message message = handler.obtainMessage(
								PhpConst.DoUpdateSW_MES_WHAT_GetVerAndUrl, "1");
						handler.sendMessage(message);

						// Unlike the two counters above, the extra message here uses a separate
						// fail what rather than the same what.
						if (updateApkCount==5) {
							Message message2 = handler.obtainMessage(
									PhpConst.DoUpdateSW_MES_WHAT_GetVerAndUrl_Fail, "3");
							handler.sendMessage(message2);
						}
						
						updateApkCount++;
						if (updateApkCount==6) {
							updateApkCount = 0;
						}
						Log.i("jjj", "hhhhhhh-----"+updateApkCount);
					}else if (key
							.equals(PhpConst.key_isAlreadyUp_InsertUserCount)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpInsertCount_MES_WHAT_UserCount, "1");
						handler.sendMessage(message);
						
				
					}else if (key
							.equals(PhpConst.key_isAlreadyUp_modifyPayCount)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpInsertCount_MES_WHAT_PayCount, "1");
						handler.sendMessage(message);
						
				
					}else if (key
							.equals(PhpConst.key_isAlreadyUp_InsertLoc)) {
						Message message = handler.obtainMessage(
								PhpConst.PhpInsertLoc_MES_WHAT_InsertLoc, "1");
						handler.sendMessage(message);
						
				
					}
				}

				// Posted after either the success or the failure path, so it runs on mHandler's
				// thread once the request has finished; it only copies returnResult into a local
				// when it is not 1.
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						if (returnResult != 1) {
							int result = returnResult;
						}

					}

				});

			}
		}).start();
		// Runs on the calling thread as soon as start() returns, without waiting for the request,
		// so this line and the worker both write the shared field.
		returnResult = 4;
	}
}
