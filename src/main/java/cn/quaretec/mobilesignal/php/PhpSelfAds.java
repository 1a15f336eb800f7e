/*
 * Fetches an ad's text, image, icon and video from a server on a background thread, caches them in
 * a folder under the app's internal files directory, and reads the cached text and bitmaps back.
 * phpGetAD posts the caller's string and compares the server's result code with the code last
 * stored in the xml_bridge preferences. Depending on that comparison it copies bundled asset
 * files, stops, or downloads new material. The save helpers report success through four static
 * flags that phpGetAD resets before downloading and checks afterwards; the new code is stored only
 * when all four are true, so a partial download is tried again on the next call. Every helper
 * builds its path from getFilesDir and Const.dBholderAdSelf in the same way, so the loaders find
 * what the savers and the asset copy wrote.
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.quaretec.mobilesignal.Const;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PhpSelfAds {

    private static final String TAG = "PhpSelfAds";
    /**
     * Success flags for the four pieces of material, shared between phpGetAD and the save helpers:
     * phpGetAD resets them before a download, each helper sets its own flag true after a complete
     * write or false on an IOException, and phpGetAD reads all four at the end to decide whether
     * to record the new code.
     */
    private static boolean ifAllDownload_text, ifAllDownload_image, ifAllDownload_icon,ifAllDownload_video;

    /**
     * Returns at once, because all network and file work runs on a new thread. Every exception
     * inside that thread is caught and printed, so the caller gets neither a result nor an error
     * back. postString is sent unchanged as the POST body.
     */
    public static void phpGetAD(final Context context,final String postString){

        new Thread() {
            @Override
            public void run() {

                try {
                    URL url = new URL("https://www.signal-ads.example/signaltest/get_AD_signal.php"); //根据URL地址创建一个URL对象
                    HttpsURLConnection httpConn = (HttpsURLConnection) url.openConnection(); //建立一个连接
                    httpConn.setDoOutput(true);
                    httpConn.setRequestMethod("POST"); //设置请求方式POST
                    // Both timeouts are 10000 ms; a timeout throws an IOException that ends the
                    // thread through the outer catch.
                    httpConn.setConnectTimeout(10000);
                    httpConn.setReadTimeout(10000);
                    //获得输出流并且写入数据
                    OutputStream outputStream = httpConn.getOutputStream();
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    outputStream.write(postString.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    // Only HTTP 200 is processed; any other status is just logged in the else
                    // branch.
                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) { //如果返回成功则读取返回的数据
                        Logger.i(TAG,"register http.getResponseCode()------------------" + httpConn.getResponseCode());
                        InputStreamReader inputStreamReader = new InputStreamReader(httpConn.getInputStream()); //使用输入流读取数据
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String s = null;
                        StringBuilder returnResultString = new StringBuilder();
                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string; for JSON this is harmless, since newlines there are only
                        // whitespace.
                        while ((s = bufferedReader.readLine()) != null) {
                            returnResultString.append(s);
                        }

                        Logger.i(TAG,"inSert returnResultString in register-------------" + returnResultString);

                        // An empty body ends the thread without touching preferences or files.
                        if (TextUtils.isEmpty(returnResultString)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(returnResultString.toString());
                        // getInt throws JSONException if back_ifinsert is missing or cannot be
                        // read as an int, and the outer catch swallows it.
                        int back_ifinsert = jsonObject.getInt("back_ifinsert");
                        if (back_ifinsert == 1 && jsonObject.has("back_result_code")) {

                            // The code stored after the last complete download. It is 0 when
                            // nothing has been stored, so any positive server code counts as
                            // newer.
                            int bck_localsynlxbl = (int)PrefXML.getPref(context,"xml_bridge","xml_bridge_ads_self_allow_synl", 0);
                            int bck_resultxbl = jsonObject.getInt("back_result_code");
                            // back_result_url and back_result_previous_code are read before any
                            // branch, so a response lacking either one throws here and is dropped,
                            // even where a later check would have returned early.
                            String bck_resultjsonstring = jsonObject.getString("back_result_url");
                            int bck_resultpreviouscode = jsonObject.getInt("back_result_previous_code");


                            // A server code of 0 means there is nothing to fetch; no file or
                            // preference is changed.
                            if (bck_resultxbl == 0) {
                                return;
                            }

                            // When back_result_previous_code is 1, the bundled asset files are
                            // used instead of a download, and the method returns after the copy
                            // without comparing codes.
                            if (bck_resultpreviouscode == 1) {
                                int cfa = (int)PrefXML.getPref(context,"xml_bridge","xml_bridge_ads_self_copy_from_assets_synl", 0);
                                // The copy_from_assets preference makes this a one-time copy:
                                // after all four files copy, later calls skip it. If any copy
                                // fails, the flag stays below 1 and all four copies are attempted
                                // again on the next call.
                                if(cfa<1) {
                                    // This is the same folder and file names the save and load
                                    // helpers use, so the loaders read the copied assets directly.
                                    String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
                                    boolean one = Utils.copyAssetFileToFilesDir(context, Const.SelfAdAssetsHolderName + File.separator + "ad_self_icon.jpg", dirPath + "ad_self_icon.jpg");
                                    boolean two = Utils.copyAssetFileToFilesDir(context, Const.SelfAdAssetsHolderName + File.separator + "ad_self_image.jpg", dirPath + "ad_self_image.jpg");
                                    boolean three = Utils.copyAssetFileToFilesDir(context, Const.SelfAdAssetsHolderName + File.separator + "ad_self_text.json", dirPath + "ad_self_text.json");
                                    boolean four =  Utils.copyAssetFileToFilesDir(context, Const.SelfAdAssetsHolderName + File.separator + "ad_self_video.mp4", dirPath + "ad_self_video.mp4");
                                    // All four copy results are computed before this test, so one
                                    // failed copy does not stop the others from being attempted.
                                    if (one && two && three && four) {
                                        PrefXML.putPref(context,"xml_bridge","xml_bridge_ads_self_copy_from_assets_synl", 1);
                                        Logger.i(TAG, "用assets里的广告物料，成功拷贝到data/data/自己的包名/fils/mySelfAd里");
                                    }else{
                                        Logger.i(TAG, "用assets里的广告物料，但没有拷贝成功，到data/data/自己的包名/fils/mySelfAd里");
                                    }
                                }
                                return;
                            }

                            // Skips the download when the stored code is already as new as the
                            // server's. For example, stored 5 with server 5 returns here, while
                            // stored 5 with server 6 continues.
                            if (bck_localsynlxbl >= bck_resultxbl) {
                                return;
                            }

                            // back_result_url carries a JSON object encoded as a string; if it is
                            // not valid JSON, parsing throws into the outer catch.
                            JSONObject jsonResultObject = new JSONObject(bck_resultjsonstring);//新的是个json对象

                            // Each optional text field defaults to an empty string, so the saved
                            // JSON always contains all eleven keys.
                            String title = "";
                            if (jsonResultObject.has("self_ad_title")) {
                                title = jsonResultObject.getString("self_ad_title");
                            }

                            String desc = "";
                            if (jsonResultObject.has("self_ad_desc")) {
                                desc = jsonResultObject.getString("self_ad_desc");
                            }

                            String text = "";
                            if (jsonResultObject.has("self_ad_text")) {
                                text = jsonResultObject.getString("self_ad_text");
                            }


                            String imageUrl = "";
                            String iconUrl = "";
                            String company = "";
                            if (jsonResultObject.has("self_ad_company")) {
                                company = jsonResultObject.getString("self_ad_company");
                            }


                            String version = "";
                            if (jsonResultObject.has("self_ad_version")) {
                                version = jsonResultObject.getString("self_ad_version");
                            }


                            String privacyurl = "";
                            if (jsonResultObject.has("self_ad_privacyurl")) {
                                privacyurl = jsonResultObject.getString("self_ad_privacyurl");
                            }

                            String permissionurl = "";
                            if (jsonResultObject.has("self_ad_permissionurl")) {
                                permissionurl = jsonResultObject.getString("self_ad_permissionurl");
                            }

                            String videoUrl = "";
                            String apkUrl = "";
                            if (jsonResultObject.has("self_ad_apkurl")) {
                                apkUrl = jsonResultObject.getString("self_ad_apkurl");
                            }

                            String apkFileName = "";
                            if (jsonResultObject.has("self_ad_apkfilename")) {
                                apkFileName = jsonResultObject.getString("self_ad_apkfilename");
                            }

                            String apkSize = "";
                            if (jsonResultObject.has("self_ad_apksize")) {
                                apkSize = jsonResultObject.getString("self_ad_apksize");
                            }

                            String packages = "";
                            if (jsonResultObject.has("self_ad_package")) {
                                packages = jsonResultObject.getString("self_ad_package");
                            }

                            // Text starts false until it is written. A media flag starts true when
                            // its URL key is absent, since there is nothing to download, and false
                            // when the key is present, so only a successful save can set it true.
                            // For example, with an image URL but no icon or video URL, the outcome
                            // depends on the text and image saves alone.
                            ifAllDownload_text = false;
                            ifAllDownload_image = !jsonResultObject.has("self_ad_imageurl");
                            ifAllDownload_icon = !jsonResultObject.has("self_ad_iconurl");
                            ifAllDownload_video = !jsonResultObject.has("self_ad_videourl");
                            JSONObject jsonDate = new JSONObject();
                            try {
                                jsonDate.put("self_ad_title", title);
                                jsonDate.put("self_ad_desc", desc);
                                jsonDate.put("self_ad_text", text);
                                jsonDate.put("self_ad_company", company);
                                jsonDate.put("self_ad_version", version);
                                jsonDate.put("self_ad_privacyurl", privacyurl);
                                jsonDate.put("self_ad_permissionurl", permissionurl);
                                jsonDate.put("self_ad_apkurl", apkUrl);
                                jsonDate.put("self_ad_apkfilename", apkFileName);
                                jsonDate.put("self_ad_apksize", apkSize);
                                jsonDate.put("self_ad_package", packages);
                                // The text file is written before any media, so it holds the new
                                // description even if a later download fails and the code is not
                                // recorded.
                                saveAdTextJsonToFile(context, "ad_self_text.json", jsonDate);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }





                            if (jsonResultObject.has("self_ad_imageurl")) {
                                imageUrl = jsonResultObject.getString("self_ad_imageurl");
                                Logger.i(TAG,"imageUrl===" + imageUrl);
                                try {
                                    // A network IOException from downloadImage lands in this
                                    // catch, while write errors are handled inside
                                    // saveImageToFile; both paths leave ifAllDownload_image false.
                                    Bitmap imageBitmap = downloadImage(imageUrl);
                                    saveImageToFile(context, "ad_self_image.jpg", imageBitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ifAllDownload_image = false;
                                    Logger.i(TAG,"saveImageToFile===" + ifAllDownload_image);
                                }
                            }


                            if (jsonResultObject.has("self_ad_iconurl")) {
                                iconUrl = jsonResultObject.getString("self_ad_iconurl");
                                Logger.i(TAG,"iconUrl===" + iconUrl);
                                try {
                                     Bitmap iconBitmap = downloadImage(iconUrl);
                                     saveIconToFile(context, "ad_self_icon.jpg", iconBitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ifAllDownload_icon = false;
                                    Logger.i(TAG,"saveIconToFile===" + ifAllDownload_icon);
                                }
                            }



                            if (jsonResultObject.has("self_ad_videourl")) {
                                videoUrl = jsonResultObject.getString("self_ad_videourl");
                                Logger.i(TAG,"videoUrl===" + videoUrl);
                                // saveVideoToFile catches its own IOExceptions and reports only
                                // through ifAllDownload_video, so no catch is needed here.
                                saveVideoToFile(context, "ad_self_video.mp4", videoUrl);
                            }

                            // Recording bck_resultxbl as the stored code is what stops later calls
                            // from repeating this download. When any flag is false the old code
                            // stays, so the next call with the same server code fetches every
                            // piece again.
                            if (ifAllDownload_text && ifAllDownload_image && ifAllDownload_icon && ifAllDownload_video) {
                                Logger.i(TAG,"总保存成功===");
                                PrefXML.putPref(context,"xml_bridge","xml_bridge_ads_self_allow_synl", bck_resultxbl);
                            }else{
                                Logger.i(TAG,"总保存失败===");
                            }

                        }
                    } else {
                        Logger.i(TAG,"register http.getResponseCode()------------------" + httpConn.getResponseCode());
                    }
                } catch (Exception e) {
                    // Any failure, including JSON errors and runtime exceptions, is printed and
                    // ends the thread; the stored code stays unchanged.
                    e.printStackTrace();
                }

            }
        }.start();

    }

///////////////////TextJson/////////////////////////
    private static void saveAdTextJsonToFile(final Context context,String fileName, JSONObject jsonDate) {
        // Writes the text JSON into the shared ad folder, creating the folder first if needed;
        // FileOutputStream replaces any earlier file with the same name.
        String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        File directory = new File(dirPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, fileName);
        FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // toString gives compact single-line JSON, which loadAdTextJsonFromFile can read
                // back by joining lines.
                fos.write(jsonDate.toString().getBytes());
                // The flag is set only after write returns, so a failed write leaves it false for
                // phpGetAD's final check.
                ifAllDownload_text = true;
                Logger.i(TAG,"saveAdTextJsonToFile===" + ifAllDownload_text);
            } catch (IOException e) {
                e.printStackTrace();
                ifAllDownload_text = false;
                Logger.i(TAG,"saveAdTextJsonToFile===" + ifAllDownload_text);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }


    /**
     * Returns the JSON written by saveAdTextJsonToFile or copied from assets. It returns null when
     * the file does not exist or cannot be read or parsed, so callers must handle null.
     */
    public static JSONObject loadAdTextJsonFromFile(final Context context,String fileName) {
        String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        File file = new File(dirPath, fileName);

        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                String jsonString = sb.toString();
                return new JSONObject(jsonString);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


////////////////////////ImageBitmap/////////////////////////////
    private static Bitmap downloadImage(String imageUrl) throws IOException {
        // Opens an HTTPS connection and decodes the whole response stream into a Bitmap.
        // Connection and read failures propagate as IOException to phpGetAD, which then marks the
        // image or icon as not downloaded.
        URL url = new URL(imageUrl);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        return BitmapFactory.decodeStream(input);
    }
    /**
     * Re-encodes the downloaded bitmap as JPEG at quality 100 into the ad folder, overwriting the
     * previous file, and reports the outcome through ifAllDownload_image.
     */
    private static void saveImageToFile(final Context context,String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
            File directory = new File(dirPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, fileName);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ifAllDownload_image = true;
            Logger.i(TAG,"saveImageToFile===" + ifAllDownload_image);
        } catch (IOException e) {
            e.printStackTrace();
            ifAllDownload_image = false;
            Logger.i(TAG,"saveImageToFile===" + ifAllDownload_image);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Follows the same steps as saveImageToFile but reports through ifAllDownload_icon, so image
     * and icon are tracked separately.
     */
    private static void saveIconToFile(final Context context,String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
            File directory = new File(dirPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, fileName);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ifAllDownload_icon = true;
            Logger.i(TAG,"saveIconToFile===" + ifAllDownload_icon);
        } catch (IOException e) {
            e.printStackTrace();
            ifAllDownload_icon = false;
            Logger.i(TAG,"saveIconToFile===" + ifAllDownload_icon);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Decodes a cached image by file name, such as ad_self_image.jpg or ad_self_icon.jpg. It
     * returns null when the file is missing, and decodeFile also returns null when the bytes
     * cannot be decoded.
     */
    public static Bitmap loadImageFromFile(final Context context,String fileName) {
        String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return null;
        }
    }


///////////////////////Video///////////////////////////////////////

    private static void saveVideoToFile(final Context context,String fileName, String videoUrl) {
        // Streams the video straight to disk without decoding it. The outer catch covers URL,
        // connection and stream-opening failures, the inner one covers folder and write failures,
        // and both set ifAllDownload_video to false.
        try {
            URL url = new URL(videoUrl);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            FileOutputStream fos = null;
            try {
                String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
                File directory = new File(dirPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(directory, fileName);
                fos = new FileOutputStream(file);

                // Copies in 4096-byte chunks so the whole video never sits in memory; read returns
                // -1 at end of stream.
                byte[] buffer = new byte[4096];
                int bufferLength;
                while ((bufferLength = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, bufferLength);
                }
                // Set only after the loop reaches end of stream, so an interrupted transfer leaves
                // the flag false even though a partial file may remain.
                ifAllDownload_video = true;
                Logger.i(TAG,"saveVideoToFile===" + ifAllDownload_video);
            } catch (IOException e) {
                e.printStackTrace();
                ifAllDownload_video = false;
                Logger.i(TAG,"saveVideoToFile===" + ifAllDownload_video);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ifAllDownload_video = false;
            Logger.i(TAG,"saveVideoToFile===" + ifAllDownload_video);
        }
    }


    /**
     * Wraps the cached video file in a content URI through FileProvider under a fixed authority.
     */
    private Uri getVideoUri(final Context context,String fileName) {
        String dirPath = context.getFilesDir().getPath() + File.separator + Const.dBholderAdSelf + File.separator;
        File videoFile = new File(dirPath, fileName);
        // FileProvider throws IllegalArgumentException if the paths configured for this authority
        // do not cover the ad folder.
        Uri videoUri = FileProvider.getUriForFile(context, "cn.quaretec.mobilesignal.fileprovider", videoFile);
        return videoUri;
    }
}
