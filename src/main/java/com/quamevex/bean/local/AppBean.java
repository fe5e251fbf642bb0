/*
 * Carries the unionid and the app's version name; BbApplication fills both on each start before
 * saving it through ObjectTools.
 */
package com.quamevex.bean.local;

public class AppBean {
    private String unionid;
    private String softversion;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getSoftversion() {
        return softversion;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }
}
