// Stand-in for OkGo's callback.StringCallback: receives the answer body as text on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    /** Called for a 2xx answer. */
    public abstract void onSuccess(Response<String> response);

    /** Called on a transport failure or a non-2xx answer (body null). */
    public void onError(Response<String> response) {
    }
}
