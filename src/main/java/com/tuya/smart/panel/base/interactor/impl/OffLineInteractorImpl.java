/*
 * Wraps an offline-status repository behind listener callbacks: it reads whether a device supports
 * the offline feature, reads the device's current offline status, and changes that status. Turning
 * the status off calls the repository setter directly. Turning it on first fetches a warning text,
 * then calls the setter inside a nested Observable and merges the text into the result bean. Each
 * request keeps its subscription in its own field from onSubscribe and disposes and clears it at
 * the first onNext or onError, so a second call of the same kind overwrites the field. Only the
 * enable path picks io and main-thread schedulers here; the other calls run on whatever schedulers
 * the repository's Observables carry.
 */
package com.tuya.smart.panel.base.interactor.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

public class OffLineInteractorImpl implements OffLineInteractor {

    private final String TAG = OffLineInteractorImpl.class.getSimpleName();

    private final OfflineStatusRepository mOfflineStatusRepository;

    /**
     * Subscription of the outer enable chain (warn text fetch flattened into the status update);
     * it is cleared once that chain delivers a result or an error.
     */
    private Disposable mDisposable;

    /**
     * Subscription of the latest getOffLineStatus request, disposed after its first result or
     * error.
     */
    private Disposable mGetOffLineStatusDisposable;

    /**
     * Subscription of the latest getIsSupportOffLine request, disposed after its first result or
     * error.
     */
    private Disposable mIsSupportOffLineDisposable;

    /**
     * Despite the name, this holds the inner setOfflineStatus subscription made inside the enable
     * path, not the warn text request.
     */
    private Disposable mGetOffLineWarnDisposable;

    /**
     * Subscription of the disable path's setOfflineStatus call, disposed after its first result or
     * error.
     */
    private Disposable mUpdateOffLineStatusDisposable;

    public OffLineInteractorImpl(OfflineStatusRepository offlineStatusRepository) {
        this.mOfflineStatusRepository = offlineStatusRepository;
    }

    @Override
    public void updateOfflineStatus(final String devId, final boolean enable,
                                    final UpdateOfflineStatusListener updateOffLineStatusListener) {

        // Disabling needs no warning text, so it goes straight to the setter and returns before
        // the warn-text chain is built.
        if (!enable) {
            mOfflineStatusRepository.setOfflineStatus(devId, enable)
                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mUpdateOffLineStatusDisposable = d;
                        }

                        @Override
                        public void onNext(Response<UpdateOffLineBean> response) {
                            // Disposing at the first onNext treats the repository response as
                            // single-shot; any later emission on this stream is dropped.
                            if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                                mUpdateOffLineStatusDisposable.dispose();
                                mUpdateOffLineStatusDisposable = null;
                            }
                            if (updateOffLineStatusListener != null) {

                                if (response.isSuccess()) {
                                    updateOffLineStatusListener.onUpdateSuccess(response.getData());

                                } else {
                                    // The failure callback gets !enable, the status the device
                                    // keeps when the change fails; on this path enable is false,
                                    // so it reports true.
                                    updateOffLineStatusListener.onUpdateFailure(!enable);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                                mUpdateOffLineStatusDisposable.dispose();
                                mUpdateOffLineStatusDisposable = null;
                            }
                            if (updateOffLineStatusListener != null) {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                    });
            return;
        }

        // Enable path: the setter runs only after the warning text arrives, so a failed text fetch
        // leaves the device status unchanged.
        mOfflineStatusRepository.getOffLineWarnText()
                .flatMap(new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {

                    @Override
                    public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> getWarnTextResponse) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {

                                    @Override
                                    public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                                        // This response is the one the outer subscriber receives;
                                        // it is filled in only after the setter succeeds.
                                        final Response updateStatusResponse = new Response();
                                        final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                                        // The status is set before the setter call so the bean
                                        // already carries the requested value when it is emitted.
                                        updateOffLineBean.setStatus(enable);

                                        // The setter is called only when the warn text response
                                        // reports success; otherwise the flow goes to the else
                                        // branch and errors out.
                                        if (getWarnTextResponse.isSuccess()) {
                                            mOfflineStatusRepository
                                                    .setOfflineStatus(devId, enable)
                                                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                                                        @Override
                                                        public void onSubscribe(Disposable d) {
                                                            mGetOffLineWarnDisposable = d;
                                                        }

                                                        @Override
                                                        public void onNext(Response<UpdateOffLineBean> response) {
                                                            if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                                mGetOffLineWarnDisposable.dispose();
                                                                mGetOffLineWarnDisposable = null;
                                                            }

                                                            // On success the emitted bean combines the requested
                                                            // status with the text from the first response, e.g.
                                                            // enabling yields status true plus the fetched
                                                            // warning text.
                                                            if (response.isSuccess()) {
                                                                updateStatusResponse.setSuccess(true);
                                                                String warnText = getWarnTextResponse.getData();
                                                                updateOffLineBean.setWarnText(warnText);
                                                                updateStatusResponse.setData(updateOffLineBean);

                                                                emitter.onNext(updateStatusResponse);
                                                            } else {
                                                                updateStatusResponse.setSuccess(false);
                                                                // A failed setter response becomes a bare Throwable,
                                                                // which the outer onError turns into
                                                                // onUpdateFailure(false), because enable is true
                                                                // here.
                                                                emitter.onError(new Throwable());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                                mGetOffLineWarnDisposable.dispose();
                                                                mGetOffLineWarnDisposable = null;
                                                            }
                                                            // The setter's own error is passed through unchanged
                                                            // to the outer subscriber.
                                                            emitter.onError(e);
                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });

                                        } else {

                                            // A failed warn text fetch is logged and reported as
                                            // an error, so the listener gets
                                            // onUpdateFailure(false).
                                            L.e(TAG, "Get warn text failure!");
                                            updateStatusResponse.setSuccess(false);
                                            emitter.onError(new Throwable());

                                        }
                                    }
                                }).serialize().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the first result or error can dispose the whole enable
                        // chain.
                        mDisposable = d;

                    }

                    @Override
                    public void onNext(Response<UpdateOffLineBean> response) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        if (updateOffLineStatusListener != null) {

                            // The inner emitter only calls onNext with a successful response, so
                            // in practice this branch reports success and failures arrive through
                            // onError.
                            if (response.isSuccess()) {
                                updateOffLineStatusListener.onUpdateSuccess(response.getData());
                            } else {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        if (updateOffLineStatusListener != null) {
                            // Every error in the enable chain, whether from the text fetch, the
                            // setter, or a failed setter response, ends here with the unchanged
                            // status false.
                            updateOffLineStatusListener.onUpdateFailure(!enable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getOffLineStatus(String devId, final OffLineStatusCallback offLineStatusCallback) {

        // Reads the stored offline status; unlike the update path, it applies no schedulers here
        // and runs where the repository's Observable runs.
        mOfflineStatusRepository.getOfflineStatus(devId)
                .subscribe(new Observer<Response<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mGetOffLineStatusDisposable = d;
                    }

                    @Override
                    public void onNext(Response<Boolean> isOffLineResponse) {
                        if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                            mGetOffLineStatusDisposable.dispose();
                            mGetOffLineStatusDisposable = null;
                        }
                        if (offLineStatusCallback != null) {
                            if (isOffLineResponse.isSuccess()) {
                                offLineStatusCallback.offLineStatus(isOffLineResponse.getData().booleanValue());
                            } else {
                                // An unsuccessful response is reported as status false, so callers
                                // cannot tell it apart from a device whose offline status is off.
                                offLineStatusCallback.offLineStatus(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                            mGetOffLineStatusDisposable.dispose();
                            mGetOffLineStatusDisposable = null;
                        }
                        // On error the callback is never invoked; only a log line records the
                        // failure.
                        L.e(TAG, "GetOffLineStatus from cloud error!");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback isSupportOffLineCallback) {

        // The callback fires only for a non-null, successful response; a failed response or an
        // error leaves the caller without any answer.
        mOfflineStatusRepository.getIsSupportOffLine(devId)
                .subscribe(new Observer<Response<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mIsSupportOffLineDisposable = d;

                    }

                    @Override
                    public void onNext(Response<Boolean> isSupportOffLineResponse) {
                        if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                            mIsSupportOffLineDisposable.dispose();
                            mIsSupportOffLineDisposable = null;
                        }
                        // The response itself is null-checked here, unlike getOffLineStatus, which
                        // reads its response without such a check.
                        if (isSupportOffLineCallback != null && isSupportOffLineResponse != null) {
                            if (isSupportOffLineResponse.isSuccess()) {
                                isSupportOffLineCallback.isSupportOffLine(isSupportOffLineResponse.getData().booleanValue());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are swallowed after disposal, with neither a log line nor a
                        // callback.
                        if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                            mIsSupportOffLineDisposable.dispose();
                            mIsSupportOffLineDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
