/*
 * Detail response used for article text, the about page and version checks: a status, a top-level
 * content string and a DataEntity with title, content and evalue.
 */
package com.pelrivex.wangpei.touzi.entitys;

/**
 * 详情实体类（文章详情、关于我们、版本更新）
 */
public class XiangqingData {
    private int status;
    /**
     * Separate from data.content; this one carries the new-version note.
     */
    private String content;//新版本说明
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        private String content;
        private String evalue;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getEvalue() {
            return evalue;
        }
    }
}
