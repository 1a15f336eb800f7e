package cn.quaretec.mobilesignal.ads;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.ads.ylh.DemoBiddingC2SUtils;
import cn.quaretec.mobilesignal.ads.ylh.DemoUtil;
import cn.quaretec.mobilesignal.ads.ylh.DownloadApkConfirmDialogWebView;
import cn.quaretec.mobilesignal.ads.ylh.DownloadConfirmHelper;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdBase extends AppCompatActivity {
	private final Handler handler = new Handler(Looper.getMainLooper());

	// 广告数据接口-优量汇
	private UnifiedInterstitialAD iad;

	// 全屏插屏视频广告-优量汇
	// 重新加载广告的次数
	private int reLoadTimes_full_ylh;
	private boolean ifReloadOtherAd_full_ylh;
	// 是否上传广告指标标记
	private boolean ifmark_etrack_exposure, ifmark_etrack_click, ifmark_etrack_noad, ifmark_etrack_showfail;

	// 全屏插屏视频广告-快手
	private int ks_full_loadfrom;
	private int reLoadTimes_full_ks;
	private boolean ifReloadOtherAd_full_ks;
	private ProgressDialog pd_ks_full;

	private UnifiedInterstitialAD getIAD_FullVideo(String posID, final int type_int, final int fromLoad) {
		if (null != iad) {//加载新的广告位前，销毁掉上一个广告的资源
			iad.close();
			iad.destroy();
			iad = null;
		}
		if (null == iad) {
			iad = new UnifiedInterstitialAD(this, posID, new UnifiedInterstitialADListener() {
				@Override
				public void onADReceive() {
					Logger.i("AdBaseAdBase", "onADReceive()-ylh-全/半屏-插屏视频广告-加载完毕");
					Logger.i("AdBaseAdBase", "onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
							+ ", videoduration=" + iad.getVideoDuration() + ", getAdNetWorkName=" + iad.getAdNetWorkName()
							+ ", getApkInfoUrl=" + iad.getApkInfoUrl() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:"
							+ iad.getExtraInfo().get("request_id"));
					if (type_int == 1) {
						iad.setRewardListener(new ADRewardListener() {
							@Override
							public void onReward(Map<String, Object> map) {
								Logger.i("AdBaseAdBase", "onReward " + map.get("transId"));
								Logger.i("AdBaseAdBase", "onReward()-ylh-全屏插屏视频广告-奖励成功");
							}
						});
					}
					if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
						iad.setDownloadConfirmListener((activity, scenes, infoUrl, callBack) -> {
							Logger.i("AdBaseAdBase", "scenes:" + scenes + " info url:" + infoUrl);
							DownloadApkConfirmDialogWebView customDialog = new DownloadApkConfirmDialogWebView(activity, 0, infoUrl, callBack);
							if ((scenes & 0x100) != 0) {
								customDialog.setInstallTip();
								Logger.i("AdBaseAdBase", "real scenes:" + (scenes & ~0x100));
							}
							customDialog.show();
						});
					}
					reportBiddingResult(iad);
					// 全/半屏插屏广告加载完成后立即展示
					if (iad != null && iad.isValid()) {
						if (type_int == 1) {
							iad.showFullScreenAD(AdBase.this);
						} else if (type_int == 2) {
							iad.show();
						}
					}
				}

				@Override
				public void onVideoCached() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告，视频素材下载完成");
				}

				@Override
				public void onNoAD(AdError error) {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告-广告加载或展示过程中出错---" + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
							error.getErrorCode(),
							error.getErrorMsg()));
					if (!ifmark_etrack_noad) {
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackNoAd(111, iad == null ? 0 : iad.hashCode(), error.getErrorCode(), packageId_type);
						ifmark_etrack_noad = true;
					}

					if (reLoadTimes_full_ylh > 0) {
						Logger.i("AdBaseAdBase", "ylh_全/半屏-插屏广告_广告数据请求失败_mReLoadTimes次数：" + reLoadTimes_full_ylh);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (iad != null) {
									if (type_int == 1) {
										iad.loadFullScreenAD();
									} else if (type_int == 2) {
										iad.loadAD();
									}
								}
							}
						}, 2000);
						reLoadTimes_full_ylh--;
					} else if (reLoadTimes_full_ylh == 0) {
						Logger.i("AdBaseAdBase", "ylh_全/半屏-插屏广告_广告数据请求失败-重试次数到达，最终失败");
						if (ifReloadOtherAd_full_ylh) {
							String full_ks_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
									"xml_ad_pos_ks_full_1", "12006000039");
							Logger.i("AdBaseAdBase", "adbase->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
							loadFullVideoAd_KS(full_ks_posid, fromLoad, 2, true, false);
						}
						reLoadTimes_full_ylh--;
					}
				}

				@Override
				public void onADOpened() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告展开时回调");
				}

				@Override
				public void onADExposure() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告曝光时回调");
					markAd(fromLoad);
					if (!ifmark_etrack_exposure) {
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackAdShown(111, iad == null ? 0 : iad.hashCode(), packageId_type);
						ifmark_etrack_exposure = true;
					}
				}

				@Override
				public void onADClicked() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告-广告点击");
				}

				@Override
				public void onADLeftApplication() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告点击离开应用时回调");
				}

				@Override
				public void onADClosed() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-全/半屏-插屏广告关闭时回调");
				}

				@Override
				public void onRenderSuccess() {
					Logger.i("AdBaseAdBase", "onRenderSuccess()-ylh-全/半屏-插屏视频广告-渲染成功，此回调后才可以调用 show 方法");
				}

				@Override
				public void onRenderFail() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告渲染失败时回调");
					if (!ifmark_etrack_showfail) {
						int packageId_type = 102;
						if (type_int == 1) {
							packageId_type = 102;
						} else if (type_int == 2) {
							packageId_type = 101;
						}
						AdTrackManager.trackAdShowFail(111, iad == null ? 0 : iad.hashCode(), 1, packageId_type);
						ifmark_etrack_showfail = true;
					}
				}
			});
			iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
				@Override
				public void onComplainSuccess() {
					Logger.i("AdBaseAdBase", "onComplainSuccess");
				}
			});

			iad.setMediaListener(new UnifiedInterstitialMediaListener() {
				@Override
				public void onVideoInit() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放 View 初始化完成");
				}

				@Override
				public void onVideoLoading() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频下载中");
				}

				@Override
				public void onVideoReady(long l) {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
				}

				@Override
				public void onVideoStart() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频开始播放");
				}

				@Override
				public void onVideoPause() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频暂停");
				}

				@Override
				public void onVideoComplete() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放结束，自然播放到达最后一帧时都会触发");
				}

				@Override
				public void onVideoError(AdError adError) {
					String msg = "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg();
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-视频播放时出现错误===" + msg);
				}

				@Override
				public void onVideoPageOpen() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-进入视频落地页");
				}

				@Override
				public void onVideoPageClose() {
					Logger.i("AdBaseAdBase", "onReward()-ylh-插屏广告-退出视频落地页");
				}
			});
		}
		return iad;
	}

	private void reportBiddingResult(UnifiedInterstitialAD iad) {
		DemoBiddingC2SUtils.reportBiddingWinLoss(iad);
		if (DemoUtil.isNeedSetBidECPM()) {
			iad.setBidECPM(300);
		}
	}

	private void loadFullVideoAd_KS(String ksFullPosId, int fromLoad, int mReLoadTimes, boolean flag, boolean ifReloadOtherAd_full_ks) {
		ifmark_etrack_exposure = false;
		ifmark_etrack_click = false;
		ifmark_etrack_noad = false;
		ifmark_etrack_showfail = false;

		long posId = Long.parseLong(ksFullPosId);
		if (flag == true) {
			reLoadTimes_full_ks = mReLoadTimes;
		}
		ks_full_loadfrom = fromLoad;
		this.ifReloadOtherAd_full_ks = ifReloadOtherAd_full_ks;
		KsScene.Builder builder = new KsScene.Builder(posId);
		KsScene scene = builder.setBackUrl("ksad://returnback").screenOrientation(1).build();
		KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
			@Override
			public void onError(int i, String s) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-请求失败" + i + s);
				if (!ifmark_etrack_showfail) {
					AdTrackManager.trackAdShowFail(111, 0, i, 202);
					ifmark_etrack_showfail = true;
				}
				if (reLoadTimes_full_ks > 0) {
					Logger.i("AdBaseAdBase", "快手_全屏视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_full_ks);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String full_ks_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
									"xml_ad_pos_ks_full_1", "12006000039");
							Logger.i("AdBaseAdBase", "adbase->tv_ad_view_btn_2->请求的广告位==full_ks_posid=" + full_ks_posid);
							loadFullVideoAd_KS(full_ks_posid, ks_full_loadfrom, 0, false, true);
						}
					}, 2000);
					reLoadTimes_full_ks--;
				} else if (reLoadTimes_full_ks == 0) {
					Logger.i("AdBaseAdBase", "快手_全屏视频广告_请求失败-重试次数到达，最终失败");
					if (pd_ks_full != null) {
						pd_ks_full.dismiss();
					}

					if (AdBase.this.ifReloadOtherAd_full_ks) {
						String full_ylh_posid = (String) PrefXML.getPref(AdBase.this.getApplicationContext(), "xml_bridge",
								"xml_ad_pos_yls_full_2",
								"6015319231119401");
						Logger.i("AdBaseAdBase", "请求的广告位==full_ylh_posid=" + full_ylh_posid);
						loadFullVideoAd_ylh(full_ylh_posid, 1, ks_full_loadfrom, 7, false);
					}

					reLoadTimes_full_ks--;
				}
			}

			@Override
			public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-数据请求成功");
			}

			@Override
			public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
				Logger.i("AdBaseAdBase", "快手-全屏视频广告-数据请求且资源缓存成功");
				if (pd_ks_full != null) {
					pd_ks_full.dismiss();
				}
				showFullScreenVideoAd(list, ks_full_loadfrom);
			}
		});

	}

	private void showFullScreenVideoAd(List<KsFullScreenVideoAd> list, int fromLoad) {
		if (isFinishing()) {
			return;
		}
		if (list != null && !list.isEmpty()) {
			Logger.i("AdBaseAdBase", "快手-全屏视频广告-请求成功");
			KsFullScreenVideoAd fullVideoAd = list.get(0);
			setFullScreenVidListener(fullVideoAd, fromLoad);
			KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
					.showLandscape(false)
					.build();
			fullVideoAd.showFullScreenVideoAd(this, videoPlayConfig);
		}
	}

}
