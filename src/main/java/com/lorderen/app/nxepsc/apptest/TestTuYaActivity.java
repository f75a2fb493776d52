/*
 * Runs a manual test screen for the Tuya Home SDK, where each row of the list calls one SDK
 * feature and reports the result in a message dialog. The screen covers account register, login
 * and logout, home create, query and dismiss, device pairing, device control and timer setup.
 * Calls share state through fields, so order matters: fetchActivatorToken stores the token that
 * startActivation passes to the pairer. A successful pairing stores the DeviceBean that
 * controlDevice and addTimerTask need. The activator and device objects made along the way are
 * kept in fields so onDestroy can release them.
 */
package com.lorderen.app.nxepsc.apptest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.magiccloud.systemlibrary.common.a.a_2;
import com.magiccloud.systemlibrary.common.adapter.AdapterItem;
import com.magiccloud.systemlibrary.util.list.ListUtils;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试涂鸦页面
 */
public class TestTuYaActivity extends BaseActivity  {
    /**
     * Filled in by the generated TestTuYaActivity_ViewBinding from the view with the same ID.
     */
    @BindView(R.id.mainRv)
    RecyclerView mainRv;

    /**
     * Fixed credentials shared by registerAccount and loginAccount, so login only succeeds after
     * this same UID has been registered.
     */
    private String countryCode = "86";
    private String uid = "admin123";
    private String password = "123456";

    /**
     * Arguments for createHome2; with these defaults the home is created with an empty name and
     * address at coordinates 0,0.
     */
    private String homeName = "";
    private double longitude = 0;
    private double latitude = 0;
    private String address = "";

    /**
     * Sole entry of the room list passed to createHome, so each created home asks for exactly one
     * room.
     */
    private String roomName = "";

    /**
     * Set only when pairing succeeds and cleared on pairing error or step; controlDevice and
     * addTimerTask stop with a prompt while it is null.
     */
    private DeviceBean selectedDevice;

    /**
     * Overwritten with the first queried home's ID on each token fetch or device control; 0 marks
     * that no home exists.
     */
    private long homeId;

    /**
     * Null until fetchActivatorToken runs, then the returned token or an empty string on failure;
     * startActivation passes it to the builder unchecked.
     */
    private String activatorToken;
    /**
     * Created in controlDevice with a device listener attached; kept so onDestroy can unregister
     * and release it.
     */
    private ITuyaDevice device;

    /**
     * Pairer built in startActivation; kept so onDestroy can stop it.
     */
    private ITuyaActivator activator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_test;
    }

    @Override
    public CharSequence getTitleText2() {
        return "涂鸦SDK功能测试页面";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);

    }


    @Override
    protected void onDestroy() {
        // Both fields stay null until their buttons are used, hence the null checks before
        // releasing them.
        super.onDestroy();
        if(activator!=null) activator.onDestroy();
        if(device != null){
            // The listener is detached before the device object is destroyed, so no event is
            // delivered to this closing screen.
            device.unRegisterDevListener();
            device.onDestroy();
        }
    }

    @Override
    public void setupRecyclerView() {
        // Each item pairs a label with a method reference; the array order is the row order on
        // screen.
        setAdapter(mainRv, ListUtils.asList(new AdapterItem[]{
                new a_2("registerAccount", this::registerAccount),
                new a_2("loginAccount", this::loginAccount),
                new a_2("logoutAccount", this::logoutAccount),
                new a_2("createHome2", this::createHome2),
                new a_2("queryHomeList2", this::queryHomeList2),
                new a_2("dismissAllHomes", this::dismissAllHomes),
                new a_2("fetchActivatorToken", this::fetchActivatorToken),
                new a_2("startActivation", this::startActivation),
                new a_2("controlDevice", this::controlDevice),
                new a_2("addTimerTask", this::addTimerTask)}));
    }


    //注册账号
    private void registerAccount(){
        // Registers the fixed UID and password under country code 86; the result or the error code
        // and message is shown.
        TuyaHomeSdk.getUserInstance().registerAccountWithUid(countryCode, uid, password, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                showMessageDialog(user.getUsername() + "");
            }

            @Override
            public void onError(String code, String error) {
                showMessageDialog("code:" + code + " error:" + error);
            }
        });
    }
    //登录账号
    private void loginAccount(){
        TuyaHomeSdk.getUserInstance().loginWithUid(countryCode, uid, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                showMessageDialog("登录成功，用户名:" + user.getUsername());
            }

            @Override
            public void onError(String code, String error) {
                showMessageDialog("code:" + code + " error:" + error);
            }
        });
    }

    private void logoutAccount(){
        // Logout errors are swallowed; only success shows a dialog.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                showMessageDialog("退出登录成功");
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    //创建home
    private void createHome2(){
        List<String> list = new ArrayList<>();
        // A single room is requested, which is why the success handler can read rooms index 0.
        list.add(roomName);
        TuyaHomeSdk.getHomeManagerInstance().createHome(homeName, longitude, latitude, address, list, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Shows the home ID, name, first room ID and room name joined with no separators.
                showMessageDialog("创建成功:" + "\n" + "家庭ID:" + bean.getHomeId() + "" + bean.getName() + "" + bean.getRooms().get(0).getRoomId() + "" + bean.getRooms().get(0).getName());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showMessageDialog("code:" + errorCode + " error:" + errorMsg);
            }
        });
    }

    //查询home
    private void queryHomeList2(){
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Starts with the count, then appends each ID and name unseparated; homes
                // (101,"A") and (102,"B") give "2101A102B".
                String ids = "" + homeBeans.size();
                for (HomeBean homeBean : homeBeans) {
                    ids += "" + homeBean.getHomeId() + "" + homeBean.getName();
                }
                showMessageDialog(ids);
            }

            @Override
            public void onError(String errorCode, String error) {
                showMessageDialog("code:" + errorCode + " error:" + error);
            }
        });
    }


    //解散所有家庭
    private void dismissAllHomes(){
        // Queries every home, then sends one dismiss request per home; each request's result is
        // ignored.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                for (HomeBean homeBean : homeBeans) {
                    TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).dismissHome(new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                // Runs right after the loop issues the requests, before any of their callbacks
                // report.
                showMessageDialog("所有家庭已解散");
            }

            @Override
            public void onError(String errorCode, String error) {
                showMessageDialog("code:" + errorCode + " error:" + error);
            }
        });
    }


    //获取激活Token
    private void fetchActivatorToken(){
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Only the first home in the list is used; an empty list falls back to 0.
                if (homeBeans.size() != 0) {
                    homeId = homeBeans.get(0).getHomeId();
                } else {
                    homeId = 0;
                }
                // An ID of 0 is treated as no home, and the token is not requested.
                if(homeId == 0){
                    showMessageDialog("不存在家庭，先请创建房间");
                    return;
                }
                // The pairing token is scoped to the chosen home, so devices paired with it join
                // that home.
                TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        // Stored for startActivation, which needs a token to build the pairer.
                        activatorToken = token;
                        showMessageDialog(token + "");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Cleared so a later pairing attempt does not reuse a stale token.
                        activatorToken = "";
                        showMessageDialog(errorCode + "," + errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    //开始激活
    private void startActivation(){

        // Asks for the Wi-Fi password; the pairer is built and started only when OK is pressed.
        InputDialog.show(TestTuYaActivity.this,"","",getString(R.string.confirm),getString(R.string.cancel))
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.btn_color)))
                .setHintText("")
                .setInputInfo(new InputInfo()
                        .setTextInfo(new TextInfo().setFontColor(Color.GRAY))
                        .setMultipleLines(false)
                )
                .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        // Pairs in EZ mode over the phone's current SSID, using the typed
                        // password, a timeout of 100 and the stored token, so fetchActivatorToken
                        // must have succeeded first.
                        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                                .setSsid(WiFiUtil.getCurrentSSID(context))
                                .setContext(context)
                                .setPassword(inputStr)
                                .setActivatorModel(ActivatorModelEnum.TY_EZ)  //快连方式激活
                                .setTimeOut(100)
                                .setToken(activatorToken)
                                .setListener(new ITuyaSmartActivatorListener() {
                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        // Each of the three listener outcomes hides the loading
                                        // view, so whichever arrives first ends the spinner.
                                        selectedDevice = null;
                                        hideLoading();
                                        showMessageDialog("" + errorCode + "\nerrorMsg:" + errorMsg);
                                    }

                                    @Override
                                    public void onActiveSuccess(DeviceBean devResp) {
                                        // The paired device becomes the target of controlDevice
                                        // and addTimerTask.
                                        selectedDevice = devResp;
                                        hideLoading();
                                        showMessageDialog("");
                                    }

                                    @Override
                                    public void onStep(String step, Object data) {
                                        selectedDevice = null;
                                        hideLoading();
                                        showMessageDialog("快连 onStep:" + step);
                                    }

                                }));

                         // Loading is shown before start so the listener callbacks have something
                         // to hide.
                         showLoading();
                        activator.start();
                        return false;
                    }
                });
    }

    //操作设备，设备上下线通知，添加设备dp监听，上报注册的回调
    private void controlDevice(){
        // Needs both an existing home and a successful pairing; it checks the home first, then the
        // paired device after loading the home details.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans.size() != 0) {
                    homeId = homeBeans.get(0).getHomeId();
                } else {
                    homeId = 0;
                }
                if(homeId == 0){
                    showMessageDialog("不存在家庭，先请创建房间");
                    return;
                }
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if(selectedDevice == null){
                            showMessageDialog("请先进行快连操作或快连未成功");
                            return;
                        }

                        // A new device handle replaces the field each run, and only the latest one
                        // is released in onDestroy.
                        device = TuyaHomeSdk.newDeviceInstance(selectedDevice.getDevId());

                        // HashMap keeps the last value per key, so four data points are sent:
                        // switch on, brightness 100, colour mode and empty colour data.
                        Map<String, Object> dps = new HashMap<>();
                        dps.put("switch_led", true);
                        dps.put("colour_data", "");
                        dps.put("work_mode", "white");
                        dps.put("bright_value", 100);
                        dps.put("work_mode", "colour");
                        dps.put("colour_data", "");
                        //下发命令
                        device.publishCommands(dps, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {

                            }

                            @Override
                            public void onSuccess() {
                                showMessageDialog("指令下发成功");
                            }
                        });
                        // Every device event opens a dialog showing the device ID or a fixed text.
                        device.registerDeviceListener(new IDeviceListener() {
                            @Override
                            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                                showMessageDialog("" + devId);
                            }

                            @Override
                            public void onRemoved(String devId) {
                                showMessageDialog("");
                            }

                            @Override
                            public void onStatusChanged(String devId, boolean online) {
                                showMessageDialog("设备在线状态" + (online ? "" : ""));
                            }

                            @Override
                            public void onNetworkStatusChanged(String devId, boolean status) {
                                showMessageDialog("" + (status ? "" : ""));
                            }

                            @Override
                            public void onDevInfoUpdate(String devId) {
                                showMessageDialog("" + devId);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                        showMessageDialog("getHomeDetail 失败 \n" +
                                "errorCode:" + errorCode + "\n" +
                                "errorMsg" + errorMsg);

                    }
                });
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }


    private void addTimerTask(){
        // Needs a paired device, because the timer is bound to its device ID.
        if(selectedDevice == null){
            showMessageDialog("请先进行快连操作或快连未成功");
            return;
        }
        // Adds timer task "task01" with loop "1111111", data point "1" and time "14:29", all fixed
        // values, for the paired device.
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask("task01", "1111111", selectedDevice.getDevId(), "1", "14:29", new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                showMessageDialog("添加定时任务成功");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showMessageDialog("添加定时任务失败");
            }
        });
    }
}
