/*
 * Holds one shared answer to the Kuaishou ad SDK's privacy queries, letting the user's consent
 * gate location, phone state, OAID, MAC address, installed packages, storage and network state
 * together. Every query returns the single flag, which stays false until setUserAgree(true) is
 * called.
 */
package cn.quaretec.mobilesignal.ads.ks;

import com.kwad.sdk.api.KsCustomController;

/**
 * 快手广告个性化推荐权限管理
 */
public class UserDataObtainController extends KsCustomController {

    /**
     * The JVM builds this holder's instance the first time getInstance touches it, so creation is
     * lazy and happens once without explicit locking.
     */
    private static class Holder{
        private static final UserDataObtainController sInstance = new UserDataObtainController();
    }

    private UserDataObtainController(){

    }
    public static UserDataObtainController getInstance(){
        return UserDataObtainController.Holder.sInstance;
    }
    /**
     * Defaults to false, so any SDK query made before consent is recorded is refused.
     */
    private boolean userAgree;
    /**
     * Returns this so consent can be set inline, as in getInstance().setUserAgree(true).
     */
    public UserDataObtainController setUserAgree(boolean agree){
        userAgree = agree;
        return this;
    }
    /**
     * 根据用户是否同意决定位置权限
     */
    @Override
    public boolean canReadLocation() {
        return userAgree;
    }
    /**
     * 根据用户是否同意决定电话权限
     */
    @Override
    public boolean canUsePhoneState() {
        return userAgree;
    }
    /**
     * 根据用户是否同意决定能否使用OAID
     */
    @Override
    public boolean canUseOaid() {
        return userAgree;
    }
    /**
     * 根据用户是否同意决定能否使用MAC地址
     */
    @Override
    public boolean canUseMacAddress() {
        return userAgree;
    }

    /**
     * 根据用户是否同意决定能否读取应用安装列表
     */
    @Override
    public boolean canReadInstalledPackages() {
        return userAgree;
    }
    /**
     * 根据用户是否同意决定存储权限
     */
    @Override
    public boolean canUseStoragePermission() {
        return userAgree;
    }
    /**
     * 根据用户是否同意决定网络状态权限
     */
    @Override
    public boolean canUseNetworkState() {
        return userAgree;
    }

}
