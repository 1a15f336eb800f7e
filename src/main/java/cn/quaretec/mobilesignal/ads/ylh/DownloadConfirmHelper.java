package cn.quaretec.mobilesignal.ads.ylh;

/**
 * 优量汇 下载类广告的确认弹窗设置
 */
public class DownloadConfirmHelper {

    /* 是否使用自定义的下载确认弹窗（DownloadApkConfirmDialogWebView），false 时使用SDK自带弹窗 */
    public static boolean USE_CUSTOM_DIALOG = false;
}
