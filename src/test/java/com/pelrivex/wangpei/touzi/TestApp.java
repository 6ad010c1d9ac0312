package com.pelrivex.wangpei.touzi;

import com.facebook.soloader.SoLoader;
import com.pelrivex.wangpei.touzi.app.MyApp;

/** MyApp as the tests start it: the host leaves the native library folder unset, so SoLoader runs in test mode. */
public class TestApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
