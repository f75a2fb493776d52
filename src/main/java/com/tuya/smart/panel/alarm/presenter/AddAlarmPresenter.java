/*
 * Drives the add/edit alarm screen around one AlarmTimerWrapperBean. The constructor restores
 * selected data point values in edit mode, shows the data point list, picks a settings model from
 * the task name and sets 12 or 24 hour display. saveData writes time and selections into the timer
 * bean and calls add or edit according to operateType. The model answers through the handler: on
 * success the change is broadcast and the activity closes, on failure a toast appears. Repeat days
 * and option choices arrive from AlarmOptionActivity through onActivityResult.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.DpAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.utils.StatServiceUtil;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.alarm.AlarmListNotifier;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddAlarmPresenter extends BasePresenter {

    /**
     * Request code for the repeat-day picker; onActivityResult matches it to store the loops
     * string.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    /**
     * Request code for the single data point option picker.
     */
    public static final int CHOOSE_ON_OFF = 1002;
    /**
     * Log types passed to StatServiceUtil.recordLog: LOG_PUSH after a device timer is saved,
     * LOG_REMARK when a non-empty remark is set.
     */
    public static final int LOG_PUSH = 2;
    public static final int LOG_REMARK = 1;


    protected Activity mActivity;

    /**
     * Chosen by initModel. All timer saves go through it, and its results come back to
     * handleMessage via mHandler.
     */
    protected IAlarmSettingModel mModel;

    private static final String TAG = "AddAlarmPresenter";


    private IAddAlarmView mAddAlarmView;

    //数据包裹类
    private AlarmTimerWrapperBean mAlarmTimerWrapperBean;

    /**
     * Must hold its final value before initModel runs, since initModel reads it.
     */
    protected String mTaskName = "";

    /**
     * Subscription from getIsSupportNotification, kept so it can be disposed after the first value
     * or error.
     */
    private Disposable mDisposable;


    //构造函数
    public AddAlarmPresenter(Activity activity, IAddAlarmView timerView, AlarmTimerWrapperBean alarmWrapper, String taskName) {
        this.mActivity = activity;
        this.mAddAlarmView = timerView;
        this.mAlarmTimerWrapperBean = alarmWrapper;

        // Runs before the view update so the data point beans already carry the indexes restored
        // from the stored value.
        buildSelectItem();

        mAddAlarmView.update(mAlarmTimerWrapperBean.getAlarmDpBeanList());

        // Assigned before initModel, which reads it to pick the model.
        this.mTaskName = taskName;
        initModel();

        initTimeMode();
    }

    /**
     * Protected so a subclass can supply another model. getIsSupportNotification acts only when
     * the model is a NewDpAlarmSettingModel, which this method does not create.
     */
    protected void initModel() {
        if (TextUtils.isEmpty(mTaskName)) {
            this.mModel = new AlarmSettingModel(mActivity, mHandler);
        } else {
            this.mModel = new DpAlarmSettingModel(mActivity, mHandler, mTaskName);
        }
    }


    /**
     * Reads and writes the push flag on the wrapped timer bean itself, so a change is sent with
     * the next saveData.
     */
    public boolean getSwitchStatus() {
        AlarmTimerBean timerBean = mAlarmTimerWrapperBean.getAlarmTimerBean();
        return timerBean.isIsAppPush();
    }

    public void setSwitchStatus(boolean isAppPush) {
        AlarmTimerBean timerBean = mAlarmTimerWrapperBean.getAlarmTimerBean();
        timerBean.setIsAppPush(isAppPush);
    }


    /**
     * A null or empty alias becomes "" so callers can set it directly as text.
     */
    public String getRemark() {
        String remark = mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        return remark;
    }


    /**
     * Disposing in onNext and onError releases the subscription after the single expected value,
     * since the stream does not complete on its own.
     */
    public void getIsSupportNotification(String devId) {
        if (mModel != null && mModel instanceof NewDpAlarmSettingModel) {
            ((NewDpAlarmSettingModel) mModel).getIsSupportNotifition(devId).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(Boolean isSupport) {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    mAddAlarmView.onGetIsSupportNotifition(isSupport);
                }

                @Override
                public void onError(Throwable e) {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * @param textView 重命名成功设置的item
     */
    public void showSetRemarkDialog(final AdaptiveItemView textView) {
        // An empty remark clears the alias to "" and is not logged; a non-empty one sets both the
        // item subtitle and the alias and is recorded with LOG_REMARK.
        FamilyDialogUtils.SaveListener saveListener = new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String remark) {
                if (TextUtils.isEmpty(remark)) {
                    textView.setSubtitle("");
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName("");
                } else {
                    textView.setSubtitle(remark);
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName(remark);
                    StatServiceUtil.recordLog(remark, LOG_REMARK); //记录备注
                }
                return true;
            }

            @Override
            public void onCancel() {

            }
        };
        // Prefills the dialog with the current alias, or with an empty string when none is set.
        String oldRemark = TextUtils.isEmpty(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName()) ? "" : mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        FamilyDialogUtils.showInputDialog(mActivity,
                mActivity.getResources().getString(R.string.ty_share_edit_alias),
                "",
                "",
                oldRemark,
                saveListener);
    }

    /**
     * Follows the device's 12/24-hour setting as reported by CommonUtil.
     */
    private void initTimeMode() {
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }


    /**
     * Restores each data point's selected index from the stored timer value when an existing timer
     * is opened (operateType not 0). For each key in the stored JSON, the matching AlarmDpBean's
     * range values are searched and the index of the equal value is selected. If several match,
     * the last one wins, and a key with no match keeps its previous index.
     */
    private void buildSelectItem() {
        //添加模式下不解析已选值
        if (mAlarmTimerWrapperBean.getOperateType() != 0) {
            // Device schema by default; for a group it is replaced by the product schema below.
            Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(mAlarmTimerWrapperBean.getDevId());
            //group 是没有的
            if (mAlarmTimerWrapperBean.getGroupId() != 0L){
                // A group without its own product id falls back to the product of its first member
                // device; a group with no members leaves all selections unchanged.
                String productId = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId()).getProductId();
                if (TextUtils.isEmpty(productId)) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId());
                    if (groupBean.getDeviceBeans().size() == 0) {
                        return;
                    }
                    productId = groupBean.getDeviceBeans().get(0).getProductBean().getId();
                }
                ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(productId);
                ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                if (schemaInfo == null) {
                    return;
                }
                schemaMap = schemaInfo.getSchemaMap();
            }


            if (schemaMap == null) {
                return;
            }

            // Example: stored value {"1":"low"} with range values ["high","low"] for dp "1"
            // selects index 1.
            Map<String, Object> map = JSONObject.parseObject(mAlarmTimerWrapperBean.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
            });
            Set<Map.Entry<String, Object>> entries = map.entrySet();

            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                SchemaBean schemaBean = schemaMap.get(key);
                Object value = entry.getValue();

                for (AlarmDpBean alarmDpBean : mAlarmTimerWrapperBean.getAlarmDpBeanList()) {
                    if (alarmDpBean.getDpId().equals(key)) {
                        List<Object> rangeValues = alarmDpBean.getRangeValues();
                        List<String> showValueList = alarmDpBean.getShowValues();
                        // Bool points compare booleans, and null range entries are skipped.
                        if ("bool".equals(schemaBean.getSchemaType())) {
                            boolean storedValue = (boolean) value;
                            for (int i = 0; i < rangeValues.size(); i++) {
                                Boolean rangeValue = (Boolean) rangeValues.get(i);
                                if (rangeValue != null && rangeValue.booleanValue() == storedValue) {
                                    alarmDpBean.setSelectedIndex(i);
                                }
                            }
                        } else if ("enum".equals(schemaBean.getSchemaType()) || "string".equals(schemaBean.getSchemaType())) {
                            // A cast failure here is logged and reported through stat with the
                            // device and group ids instead of propagating.
                            try {
                                String storedValue = (String) value;
                                for (int i = 0; i < rangeValues.size(); i++) {
                                    String rangeValue = (String) rangeValues.get(i);
                                    if (storedValue.equals(rangeValue)) {
                                        alarmDpBean.setSelectedIndex(i);
                                    }
                                }
                            } catch (Exception e) {
                                String msg = e.getMessage() + "\ndevId:" + mAlarmTimerWrapperBean.getDevId() + " groupID:" + mAlarmTimerWrapperBean.getGroupId();
                                L.e(TAG, "parse schema error:" + msg);
                                stat(msg);
                            }

                        } else if ("value".equals(schemaBean.getSchemaType())) {
                            // Numeric points compare ints parsed from the text form, so a stored
                            // 30 matches a range entry 30 whether it is held as a number or as a
                            // string.
                            int storedValue = Integer.parseInt(value.toString());
                            for (int j = 0; j < rangeValues.size(); j++) {
                                if (rangeValues.get(j) != null) {
                                    int rangeValue = Integer.parseInt(rangeValues.get(j).toString());
                                    if (rangeValue == storedValue) {
                                        alarmDpBean.setSelectedIndex(j);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //跳转的重复 单日 选择单日
    public void gotoRepeateActivity(String mode) {
        // Opens the option screen in day-choosing mode; the chosen loops string comes back under
        // CHOOSE_DAY_OK.
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", mode);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor()); //背景颜色
        ActivityNavigator.startActivityForResultWithAnim(mActivity, intent, CHOOSE_DAY_OK, 0, false);
    }


    /**
     * Opens the option screen in on/off mode with the given range labels; the chosen index and the
     * data point position come back under CHOOSE_ON_OFF.
     */
    public void gotoRepeatActivity(ArrayList<String> range, String mode) {
        //跳转到一个重复的页面
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", mode);
        intent.putExtra("mode", "mode_on_off");
        intent.putStringArrayListExtra("extra_range_value", range);
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor()); //背景颜色

        ActivityNavigator.startActivityForResultWithAnim(mActivity, intent, CHOOSE_ON_OFF, 0, false);
    }


    /**
     * Message codes come from the model: 12 and 14 are device add and edit success, 16 and 17
     * group add and edit success, and 13 and 15 add and edit failure. Only device successes are
     * recorded with LOG_PUSH. Unknown codes go to the base presenter, and handled ones return
     * true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12: {
                notifyAlarmList((AlarmTimerBean) msg.obj); //通知父页面
                //记录日志
                StatServiceUtil.recordLog(msg.obj, LOG_PUSH);

            }
            break;

            case 13: {
                // Failures show the Result's error text and keep the screen open so the user can
                // try again.
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
            }
            break;

            case 14: {
                notifyAlarmList((AlarmTimerBean) msg.obj); //通知父页面
                //记录日志
                StatServiceUtil.recordLog(msg.obj, LOG_PUSH);

            }
            break;

            case 15: {
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
            }
            break;

            //组的情况下
            case 16:
            case 17: {
                notifyAlarmList((AlarmTimerBean) msg.obj); //通知父页面
            }
            break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    //添加定时
    protected void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // Which backend stores the timer depends on the model picked in initModel; the result
        // arrives later in handleMessage.
        mModel.addTimer(alarmTimerWrapperBean);
    }

    //修改定时
    protected void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        mModel.editTimer(alarmTimerWrapperBean);
    }

    //通知闹钟页更新
    protected void notifyAlarmList(AlarmTimerBean timerBean) {

        L.d(TAG, "notifyAlarmList");

        // Broadcasts the saved bean to the alarm list, then finishes the activity, so each success
        // closes this screen.
        AlarmListNotifier.notifyAlarmChanged(timerBean);

        mActivity.finish();
    }


    /**
     * Writes the view's hour and minute into the bean as two CommonUtil.formatTimer parts joined
     * by a colon, and rebuilds the value JSON from the current selections. It then adds for
     * operateType 0 or edits for 1; any other type updates the bean without saving.
     */
    public void saveData() {
        int hour = mAddAlarmView.getHour();
        int minute = mAddAlarmView.getMinute();
        mAlarmTimerWrapperBean.getAlarmTimerBean().setTime(CommonUtil.formatTimer(hour) + ":" + CommonUtil.formatTimer(minute));
        Map<String, Object> valueMap = new HashMap<>();
        //组装Map
        for (AlarmDpBean dpBean : mAlarmTimerWrapperBean.getAlarmDpBeanList()) {
            // Each data point contributes the range value at its selected index; for example, dp
            // "1" with range [true, false] and index 1 gives {"1":false}.
            Object value = dpBean.getRangeValues().get(dpBean.getSelectedIndex());
            valueMap.put(dpBean.getDpId(), value);
        }
        mAlarmTimerWrapperBean.getAlarmTimerBean().setValue(JSONObject.toJSONString(valueMap));

        if (mAlarmTimerWrapperBean.getOperateType() == 0) {
            addTimer(mAlarmTimerWrapperBean);
        } else if (mAlarmTimerWrapperBean.getOperateType() == 1) {
            editTimer(mAlarmTimerWrapperBean);
        }
    }


    /**
     * Only RESULT_OK results are applied, so a cancelled picker leaves the bean untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //重复
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_DAY_OK) {
                String day = data.getStringExtra("extra_choose_day");
                // The loops string is stored as returned and also shown in the repeat row.
                mAlarmTimerWrapperBean.getAlarmTimerBean().setLoops(day);
                mAddAlarmView.setRepeatShowTime(day);
            } else if (requestCode == CHOOSE_ON_OFF) {
                //选择
                int showValue = data.getIntExtra("extra_on_off", 0);
                // Both extras default to 0, so a missing extra selects the first option of the
                // first data point.
                int location = data.getIntExtra("extra_on_location", 0);
                AlarmDpBean alarmDpBean = mAlarmTimerWrapperBean.getAlarmDpBeanList().get(location);
                alarmDpBean.setSelectedIndex(showValue);

                // The subtitle is written to the view found by R.id.tv_dpName, which is the first
                // match in the activity's hierarchy.
                AdaptiveItemView itemView = mActivity.findViewById(R.id.tv_dpName);
                itemView.setSubtitle(alarmDpBean.getShowValues().get(showValue));
            }
        }
    }

    /**
     * Reports a schema parse problem through the crash log service, if one is registered, with
     * package, app id, version and region. Version falls back to "1.0.0" and 0 when the package
     * lookup fails, and region is read from the app's manifest meta-data.
     */
    private void stat(String errorMsg) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("crash", errorMsg);
            map.put("crashType", "native");
            String packageName = MicroContext.getApplication().getPackageName();
            map.put("packageName", packageName);
            String versionName = "1.0.0";
            int versionCode = 0;
            try {
                PackageManager pm = MicroContext.getApplication().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(MicroContext.getApplication().getPackageName(), 0);
                versionCode = pi.versionCode;
                versionName = pi.versionName;
            } catch (Exception e) {
                L.e(TAG, "getVersionName exception, msg: " + e.getMessage());
            }

            //upload
            map.put("appId", TuyaSmartNetWork.mAppId);
            map.put("versionName", versionName);
            map.put("versionCode", "" + versionCode);
            try {
                ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                map.put("region", appInfo.metaData.getString("region"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            statService.crashLog(map);
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast relies on the model extending BaseModel, as NewDpAlarmSettingModel does.
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
    }
}
