/*
 * In-memory implementation of IUPYun: each setter stores its argument in a private field and the
 * matching getter returns it unchanged. No value is checked, so anything never set reads back as
 * null.
 */
package com.dramerio.model.thridpart.module.bean;

public class CUPYun implements IUPYun {
    private String domian;
    private String bucketname;
    private String username;
    private String password;

    @Override
    public void setDomian(String domian) {
        this.domian = domian;
    }

    @Override
    public String getDomian() {
        return domian;
    }

    @Override
    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    @Override
    public String getBucketname() {
        return bucketname;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }
}
