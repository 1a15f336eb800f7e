package cn.quaretec.mobilesignal.other.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具：生成二维码图片、保存到相册目录、保存后分享
 */
public class UtilsQrcode {
    private static final String TAG = "UtilsQrcode";
    //二维码图片边长（像素）
    private static final int QRCODE_SIZE = 500;

    /**
     * 生成二维码图片（白底黑码）
     */
    public static Bitmap qr_code(Context context, String content, BarcodeFormat format) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, QRCODE_SIZE, QRCODE_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 保存二维码图片到公共目录，并通知媒体库
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String dirPath, String fileName) {
        File file = saveJpg(bmp, dirPath, fileName);
        if (file == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, context.getString(R.string.toast_saved_successfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存二维码图片到应用内目录，然后分享
     */
    public static void saveImageAndShare(Context context, Bitmap bmp, String dirPath, String fileName, String title) {
        File file = saveJpg(bmp, dirPath, fileName);
        if (file == null) {
            return;
        }
        Utils.shareImg(context, file.getAbsolutePath(), title);
    }

    //写入 jpg 文件，失败返回 null
    private static File saveJpg(Bitmap bmp, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            Logger.i(TAG, "saveJpg: " + e.getMessage());
            return null;
        }
    }
}
