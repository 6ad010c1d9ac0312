/*
 * Sign-in response: a status plus data, a String holding the consecutive-day count.
 */
package com.pelrivex.wangpei.touzi.entitys;

/**
 * 签到返回的实体类，data为连续签到天数
 */
public class HomePage {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
