package cn.quaretec.mobilesignal.ads;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.PrefXML;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import java.util.List;

public class AdBase extends AppCompatActivity {

    public RewardVideoAd mRewardVideoAd_bd;
    private ProgressDialog pd_bd_rewardvideo;
    private int fromload_RewardAd_bd;
    private int reLoadTimes_reward_bd;
    private boolean ifReloadOtherAd_reward_bd;
    private List<KsRewardVideoAd> adList_ks; //存储快手广告
    private int ks_reward_loadfrom;//请求快手激励广告的位置
    private int reLoadTimes_reward_ks;
    private boolean isIfReloadOtherAd_reward_ks;
    private ProgressDialog pd_ks_rewardvideo;
    // 广告事件是否已上报
    private boolean ifmark_etrack_exposure;
    private boolean ifmark_etrack_click;
    private boolean ifmark_etrack_noad;
    private boolean ifmark_etrack_showfail;

    private final Handler handler = new Handler(Looper.getMainLooper());

    //-----百度广告-----
    //请求百度激励视频广告
    private void loadVideoAd_bd(String adid,
                                int branchId,
                                int ReLoadTimes,
                                boolean ifReloadOtherAd_reward) {
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        reLoadTimes_reward_bd=ReLoadTimes;
        fromload_RewardAd_bd = branchId;
        ifReloadOtherAd_reward_bd = ifReloadOtherAd_reward;
        Logger.i("AdBaseAdBase","fromload_RewardAd_bd-----"+ fromload_RewardAd_bd);
        if (mRewardVideoAd_bd == null) {
            Logger.i("AdBaseAdBase","百度-激励视频-RewardVideoAd类===为null,去new");
            mRewardVideoAd_bd = new RewardVideoAd(this, adid, new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onVideoDownloadSuccess() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-视频缓存成功，可以进行展示-onVideoDownloadSuccess,isReady=" + mRewardVideoAd_bd.isReady());
                    //视频素材缓存成功，可在此时进行展示
                    showVideo_bd();
                }

                @Override
                public void onVideoDownloadFailed() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-视频缓存失败，请重新加载-onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-播放完成回调-playCompletion()");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-激励视频奖励回调-onRewardVerify()"+rewardVerify);
                    if (rewardVerify) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-领取奖励了。。。。fromload_RewardAd_bd===" + fromload_RewardAd_bd);
                        markAd(fromload_RewardAd_bd);
                        // 发送广告事件
                        if (!ifmark_etrack_exposure) {
                            AdTrackManager.trackAdShown(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                            ifmark_etrack_exposure = true;
                        }
                    }
                }

                @Override
                public void onAdSkip(float percent) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-用户点击跳过, 展示尾帧-onAdSkip()" + percent);
                }

                @Override
                public void onAdLoaded() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告请求成功，等待物料缓存-onAdLoaded()");
                    if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
                }

                @Override
                public void onAdShow() {
                    Logger.i("AdBaseAdBase", "onAdShow");
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告展示回调，视频开始播放时候的回调-onAdShow()");
                }

                @Override
                public void onAdClick() {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-点击回调-onAdClick()");
                    // 发送广告事件
                    if (!ifmark_etrack_click) {
                        AdTrackManager.trackAdClick(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 303);
                        ifmark_etrack_click = true;
                    }
                }

                @Override
                public void onAdClose(float percent) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-关闭回调，附带播放进度-onAdClose()" + percent);
                }

                @Override
                public void onAdFailed(String reason) {
                    Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败，请重新加载-onAdFailed()" + reason);
                    // 发送广告事件
                    if (!ifmark_etrack_showfail) {
                        AdTrackManager.trackAdShowFail(111, mRewardVideoAd_bd == null ? 0 : mRewardVideoAd_bd.hashCode(), 0, 303);
                        ifmark_etrack_showfail = true;
                    }
                    //重试机制
                    if (reLoadTimes_reward_bd > 0) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败，请重新加载-mReLoadTimes次数："+reLoadTimes_reward_bd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardVideoAd_bd.load();
                            }
                        }, 2000L);
                        reLoadTimes_reward_bd--;
                    } else if (reLoadTimes_reward_bd == 0) {
                        Logger.i("AdBaseAdBase","百度-激励视频广告-广告失败-重试次数到达，最终失败");
                        if (pd_bd_rewardvideo != null)  pd_bd_rewardvideo.dismiss();
                        if (ifReloadOtherAd_reward_bd) {
                            //------百度广告失败，请求优量汇广告-------
                            String reward_yls_posid= (String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_yls_reward_2","9095818139634457");
                            Logger.i("AdBaseAdBase","adbase->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                            loadVideoAd_ylh(reward_yls_posid, fromload_RewardAd_bd, 7, false);
                        }
                        reLoadTimes_reward_bd--;
                    }
                }
            });

            //设置下载确认弹窗的模式
            mRewardVideoAd_bd.setDownloadAppConfirmPolicy(3);

            mRewardVideoAd_bd.load();
      }else{
            Logger.i("AdBaseAdBase","百度-激励视频-RewardVideoAd类===不为null,不用再去new");
            mRewardVideoAd_bd.load();
      }


    }

    //展示百度激励视频广告
    private void showVideo_bd() {
        if (mRewardVideoAd_bd == null) {
            if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
            return;
        }
        //百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()
        if (!mRewardVideoAd_bd.isReady()) {
            Logger.i("AdBaseAdBase","百度-视频激励广告-视频广告未缓存/已展示/已过期-isReady()");
            if (pd_bd_rewardvideo != null) pd_bd_rewardvideo.dismiss();
            return;
        }
        mRewardVideoAd_bd.setShowDialogOnSkip(true);
        mRewardVideoAd_bd.setUseRewardCountdown(true);
        mRewardVideoAd_bd.show();
    }

    //--------------------------------------------------------------

    //-----快手广告-----
    private void loadVideoAd_ks(String posid,int imp_num,int loadfrom,int ReLoadTimes,boolean updateReLoadTimes,boolean ifReloadOtherAd){
        ifmark_etrack_exposure = false;
        ifmark_etrack_click = false;
        ifmark_etrack_noad = false;
        ifmark_etrack_showfail = false;
        if(updateReLoadTimes) reLoadTimes_reward_ks=ReLoadTimes;
        ks_reward_loadfrom = loadfrom;
        isIfReloadOtherAd_reward_ks = ifReloadOtherAd;
        long reward_ks_posid=Long.parseLong(posid);
        KsScene scene = new KsScene.Builder(reward_ks_posid)
                .setBackUrl("ksad://returnback")
                .build();
        scene.setAdNum(imp_num); // 单次拉取激励视频广告个数
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_请求失败_Callback --> onError: " + code + ", " + msg);
                // 发送广告事件
                if (!ifmark_etrack_showfail) {
                    AdTrackManager.trackAdShowFail(111, 0, code, 203);
                    ifmark_etrack_showfail = true;
                }
                if (reLoadTimes_reward_ks > 0) {
                    Logger.i("AdBaseAdBase","快手_激励视频广告_请求失败_mReLoadTimes次数："+reLoadTimes_reward_ks);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String reward_ks_posid=(String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_ks_reward_1","12006000010");
                            Logger.i("AdBaseAdBase","adbase->请求的广告位==reward_ks_posid=" + reward_ks_posid);
                            loadVideoAd_ks(reward_ks_posid,1,ks_reward_loadfrom,0,false,true);
                        }
                    }, 2000L);
                    reLoadTimes_reward_ks--;
                }else if(reLoadTimes_reward_ks==0){
                    Logger.i("AdBaseAdBase","快手_激励视频广告_请求失败-重试次数到达，最终失败");
                    if (pd_ks_rewardvideo != null) pd_ks_rewardvideo.dismiss();
                    if (isIfReloadOtherAd_reward_ks){
                        //------快手广告失败，请求优量汇广告-------
                        String reward_yls_posid= (String) PrefXML.getPref(getApplicationContext(),"xml_bridge", "xml_ad_pos_yls_reward_2","9095818139634457");
                        Logger.i("AdBaseAdBase","adbase->tv_ad_view_btn_3->请求的广告位==reward_yls_posid=" + reward_yls_posid);
                        loadVideoAd_ylh(reward_yls_posid,ks_reward_loadfrom,7,false);
                    }
                    reLoadTimes_reward_ks--;
                }
            }
            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
                Logger.i("AdBaseAdBase", "快手_激励视频广告_请求成功_Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAdList) {
                if (pd_ks_rewardvideo != null) pd_ks_rewardvideo.dismiss();
                Logger.i("AdBaseAdBase", "快手_激励视频广告数据请求且资源缓存成功_Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
                showRewardVideoAd(ksRewardVideoAdList,ks_reward_loadfrom);
            }
        });
    }

    private void showRewardVideoAd(List<KsRewardVideoAd> ksRewardVideoAdList,int loadfrom_KsreRewardAd) {
        if (isFinishing()) {
            return;
        }
        if (ksRewardVideoAdList != null && !ksRewardVideoAdList.isEmpty()) {
            adList_ks.clear();
            for (KsRewardVideoAd mAdInlist : ksRewardVideoAdList) {
                adList_ks.add(mAdInlist);
            }
            Logger.i("AdBaseAdBase","adList_ks.size()====="+adList_ks.size());
            KsRewardVideoAd thisOne = adList_ks.get(0);
            adList_ks.remove(thisOne);
            loadRewardAdKsInList(thisOne,loadfrom_KsreRewardAd);
        }
    }
    private void loadRewardAdKsInList(KsRewardVideoAd rewardVideoAd,int loadfrom_KsreRewardAd){
        Logger.i("AdBaseAdBase","rewardVideoAd.isAdEnable()---------------"+rewardVideoAd.isAdEnable());
        Logger.i("AdBaseAdBase","mAdInlist.getECPM()====="+rewardVideoAd.getECPM());
        setRewardListener(rewardVideoAd,loadfrom_KsreRewardAd);
        rewardVideoAd.showRewardVideoAd(AdBase.this, new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build());
    }

}
