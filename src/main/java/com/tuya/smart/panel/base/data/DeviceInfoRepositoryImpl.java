/*
 * Uploads a picture for a device in two chained network steps. First the local file is sent to
 * file storage under a generated name. Then that name is linked to the device, which returns the
 * image URL. RxJava chains the steps, runs the second on the io scheduler and delivers the result
 * on the main thread, where the caller's callback gets either the URL or a failure. The
 * subscription handle is kept in a field so it can be disposed once a URL arrives.
 */
package com.tuya.smart.panel.base.data;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;

import java.io.File;
import java.util.Random;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";
    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    /**
     * Holds the subscription of the latest upload; it is set in onSubscribe.
     */
    private Disposable mDisposable;

    private final Context mContext;

    public DeviceInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    @Override
    @SuppressLint("CheckResult")
    public void uploadDeviceImg(final String devId, final String devName, final File file, final UploadDeviceImgCallback uploadDeviceImgCallback) {
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);

        final Random random = new Random();
        // Joins the device id, the current milliseconds and a random number from 0 to 99. For
        // example, "dev1" + "1000" + "42" gives "dev1100042.png". The same name is reused in the
        // second step, so it refers to the stored file.
        final String fileName = devId + System.currentTimeMillis() + random.nextInt(100) + ".png";

        // 创建Observable，上传本地图片
        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emitter) throws Exception {

                // A failure here becomes a stream error, so the linking step never runs.
                uploadFileModel.upload(fileName, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emitter.onNext(fileUploadData);
                    }
                });
            }
        }).flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(final UploadFileModel.FileUploadData fileUploadData) throws Exception {
                // Runs once for each uploaded file: sends the same fileName with the device id and
                // name, and a success emits the image URL.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                        new PanelMoreBusiness().uploadDevice(devId, devName, fileName, new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, String imageUrl, String apiName) {
                                emitter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String imageUrl, String apiName) {
                                emitter.onSuccess(imageUrl);
                            }
                        });
                    }
                }).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(String imageUrl) {
                // Disposing after the first URL ends the subscription, so any later emission is
                // not delivered.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                // The callback may be null; the upload runs either way.
                if (uploadDeviceImgCallback != null) {
                    uploadDeviceImgCallback.onUploadSuccess(imageUrl);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mDisposable != null && mDisposable.isDisposed()) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                // A failure in either step ends up here without detail; the callback only learns
                // that it failed.
                if (uploadDeviceImgCallback != null) {
                    uploadDeviceImgCallback.onUploadFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
