/*
 * Getter and setter pairs for four upload settings: domian, bucket name, user name and password.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * 又拍云上传配置
 */
public interface IUPYun {

    void setDomian(String domian);

    String getDomian();

    void setBucketname(String bucketname);

    String getBucketname();

    void setUsername(String username);

    String getUsername();

    void setPassword(String password);

    String getPassword();
}
