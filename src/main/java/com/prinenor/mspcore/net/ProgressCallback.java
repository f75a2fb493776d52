/*
 * Transfer callback: subclasses must handle success (with a path and size) and errors; start,
 * progress and completion hooks default to no-ops.
 */
package com.prinenor.mspcore.net;

public abstract class ProgressCallback {

    public void onStart(){

    }
    public abstract void onSucess(String path, long size);

    public abstract void onError(Throwable throwable);

    public void onProgress(long bytesRead, long contentLength){

    }

    public void onCompleted(){

    }
}
