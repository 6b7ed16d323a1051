// Stand-in for the QQ open SDK (com.tencent.tauth), not served by Maven: the result listener of a
// share or login call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
