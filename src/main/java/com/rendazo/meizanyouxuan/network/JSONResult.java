package com.rendazo.meizanyouxuan.network;

import com.zhusx.core.interfaces.IHttpResult;

/**
 * The server's envelope: {"success":..,"code":"200","message":..,"data":..}. A failure has success
 * false, a code such as "401" or "500", and the message to show.
 */
public class JSONResult<T> implements IHttpResult<T> {
    public boolean success;
    public String code;
    public String message;
    public T data;

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getData() {
        return data;
    }
}
