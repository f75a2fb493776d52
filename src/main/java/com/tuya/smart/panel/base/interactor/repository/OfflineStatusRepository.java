/*
 * RxJava form of the offline reminder calls: each method returns an Observable of a Response, so
 * subscribers check isSuccess before reading data. onDestory is the hook callers invoke when they
 * are done.
 */
package com.tuya.smart.panel.base.interactor.repository;

import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/** The cloud's side of a device's offline reminder, each answer a single Response. */
public interface OfflineStatusRepository {

    Observable<Response<Boolean>> getIsSupportOffLine(String devId);

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String devId, boolean enable);

    Observable<Response<Boolean>> getOfflineStatus(String devId);

    void onDestory();
}
