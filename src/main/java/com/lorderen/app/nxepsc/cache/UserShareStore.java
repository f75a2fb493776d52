/*
 * Per-user preferences kept in the user_share_data store through SPUtils: the token, the ids, the
 * profile text and the flags. Setting the user id also registers it as the push alias and logs it.
 * Clearing first deletes that alias and then wipes the store, so the alias call reads the id while
 * it still exists. SysShareStore reads the user info and token from here to decide privacy
 * consent.
 */
package com.lorderen.app.nxepsc.cache;

import android.util.Log;

import com.lorderen.app.nxepsc.upush.UmengPushHelper;
import com.magiccloud.systemlibrary.util.SPUtils;

public class UserShareStore {
    private final String prefName = "user_share_data";

    private static UserShareStore instance;

    public synchronized static UserShareStore getInstance() {
        if (instance == null) {
            instance = new UserShareStore();
        }
        return instance;
    }

    /**
     * Order matters here. getUserId must run before clear, or the alias removal would not see the
     * saved id. Clearing also removes every other key in this store, including the home id, the
     * push flag and the unread count.
     */
    public void clearUserData() {
        UmengPushHelper.deleteAlias(getUserId());
        SPUtils.getInstance(prefName).clear();
    }

    public long getTuyaHomeId() {
        return SPUtils.getInstance(prefName).getLong("user_tuya_home_id");
    }

    public void setTuyaHomeId(long id) {
        SPUtils.getInstance(prefName).put("user_tuya_home_id", id);
    }

    public String getUserToken() {
        return SPUtils.getInstance(prefName).getString("user_token");
    }

    public void setUserToken(String userToken) {
        SPUtils.getInstance(prefName).put("user_token", userToken);
    }

    public String getUserInfo() {
        return SPUtils.getInstance(prefName).getString("user_info");
    }

    public void setUserInfo(String userInfo) {
        SPUtils.getInstance(prefName).put("user_info", userInfo);
    }

    public boolean isPushEnabled() {
        // Push is treated as off when it has never been set.
        return SPUtils.getInstance(prefName).getBoolean("user_push", false);
    }

    public void setPushEnabled(boolean enabled) {
        SPUtils.getInstance(prefName).put("user_push", enabled);
    }

    //用户密钥
    public String getUserAccessToken() {
        return SPUtils.getInstance(prefName).getString("user_access_token");
    }

    public void setUserAccessToken(String userAccessToken) {
        SPUtils.getInstance(prefName).put("user_access_token", userAccessToken);
    }

    public String getUserId() {
        return SPUtils.getInstance(prefName).getString("user_id");
    }

    /**
     * The id is stored first, then set as the push alias, then written to logcat under the tag nx.
     */
    public void setUserId(String userId) {
        SPUtils.getInstance(prefName).put("user_id", userId);
        UmengPushHelper.setAlias(userId);
        Log.d("nx", "userId=" + userId);
    }

    //用户是否设置密码
    public boolean hasPassword() {
        return SPUtils.getInstance(prefName).getBoolean("user_have_psd");
    }

    public void setHasPassword(boolean hasPassword) {
        SPUtils.getInstance(prefName).put("user_have_psd", hasPassword);
    }

    public String getTuyaUid() {
        return SPUtils.getInstance(prefName).getString("user_tuya_uid");
    }

    public void setTuyaUid(String tuyaUid) {
        SPUtils.getInstance(prefName).put("user_tuya_uid", tuyaUid);
    }

    public int getUnReadMsgNum() {
        return SPUtils.getInstance(prefName).getInt("unReadMsgNum");
    }

    /**
     * The count is stored as given, with no check that it is zero or above.
     */
    public void setUnReadMsgNum(int num) {
        SPUtils.getInstance(prefName).put("unReadMsgNum", num);
    }

}
