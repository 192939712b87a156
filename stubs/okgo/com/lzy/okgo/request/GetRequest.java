// Stand-in for OkGo's request.GetRequest: params go in the query string.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder newRequest(HttpUrl url) {
        return new okhttp3.Request.Builder().url(queryUrl(url)).get();
    }
}
