/*
 * Plain serializable data holder for one member record, with no logic. Every field is public and
 * mutable, and callers fill and read it directly. Values are kept as strings, including age, isvip
 * and the paging numbers. AddPhonePopWindow builds one with only id and mobile set for its modify
 * request.
 */
package com.dramerio.model.membermanage.bean;

import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberBean implements Serializable{
    public String id; //会员ID
    public String vipcard; //会员卡
    public String realname; //姓名
    public String mobile; //手机号
    public String sex; //性别
    public String birthday; //生日
    public String imgurl; //肖像
    public String info; //会员信息
    public String store_name; //所属门店名称
    public String mark; //备注
    public String age; //年龄

    public String store_id; //门店id
    public String isvip; //是否是会员
    public String dateYMDandWeek; //日期+星期几
    public String last_arrive_time; //最近到店时间
    public String add_group_name; //添加分组
    public String viptime; //成为会员时间
    public String arrive_store_id; //到访门店的ID
    public String arrive_store_name; //到访门店的名称
    public String tag_id;//标签id
    public String tag_name;//标签名称
    /**
     * ArrayList serializes its elements, so MemberBqBean must also be Serializable or serializing
     * a bean with tags fails.
     */
    public ArrayList<MemberBqBean> tag;
    public String filepath;

    public boolean isSelect;//是否可用进行选择
    public boolean isBlack;//是否是黑名单

    public MemberBean() {
    }

    public boolean isRefreshMemberSale;
    public boolean isRefreshDdjlListView;
    public boolean isRefreshUpdateLabel;//是否刷新标签页面

    /**
     * This type must be Serializable as well, or serializing a MemberBean with this field set
     * throws NotSerializableException.
     */
    public FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean;

    /**
     * Paging and count values are strings like the rest, so readers parse them themselves.
     */
    public String count;
    public String page;
    public String limit;
    public String num;
    public String is_params_customize;//是否显示自定义字段
}
