/*
 * Converts between tag IDs and tag names using a tag catalogue, and joins string lists with
 * commas. Each lookup walks the catalogue for every input item and takes the first match. Input
 * order is kept, unmatched items are dropped, and duplicates in the input repeat in the output.
 */
package com.dramerio.model.wechatvip.utils;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;

import java.util.ArrayList;
import java.util.List;

public class VipUtils {

    public static ArrayList<String> parseTagNameList(WechatVipV2 vip, List<WechatVipTag> tags) {
        ArrayList<String> tag_names = new ArrayList<>();
        // vip.fit_tag_id holds the selected IDs; with none selected, the result is an empty list.
        for (String select_tag_id : vip.fit_tag_id) {
            for (WechatVipTag tag : tags) {
                if (select_tag_id.equals(tag.tag_id)) {
                    tag_names.add(tag.tag_name);
                    // Stops at the first catalogue entry with that ID, so duplicate IDs in the
                    // catalogue add only one name.
                    break;
                }
            }
        }
        return tag_names;
    }

    public static String parseTagNames(WechatVipV2 vip, List<WechatVipTag> tags) {
        String tag_names = "";
        ArrayList<String> list = parseTagNameList(vip,tags);
        for (String tag_name : list) {
            tag_names += "," + tag_name;
        }
        // Each name got a leading comma, so removing only the first one turns ",a,b" into "a,b".
        // An empty list stays an empty string.
        tag_names = tag_names.replaceFirst(",", "");
        return tag_names;
    }

    public static String parseListString(List<String> list) {
        String tag_names = "";
        for (String tag_name : list) {
            tag_names += "," + tag_name;
        }
        tag_names = tag_names.replaceFirst(",", "");
        return tag_names;
    }

    /** 根据标签名称获取标签id列表 */
    public static ArrayList<String> parseTagIdList(List<String> tag_list, List<WechatVipTag> tags) {
        ArrayList<String> tag_ids = new ArrayList<>();
        for (String tag_name : tag_list) {
            for (WechatVipTag tag : tags) {
                if (tag.tag_name.equals(tag_name)) {
                    tag_ids.add(tag.tag_id);
                    break;
                }
            }
        }
        return tag_ids;
    }

    public static String parseTagIds(List<String> tag_list, List<WechatVipTag> tags) {
        String tag_ids = "";
        ArrayList<String> list = parseTagIdList(tag_list,tags);
        for (String tag_id : list) {
            tag_ids += "," + tag_id;
        }
        tag_ids = tag_ids.replaceFirst(",", "");
        return tag_ids;
    }

}
