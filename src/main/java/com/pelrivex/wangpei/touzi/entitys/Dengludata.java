/*
 * Login response: status 1 marks success, and data then holds the user record that LoginActivity
 * copies field by field into the "userInfo" preferences. Every user field is a String, including
 * id and the time and day fields, so they are stored without conversion.
 */
package com.pelrivex.wangpei.touzi.entitys;

/**
 * 登录返回的用户信息
 */
public class Dengludata {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Holds no password; LoginActivity stores the one the user typed.
     */
    public static class DataEntity {
        private String id;
        private String name;
        private String mobile;
        private String agency;
        private String headimgurl;
        private String user_status;
        private String logintime;
        private String day;
        private String qdtime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAgency() {
            return agency;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUser_status() {
            return user_status;
        }

        public String getLogintime() {
            return logintime;
        }

        public String getDay() {
            return day;
        }

        public String getQdtime() {
            return qdtime;
        }
    }
}
