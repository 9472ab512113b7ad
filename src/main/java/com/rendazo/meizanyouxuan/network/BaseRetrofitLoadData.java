package com.rendazo.meizanyouxuan.network;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.OnHttpLoadingListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the request of one api: the subclass turns the caller's arguments into an Observable in
 * getHttpParams, which runs on an io thread; the listener hears start, error and completion on
 * the main thread. One request runs at a time; a call made meanwhile is dropped (returns false)
 * unless it is a queued one, which runs when the current request ends. Paged apis read the page
 * to request from _getNextPage().
 */
public abstract class BaseRetrofitLoadData<Id, T> {
    /** Runs after the request it was passed with completes. */
    public interface Extra<T> {
        void onExtra(IHttpResult<T> result);
    }

    private final Id id;
    private final Fragment fragment;
    protected Activity activity;
    private OnHttpLoadingListener<Id, IHttpResult<T>> listener;
    private HttpRequest request;
    private Object[] lastParams = new Object[0];
    private boolean lastIsRefresh = true;
    private boolean loading;
    private int page;
    private int requestPage;
    private IHttpResult<T> cache;
    private Extra<T> extra;
    private Runnable queued;

    public BaseRetrofitLoadData(Id id) {
        this(id, null, null);
    }

    public BaseRetrofitLoadData(Id id, Activity activity) {
        this(id, activity, null);
    }

    public BaseRetrofitLoadData(Id id, Fragment fragment) {
        this(id, fragment.getActivity(), fragment);
    }

    private BaseRetrofitLoadData(Id id, Activity activity, Fragment fragment) {
        this.id = id;
        this.activity = activity;
        this.fragment = fragment;
    }

    protected abstract Observable<IHttpResult<T>> getHttpParams(Id api, Object[] objs) throws Exception;

    public BaseRetrofitLoadData<Id, T> _setOnLoadingListener(OnHttpLoadingListener<Id, IHttpResult<T>> listener) {
        this.listener = listener;
        return this;
    }

    public boolean _refreshData(Object... objs) {
        return request(true, objs, null, false);
    }

    public boolean _loadData(Object... objs) {
        return request(false, objs, null, false);
    }

    /** Repeats the last request. */
    public boolean _reLoadData() {
        return request(lastIsRefresh, lastParams, null, false);
    }

    /** Repeats the last request's arguments, as a refresh or as the next page. */
    public boolean _reLoadData(boolean isRefresh) {
        return request(isRefresh, lastParams, null, false);
    }

    /** Keeps the arguments for a later _reLoadData without requesting. */
    public void _setRequestParams(Object... objs) {
        lastParams = objs;
        lastIsRefresh = true;
    }

    public boolean _refreshDataWithQueue(Object... objs) {
        return request(true, objs, null, true);
    }

    public boolean _refreshDataWithExtra(Extra<T> extra) {
        return request(true, new Object[0], extra, false);
    }

    public boolean _refreshDataWithExtra(Extra<T> extra, Object... objs) {
        return request(true, objs, extra, false);
    }

    public boolean _refreshDataWithExtraQueue(Extra<T> extra) {
        return request(true, new Object[0], extra, true);
    }

    public boolean _refreshDataWithExtraQueue(Extra<T> extra, Object... objs) {
        return request(true, objs, extra, true);
    }

    public boolean _isLoading() {
        return loading;
    }

    public boolean _hasCache() {
        return cache != null;
    }

    /** Hands the last successful result to the listener again, or requests when there is none. */
    public void _requestCache() {
        if (cache == null) _refreshData(lastParams);
        else if (listener != null) listener.onLoadComplete(id, request, cache);
    }

    private boolean request(final boolean isRefresh, final Object[] objs, final Extra<T> extra, boolean queue) {
        if (loading) {
            if (queue) queued = () -> request(isRefresh, objs, extra, false);
            return false;
        }
        if (fragment != null && activity == null) activity = fragment.getActivity();
        lastParams = objs == null ? new Object[0] : objs;
        lastIsRefresh = isRefresh;
        this.extra = extra;
        request = new HttpRequest(isRefresh, lastParams);
        requestPage = isRefresh ? 1 : page + 1;
        loading = true;
        __requestProtocol(id, lastParams);
        return true;
    }

    /** 1 for a refresh, else the page after the last loaded one. */
    protected int _getNextPage() {
        return loading ? requestPage : page + 1;
    }

    protected void __requestProtocol(Id api, Object[] objs) {
        Observable<IHttpResult<T>> observable;
        try {
            observable = getHttpParams(api, objs);
        } catch (Exception e) {
            Log.e("LoadData", "building the request of " + api + " failed", e);
            observable = null;
        }
        _onStart();
        if (observable == null) {
            onFailure(null, false, "请求失败");
            return;
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isSuccess()) _onComplete(result);
                    else onFailure(result, false, result == null ? "请求失败" : result.getMessage());
                }, e -> onFailure(null, true, e instanceof IOException ? "网络连接失败" : "请求失败"));
    }

    protected void _onStart() {
        loading = true;
        if (listener != null) listener.onLoadStart(id, request);
    }

    /** Delivers a successful result. */
    protected void _onComplete(IHttpResult<T> result) {
        loading = false;
        page = requestPage;
        cache = result;
        Extra<T> extra = this.extra;
        this.extra = null;
        if (listener != null) listener.onLoadComplete(id, request, result);
        if (extra != null) extra.onExtra(result);
        runQueued();
    }

    private void onFailure(IHttpResult<T> errObj, boolean isNetWorkError, String msg) {
        loading = false;
        extra = null;
        if (listener != null) listener.onLoadError(id, request, errObj, errObj != null, msg);
        __onError(id, request, errObj, isNetWorkError, msg);
        runQueued();
    }

    private void runQueued() {
        Runnable next = queued;
        queued = null;
        if (next != null) next.run();
    }

    /** Called after the listener heard of a failure; errObj is the server's answer, null when there was none. */
    protected void __onError(Id api, HttpRequest request, IHttpResult<T> errObj, boolean isNetWorkError, String msg) {
    }

    /** The kotlin.Pair arguments as a map (null values kept); other arguments are left out. */
    protected Map<String, Object> toMap(Object[] objs) {
        Map<String, Object> map = new HashMap<>();
        if (objs != null) {
            for (Object o : objs) {
                if (o instanceof Pair) map.put(String.valueOf(((Pair<?, ?>) o).getFirst()), ((Pair<?, ?>) o).getSecond());
            }
        }
        return map;
    }

    /** The map as a JSON text; nulls are sent as null and JSONArray/JSONObject values nest. */
    protected String toRequestBody(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    @SuppressWarnings("unchecked")
    protected <R> Observable<IHttpResult<T>> cast(Observable<R> observable) {
        return (Observable<IHttpResult<T>>) (Observable<?>) observable;
    }
}
