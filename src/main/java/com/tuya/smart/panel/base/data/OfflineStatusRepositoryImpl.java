/*
 * Exposes a device's offline-reminder settings as RxJava Observables. Each one wraps a single
 * PanelMoreBusiness request, made when the Observable is subscribed. Requests run on the io
 * scheduler and results arrive on the main thread, packed in a Response whose success flag and
 * data describe the reply. getIsSupportOffLine, getOffLineWarnText and getOfflineStatus signal a
 * failed request through onError, while setOfflineStatus reports it as a Response with success
 * false. One PanelMoreBusiness instance serves every call and is cancelled and destroyed in
 * onDestory.
 */
package com.tuya.smart.panel.base.data;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {
    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();
    /**
     * Built once in the constructor and used by every method, so a single onDestory call covers
     * requests made by all of them.
     */
    private final PanelMoreBusiness mPanelMoreBusiness;

    public OfflineStatusRepositoryImpl() {
        mPanelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public Observable<Response<Boolean>> getIsSupportOffLine(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emitter) throws Exception {
                mPanelMoreBusiness.getIsSupportOffLine(devId, new Business.ResultListener<IsSupportOffLineBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        emitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        // A reply flagged as failed, or one with no bean, is also turned into an
                        // error, so onNext always carries data.
                        if (businessResponse.getSuccess() && isSupportOffLineBean != null) {
                            Response<Boolean> response = new Response<>();
                            response.setSuccess(true);
                            response.setData(isSupportOffLineBean.isOfflineReminder());
                            emitter.onNext(response);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getOffLineWarnText() {
        return Observable.create(new ObservableOnSubscribe<Response<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emitter) throws Exception {
                mPanelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        emitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        // Same rule as getIsSupportOffLine: a failure flag or a missing bean
                        // becomes onError.
                        if (businessResponse.getSuccess() && offLineWarnText != null) {
                            Response<String> response = new Response<>();
                            response.setSuccess(true);
                            response.setData(offLineWarnText.getOfflineSwitchRemind());
                            emitter.onNext(response);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String devId, final boolean enable) {
        return Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {
            @Override
                public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                mPanelMoreBusiness.uploadOffLineWarnStatus(devId, enable, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                        // The error code and message are logged before the failure is folded into
                        // a Response.
                        L.e(TAG, "Request error   " + bizResponse.getErrorCode() + ":" + bizResponse.getErrorMsg());
                        Response<UpdateOffLineBean> response = new Response<>();
                        response.setSuccess(false);
                        emitter.onNext(response);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                        Response<UpdateOffLineBean> response = new Response<>();
                        // The returned Boolean decides success. On true, the data echoes the
                        // requested value, so enable false gives status false. On false, the data
                        // stays unset.
                        if (aBoolean) {
                            response.setSuccess(true);
                            UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                            updateOffLineBean.setStatus(enable);
                            response.setData(updateOffLineBean);
                        } else {
                            response.setSuccess(false);
                        }
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestory() {
        if (mPanelMoreBusiness != null) {
            mPanelMoreBusiness.cancelAll();
            mPanelMoreBusiness.onDestroy();
        }
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emitter) throws Exception {
                // Created before the request with success true; only an empty or missing list
                // turns it to false.
                final Response<Boolean> offlineStatusResponse = new Response<>();
                offlineStatusResponse.setSuccess(true);
                mPanelMoreBusiness.getOffLineWarnStatus(devId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        // A failed request errors the stream here, unlike setOfflineStatus.
                        emitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {

                        // Only the first entry is read: if the first bean is enabled, this emits
                        // success true and data true whatever later entries hold. An empty or null
                        // list emits success false with no data.
                        if (offLineStatusBeans != null && offLineStatusBeans.size() > 0) {
                            OffLineStatusBean offLineStatusBean = offLineStatusBeans.get(0);
                            boolean status = offLineStatusBean.isEnabled();
                            offlineStatusResponse.setData(status);
                        } else {
                            offlineStatusResponse.setSuccess(false);
                        }
                        emitter.onNext(offlineStatusResponse);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
