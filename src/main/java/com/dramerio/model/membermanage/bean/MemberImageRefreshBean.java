/*
 * Pairs a user id with a file path in one object built by its constructor.
 */
package com.dramerio.model.membermanage.bean;

public class MemberImageRefreshBean {

    public String userid;

    public String filepath;

    public MemberImageRefreshBean(String userid, String filepath){
        this.userid=userid;
        this.filepath=filepath;
    }

}
