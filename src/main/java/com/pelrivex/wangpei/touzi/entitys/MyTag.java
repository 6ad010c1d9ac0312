/*
 * A plain holder for a numeric mark and its text label.
 */
package com.pelrivex.wangpei.touzi.entitys;

public class MyTag {
    public int sign;//标记
    public String tag;//标记的文字
}
