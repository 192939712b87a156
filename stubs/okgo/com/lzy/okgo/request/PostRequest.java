// Stand-in for OkGo's request.PostRequest: form, multipart or JSON body.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Picks the body in this order: a JSON string set by upJson wins and moves params to the query.
 * Otherwise it builds a multipart form when isMultipart(true) was set or any param is a File, and
 * a url-encoded form in all other cases.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean multipart;
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /** Sends json as an application/json body; params then go in the query. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder newRequest(HttpUrl url) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder();
        if (json != null) {
            return b.url(queryUrl(url)).post(RequestBody.create(
                    MediaType.get("application/json; charset=utf-8"), json));
        }
        boolean hasFile = false;
        for (Object[] p : params) hasFile |= p[1] instanceof File;
        if ((multipart || hasFile) && !params.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params) {
                if (p[1] instanceof File) {
                    File f = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    mb.addFormDataPart((String) p[0], f.getName(), RequestBody.create(
                            MediaType.get(type == null ? "application/octet-stream" : type), f));
                } else {
                    mb.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            return b.url(url).post(mb.build());
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Object[] p : params) fb.add((String) p[0], (String) p[1]);
        return b.url(url).post(fb.build());
    }
}
