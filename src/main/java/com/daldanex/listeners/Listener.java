package com.daldanex.listeners;

import com.daldanex.model.Uri2;
import com.daldanex.model.App2;

import javax.annotation.Nullable;

/**
 * Every callback is abstract, so each implementation must supply all of them.
 */
public interface Listener {
    void onStart();

    void onEvent(Uri2 uri);

    void onMessage(App2 app);

    void onText(String text);

    void onCode(String text, int code);

    void onCodeDetail(String text, int code, String detail);

    /**
     * code may be null. Unboxing it to int without a null check throws NullPointerException.
     */
    void onOptionalCode(String text, @Nullable Integer code);

    void onPause();

    void onWarning(String text);

    void onWarningCode(String text, int code);

    void onMessageDone(App2 app);

    void onResume();

    void onError(String text);

    void onFinish();

    void onCancel();

    void onReset();

    void onClose();

    void onRetry();

    void onIdle();
}
