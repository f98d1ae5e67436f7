// Stand-in for the IM (chat) service's client library: the callback its calls answer through.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
