/*
 * Builds android.os.Message objects from the global pool. A message can carry a Result holding an
 * error code, error text and payload in obj, or an int in arg1. The response variants copy the
 * code and message from a BusinessResponse and delegate to the explicit-argument builders, all of
 * which go through obtainMessage.
 */
package com.syteno.stencil.util;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageFactory {

    public static Message buildResponseMessage(int what, BusinessResponse response) {
        return buildErrorMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Only the error fields of the Result are set here; its payload is left unset.
     */
    public static Message buildErrorMessage(int what, String errorCode, String errorMsg) {
        Message msg = obtainMessage(what);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        msg.obj = result;
        return msg;
    }

    public static Message buildMessageWithErrorObj(int what, String errorCode, String errorMsg, Object obj) {
        Message msg = obtainMessage(what);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        result.setObj(obj);
        msg.obj = result;
        return msg;
    }

    public static Message buildResponseMessageWithObj(int what, BusinessResponse response, Object obj) {
        return buildMessageWithErrorObj(what, response.getErrorCode(), response.getErrorMsg(), obj);
    }

    /**
     * Pooled messages should be sent to a Handler, which recycles them after dispatch, rather than
     * kept for reuse.
     */
    public static Message obtainMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    /**
     * 构建一个使用arg字段的Message
     *
     * @param what 消息的类型
     * @param arg  消息持有的参数
     */
    public static Message buildMessageWithArg(int what, int arg) {
        Message msg = obtainMessage(what);
        msg.arg1 = arg;
        return msg;
    }

    /**
     * 构建使用obj字段的消息
     */
    public static Message buildMessageWithObj(int what, Object obj) {
        Message msg = obtainMessage(what);
        msg.obj = obj;
        return msg;
    }

    public static Message buildMessageWithArgAndObj(int what, int arg, Object obj) {
        // Builds the obj message first and then adds arg1, so both fields travel together.
        Message msg = buildMessageWithObj(what, obj);
        msg.arg1 = arg;
        return msg;
    }

}
