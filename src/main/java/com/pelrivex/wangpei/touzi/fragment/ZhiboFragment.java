package com.pelrivex.wangpei.touzi.fragment;

/**
 * 资讯的第一个分类，与其他分类一样显示文章列表
 */
public class ZhiboFragment extends ItemFragment {
}
