/*
 * Carries the settings for one fragment switch: the target fragment, an optional Bundle of
 * arguments, a clear-stack flag and an add-stack value, each stored and returned by a plain setter
 * and getter with no checks.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * fragment跳转的实体类
 */
public class FragmentHelper {
    private boolean isClearStackTask;
    /**
     * Stored as a String, not a boolean, and passed through unchanged.
     */
    private String isAddStackTask;
    private Bundle bundle;
    private Fragment targetFragment;                //目标fragment

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public void setTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public boolean isClearStackTask() {
        return isClearStackTask;
    }

    public void setIsClearStackTask(boolean isClearStackTask) {
        this.isClearStackTask = isClearStackTask;
    }

    public String getIsAddStackTask() {
        return isAddStackTask;
    }

    public void setIsAddStackTask(String isAddStackTask) {
        this.isAddStackTask = isAddStackTask;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
