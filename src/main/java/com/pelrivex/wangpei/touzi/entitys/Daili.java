/*
 * Shared response shape for list-style requests: an int status, a verify string and a list of
 * DataEntity rows. Each row declares fields for several kinds of list, and a caller reads only the
 * fields its list uses. WebActivity reads ename and evalue from entry 3 of the "urlweb" list, and
 * MallFragment reads evalue from entry 0.
 */
package com.pelrivex.wangpei.touzi.entitys;

import java.util.List;

/**
 * 通用的列表实体类（代理、网址、分类、文章列表、验证码）
 */
public class Daili {
    private int status;
    private String verify;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getVerify() {
        return verify;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Only getters are declared, so rows are read-only to the rest of the app.
     */
    public static class DataEntity {
        private String agency_name;//代理名称
        private String ename;//网址名称
        private String evalue;//网址
        private String cat_id;//分类id
        private String cat_name;//分类名称
        private String title;//文章标题
        private String add_time;//添加时间
        private String article_img;//文章图片
        private String article_id;//文章id

        public String getAgency_name() {
            return agency_name;
        }

        public String getEname() {
            return ename;
        }

        public String getEvalue() {
            return evalue;
        }

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getArticle_img() {
            return article_img;
        }

        public String getArticle_id() {
            return article_id;
        }
    }
}
