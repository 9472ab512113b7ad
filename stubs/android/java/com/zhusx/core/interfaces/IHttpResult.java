// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.interfaces;

/** A server answer: success flag, code, message and data. */
public interface IHttpResult<T> {
    boolean isSuccess();

    String getCode();

    String getMessage();

    T getData();
}
