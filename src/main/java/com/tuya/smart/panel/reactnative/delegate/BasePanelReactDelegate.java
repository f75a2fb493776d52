/*
 * Runs a React Native panel screen on top of ReactActivityDelegate. On create it builds a
 * PanelConfig from the activity's intent parameters, picks a presenter for a mesh device, group or
 * device, and then either starts the React app or routes to the home page. The presenter supplies
 * the launch options, which get UI id and version keys and the intent's extraInfo bundle before
 * the root view starts. mLoadInfoFromMemory gates resume, pause and destroy, so the parent
 * lifecycle runs only when onCreate started the app. The React host is built lazily, once per
 * delegate, from intent parameters.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.action.BlueMeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.panel.reactnative.utils.FontManager;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;
import com.tuya.smart.utils.CommonUtil;

public class BasePanelReactDelegate extends ReactActivityDelegate {

    /**
     * Hosting activity; intent parameters are read from it and the root view becomes its content
     * view.
     */
    protected final Activity mActivity;
    protected ReactNativeHost mNativeHost;
    /**
     * Saved-state key: when it is true on restore and the in-memory info is not validated,
     * onCreate routes home instead of starting React.
     */
    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";
    /**
     * True only when onCreate went through super.onCreate; every lifecycle override checks it
     * before forwarding.
     */
    protected boolean mLoadInfoFromMemory;
    /**
     * Package-private so the splash subclass can reach it directly; non-null from loadApp until
     * onDestroy unmounts it.
     */
    ReactRootView mReactRootView;

    /**
     * Null when the panel type matches no case in genPresenter; getLaunchOptions then falls back
     * to an empty bundle.
     */
    private TYRCTPanelPresenter mPresenter;

    public BasePanelReactDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FontManager.getInstance().initFonts();
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));
        // Device id, group id and the virtual-device flag come from the intent; the config's panel
        // type decides which presenter is made.
        PanelConfig config = new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mActivity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mActivity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mActivity))
                .build();
        // Must exist before super.onCreate, because that call leads to loadApp and
        // getLaunchOptions, which read mPresenter.
        mPresenter = genPresenter(config);

        // Fresh launch (null state) gives true; a restore without the flag gives true; a restore
        // with the flag set and unvalidated memory gives false.
        mLoadInfoFromMemory = savedInstanceState == null
                || ConstructLocalInfoHelper.getInstance().isMemoryValidated()
                || !savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false);
        if (mLoadInfoFromMemory) {
            super.onCreate(savedInstanceState);
        } else {
            // super.onCreate is skipped here, so no root view exists and the later lifecycle
            // forwards are skipped too.
            UrlRouter.execute(new UrlBuilder(mActivity, "home"));
        }
    }

    @Override
    protected void loadApp(String appKey) {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        // getReactNativeHost builds the host on first use, so the instance manager and bundle path
        // are fixed here.
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onResume() {
        // Forward only when the app was started; otherwise the parent delegate was never created.
        if (mLoadInfoFromMemory) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mLoadInfoFromMemory) {
            super.onPause();
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
        if (mPresenter != null) {
            Bundle bundle = mPresenter.getLaunchOptions();
            // Runs before the stats call so the logged bundle already carries the UI keys; the
            // bundle is changed in place.
            bundleUIKeyHook(bundle);
            StatServiceManager.eventLaunchOption(bundle);
            if (mActivity.getIntent() != null) {
                // The caller's extraInfo bundle is passed through unchanged under the same key.
                Bundle globalExpand = mActivity.getIntent().getBundleExtra("extraInfo");
                if (globalExpand != null) {
                    bundle.putBundle("extraInfo", globalExpand);
                }
            }
            return bundle;
        }
        return new Bundle();
    }

    /**
     * Writes uiId and a combined ui key into the nested devInfo bundle; for uiID "abc" and
     * uiVERSION "1.2" ui becomes "abc_1.2", and with no version extra Java concatenation gives
     * "abc_null".
     */
    private void bundleUIKeyHook(Bundle bundle) {
        if (bundle == null || bundle.getBundle("devInfo") == null) {
            return;
        }

        Bundle devInfo = bundle.getBundle("devInfo");

        if (mActivity != null && mActivity.getIntent() != null) {
            String uiID = PanelActivityParameterUtil.getUIID(mActivity);
            // Without a UI id, devInfo is left untouched.
            if (TextUtils.isEmpty(uiID)) {
                return;
            }
            String uiVersion = mActivity.getIntent().getStringExtra("uiVERSION");

            devInfo.putString("uiId", uiID);
            devInfo.putString("ui", uiID + "_" + uiVersion);
        }
    }

    @Override
    public void onDestroy() {
        // Order matters: unmount the view, destroy the presenter, tell the instance manager the
        // host is gone, then clear the host so it drops its instance manager.
        if (mLoadInfoFromMemory) {
            if (mReactRootView != null) {
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager()
                        .onHostDestroy(mActivity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }
    }

    /**
     * Mesh panel types get their presenter from BlueMeshServiceManager with the device id, groups
     * get a group presenter built with null, plain devices get a device presenter; any other type
     * yields null.
     */
    private TYRCTPanelPresenter genPresenter(PanelConfig config) {
        TYRCTPanelPresenter presenter = null;
        switch (config.getPanelType()) {
            case PanelConfig.TYPE_MESH_DEVICE:
            case 2:
                presenter = BlueMeshServiceManager.getTYRCTMeshPanelPresenter(mActivity, config.getDeviceID());
                break;
            case PanelConfig.TYPE_GROUP:
                presenter = new TYRCTSmartGroupPanelPresenter(mActivity, null);
                break;
            case PanelConfig.TYPE_DEVICE:
                presenter = new TYRCTSmartPanelPresenter(mActivity, config.getDeviceID());
                break;
        }
        return presenter;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // The application is no ReactApplication: the panel's host is built once from the intent.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(MicroContext.getApplication(), NativeHostBuilder.build()
                    .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity)).setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                    .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity)));
        }
        return mNativeHost;
    }

    protected ReactRootView getReactRootView() {
        return mReactRootView;
    }
}
