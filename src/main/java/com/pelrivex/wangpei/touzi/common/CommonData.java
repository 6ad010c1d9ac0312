/*
 * Holds the server endpoints as constants. `appURL` is the main POST target used by the fragments.
 */
package com.pelrivex.wangpei.touzi.common;

public interface CommonData {
    /**
     * The `touzi.api` system property overrides this value; without it, the literal default is
     * used.
     */
    String appURL=System.getProperty("touzi.api", "http://203.0.113.1/App/Index/index");//接口

    String youhuihuodong="http://203.0.113.1/App/Index/indexindex.php/App/Index/activity_list";

    String version="http://203.0.113.1/App/Index/indexapp/Log/version";

    String zhuce="http://203.0.113.1/App/Index/indexapp/Log/register";

    String comment="http://203.0.113.1/App/Index/indexindex.php/App/User/comment";


}
