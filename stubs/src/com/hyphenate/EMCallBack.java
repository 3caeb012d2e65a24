// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
