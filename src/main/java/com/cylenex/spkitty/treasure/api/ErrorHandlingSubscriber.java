/*
 * Turns request errors into messages for the UI. For HTTP errors it reads the server's JSON
 * "message" from the error body, then logs the status code, passes the message to onFailure and
 * shows it as a toast. Other errors pass only their message to onFailure. Both paths then dismiss
 * the loading dialog and call onFinish.
 */
package com.cylenex.spkitty.treasure.api;

import com.cylenex.spkitty.treasure.util.ToastUtil;
import com.net.retrofit.rx.client.BaseSubscriber;
import com.net.retrofit.rx.client.util.LoadingDialog;
import com.net.retrofit.rx.client.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public abstract class ErrorHandlingSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code = exception.code();
            String msg = exception.getMessage();
            ResponseBody error = exception.response().errorBody();
            // 从错误响应体中读取服务端返回的 message
            try {
                // If the body cannot be read or has no "message" string, msg keeps the exception's
                // own message. For example, a body of {"message":"x"} yields "x".
                String body = error.string();
                JSONObject object = new JSONObject(body);
                msg = object.getString("message");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            LogUtil.log("code=" + code);
            onFailure(msg);
            // Concatenation means a null message is shown as the text "null" rather than throwing.
            ToastUtil.show("" + msg);
        } else {
            // This branch shows no toast, so for non-HTTP errors only onFailure receives the
            // message.
            onFailure(e.getMessage());
        }
        // These run for every error type, after onFailure.
        LoadingDialog.dismiss();
        onFinish();
    }

    /**
     * The empty body lets subclasses override only the callbacks they need.
     */
    @Override
    public void onSuccess(T t) {

    }
}
