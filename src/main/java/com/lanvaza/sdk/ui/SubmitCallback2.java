package com.lanvaza.sdk.ui;

public interface SubmitCallback2 {
    void onSubmitted(String account, String content, String deviceToken);
}
