package cn.quaretec.mobilesignal.ads;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import java.util.List;

public class AdRM extends AppCompatActivity {

    // 广告重试
    private int reLoadTimes_reward_bd;

    // 广告重试
    private int reLoadTimes_reward_ks;

    // 广告重试
    private boolean isIfReloadOtherAd_reward_ks;

    //埋点用，加载来源
    private int fromload_RewardAd_bd;

    //埋点用，加载来源
    private int ks_reward_loadfrom;


    private boolean ifReloadOtherAd_reward_bd;

    private boolean ifmark_etrack_exposure;

    private boolean ifmark_etrack_click;

    private boolean ifmark_etrack_noad;

    private boolean ifmark_etrack_showfail;


    private final Handler handler = new Handler(Looper.getMainLooper());

    /*****************************  百度 全屏视频广告  ******************************/

    private FullScreenVideoAd mFullScreenVideoAd;

    private ProgressDialog pd_bd_fullvideo;

    /**
     * 全屏视频-展示视频广告
     */
    private void showFullVideo_bd() {
        if (mFullScreenVideoAd == null) {
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
            return;
        }
        if (!mFullScreenVideoAd.isReady()) {
            Logger.i("AdRMAdRM","百度-全屏视频-视频广告未缓存/已展示/已过期");
            if (pd_bd_fullvideo != null) {
                pd_bd_fullvideo.dismiss();
            }
            return;
        }
        // 展示广告
        mFullScreenVideoAd.show();
    }

    /*****************************  百度 激励视频广告  ******************************/
    public RewardVideoAd mRewardVideoAd_bd;
    private ProgressDialog pd_bd_rewardvideo;

    /**
     * 激励视频-加载视频广告，失败时按次数重试
     */
    private void loadVideoAd_bd(String posId, int fromload_RewardAd_bd_temp, int reLoadTimes_reward_bd_temp, boolean ifReloadOtherAd_reward_bd_temp) {

        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        reLoadTimes_reward_bd = reLoadTimes_reward_bd_temp;
        fromload_RewardAd_bd = fromload_RewardAd_bd_temp;
        ifReloadOtherAd_reward_bd = ifReloadOtherAd_reward_bd_temp;

        Logger.i("AdRMAdRM", "fromload_RewardAd_bd-----" + fromload_RewardAd_bd);

        if (mRewardVideoAd_bd == null) {
            Logger.i("AdRMAdRM", "百度-激励视频-RewardVideoAd类===为null,去new");
            mRewardVideoAd_bd = new RewardVideoAd(AdRM.this, posId, new RewardVideoAd.RewardVideoAdListener() {

                /**
                 * 视频缓存成功，可以进行展示
                 */
                @Override
                public void onVideoDownloadSuccess() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,"+"isReady="+mRewardVideoAd_bd.isReady());
                    showVideo_bd();
                }

                /**
                 * 视频缓存失败
                 */
                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                }

                /**
                 * 视频播放完成回调
                 */
                @Override
                public void playCompletion() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-播放完成回调-playCompletion()");
                }

                /**
                 * 广告加载失败，按剩余次数重试，用完后可改请求其他广告
                 */
                @Override
                public void onAdFailed(String msg) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败，请重新加载-onAdFailed()" + msg);

                    if (!ifmark_etrack_showfail) {
                        AdTrackManager.trackAdShowFail(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0, 0,303);
                        ifmark_etrack_showfail = true;
                    }

                    if (reLoadTimes_reward_bd > 0) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败，请重新加载-mReLoadTimes次数：" + reLoadTimes_reward_bd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideoAd_bd.load();
                            }
                        }, 2000);
                        reLoadTimes_reward_bd--;
                    } else if (reLoadTimes_reward_bd == 0) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-广告失败-重试次数到达，最终失败");

                        if (pd_bd_rewardvideo != null) {
                            pd_bd_rewardvideo.dismiss();
                        }

                        if (ifReloadOtherAd_reward_bd) {
                            String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_yls_reward_2", "YOUR_YLH_REWARD_POS_ID");
                            Logger.i("AdRMAdRM", "adrm->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            loadVideoAd_ylh(reward_yls_posid, fromload_RewardAd_bd, 7, false);
                        }

                        reLoadTimes_reward_bd--;
                    }
                }

                /**
                 * 激励视频广告播放进行中
                 */
                @Override
                public void onAdShow() {
                    Logger.i("AdRMAdRM", "onAdShow");
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                }

                /**
                 * 激励视频广告页面关闭回调，附带播放进度
                 */
                @Override
                public void onAdClose(float playScale) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + playScale);
                }

                /**
                 * 广告或视频点击
                 */
                @Override
                public void onAdClick() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-点击回调-onAdClick()");

                    if (!ifmark_etrack_click) {
                        AdTrackManager.trackAdClick(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0,303);
                        ifmark_etrack_click = true;
                    }
                }

                /**
                 * 激励视频奖励回调，为true时表示达到激励条件
                 */
                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-激励视频奖励回调-onRewardVerify()" + rewardVerify);
                    if (rewardVerify) {
                        Logger.i("AdRMAdRM", "百度-激励视频广告-领取奖励了。。。。fromload_RewardAd_bd===" + fromload_RewardAd_bd);

                        markAd(fromload_RewardAd_bd);

                        if (!ifmark_etrack_exposure) {
                            AdTrackManager.trackAdShown(444, mRewardVideoAd_bd != null ? mRewardVideoAd_bd.hashCode() : 0, 303);
                            ifmark_etrack_exposure = true;
                        }
                    }
                }

                @Override
                public void onAdSkip(float playScale) {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + playScale);
                }

                @Override
                public void onAdLoaded() {
                    Logger.i("AdRMAdRM", "百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                    if (pd_bd_rewardvideo != null) {
                        pd_bd_rewardvideo.dismiss();
                    }
                }

            });
            mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);
            mRewardVideoAd_bd.load();
        } else {
            Logger.i("AdRMAdRM", "百度-激励视频-RewardVideoAd类===不为null,不用再去new");
            mRewardVideoAd_bd.load();
        }
    }

    /**
     * 激励视频-展示视频广告
     */
    private void showVideo_bd() {
        if (mRewardVideoAd_bd == null) {
            if (pd_bd_rewardvideo != null) {
                pd_bd_rewardvideo.dismiss();
            }
            return;
        }
        if (!mRewardVideoAd_bd.isReady()) {
            Logger.i("AdRMAdRM", "百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()");
            if (pd_bd_rewardvideo != null) {
                pd_bd_rewardvideo.dismiss();
            }
            return;
        }
        // 展示广告
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);

        mRewardVideoAd_bd.show();
    }
    /*****************************  百度 激励视频广告  ******************************/

    /*****************************  快手 激励视频广告  ******************************/

    private List<KsRewardVideoAd> adList_ks;

    private ProgressDialog pd_ks_rewardvideo;

    private void loadVideoAd_ks(String posId, int adNum, int loadfrom, int ReLoadTimes_reward_ks, boolean ifResetReloadTimes, boolean ifReloadOtherAd) {

        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;

        if(ifResetReloadTimes){
            reLoadTimes_reward_ks = ReLoadTimes_reward_ks;
        }
        ks_reward_loadfrom = loadfrom;
        isIfReloadOtherAd_reward_ks = ifReloadOtherAd;

        long slotId = Long.parseLong(posId);
        KsScene scene = new KsScene.Builder(slotId) // 此处传入快手联盟平台申请的posId
                .setBackUrl("ksad://returnback")
                .build();

        scene.setAdNum(adNum);
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败_Callback --> onError: " + i + ", " + s);

                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(444, 0, i,203);
                    ifmark_etrack_showfail = true;
                }

                if (reLoadTimes_reward_ks > 0) {
                    Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败_mReLoadTimes次数：" + reLoadTimes_reward_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 默认值为占位的快手广告位id，需为数字
                            String reward_ks_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                    "xml_ad_pos_ks_reward_1", "0");
                            Logger.i("AdRMAdRM", "adrm->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                            loadVideoAd_ks(reward_ks_posid, 1, ks_reward_loadfrom,0,false,true);
                        }
                    }, 2000);
                    reLoadTimes_reward_ks--;
                } else if (reLoadTimes_reward_ks == 0) {
                    Logger.i("AdRMAdRM", "快手_激励视频广告_请求失败-重试次数到达，最终失败");

                    if (pd_ks_rewardvideo != null) {
                        pd_ks_rewardvideo.dismiss();
                    }

                    if (isIfReloadOtherAd_reward_ks) {
                        String reward_yls_posid = (String) PrefXML.getPref(getApplicationContext(), "xml_bridge",
                                "xml_ad_pos_yls_reward_2", "YOUR_YLH_REWARD_POS_ID");
                        Logger.i("AdRMAdRM", "adrm->tv_ad_view_btn_3->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                        loadVideoAd_ylh(reward_yls_posid,ks_reward_loadfrom,7, false);
                    }

                    reLoadTimes_reward_ks--;
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                Logger.i("AdRMAdRM", "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> rewardVideoAdList) {
                //视频广告数据请求且资源缓存成功
                if (pd_ks_rewardvideo != null) {
                    pd_ks_rewardvideo.dismiss();
                }
                Logger.i("AdRMAdRM", "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));

                showRewardVideoAd(rewardVideoAdList,ks_reward_loadfrom);
            }
        });
    }

    private void showRewardVideoAd(List<KsRewardVideoAd> adList, int fromLoad) {
        if (isFinishing()) {
            return;
        }
        if (adList == null || adList.isEmpty()) {
            return;
        }

        adList_ks.clear();
        for(KsRewardVideoAd mAdBattle: adList){
            adList_ks.add(mAdBattle);
        }

        Logger.i("AdRMAdRM","adList_ks.size()====="+adList_ks.size());

        KsRewardVideoAd ad = adList_ks.get(0);
        adList_ks.remove(ad);
        loadRewardAdKsInList(ad, fromLoad);

    }

    private void loadRewardAdKsInList(KsRewardVideoAd rewardVideoAd, int fromLoad) {
        Logger.i("AdRMAdRM","rewardVideoAd.isAdEnable()---------------"+rewardVideoAd.isAdEnable());
        Logger.i("AdRMAdRM","mAdInlist.getECPM()====="+rewardVideoAd.getECPM());
        setRewardListener(rewardVideoAd,fromLoad);

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        rewardVideoAd.showRewardVideoAd(this, config);
    }

}
