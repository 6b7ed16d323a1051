/*
 * Turns a server error code string into a Chinese message for display. getErrorMessage compares
 * the code with a fixed chain of exact string matches and returns the text of the first match. The
 * chain covers 500001–500035, 100001–100005, 701006 and 800009–800011. Each code appears once, so
 * the order of the branches does not change the result. Anything not matched, including null or
 * empty input, yields an empty string, which callers can test to fall back to their own text.
 */
package com.dramerio.model.inspect.utils;

import android.text.TextUtils;

public class InspectErrorUtils {
    /**
     * Matching uses String.equals, so the code must be the bare digits. "500007" returns the
     * five-minute-multiple message, while " 500007", "500036" or a number formatted differently
     * all fall through and return the empty string.
     */
    public static String getErrorMessage(String errorCode) {
        String message = "";

        // This check runs before the equals calls below, so a null code returns "" instead of
        // throwing NullPointerException.
        if (TextUtils.isEmpty(errorCode)) {
            return message;
        }

        // Codes 500001–500035 run in a row with no gaps. Unlisted codes between or beyond the
        // blocks, such as 100006 or 800008, also return the empty string.
        if (errorCode.equals("500001")) {
            message = "该名称已被占用";
        } else if (errorCode.equals("500002")) {
            message = "创建点检计划失败";
        } else if (errorCode.equals("500003")) {
            message = "编辑点检计划失败";
        } else if (errorCode.equals("500004")) {
            message = "日期选择错误，请重新选择。";
        } else if (errorCode.equals("500005")) {
            message = "预置位参数不合法";
        } else if (errorCode.equals("500006")) {
            message = "预置位截图时间点格式错误";
        } else if (errorCode.equals("500007")) {
            message = "预置位截图时间点必须是5分钟的倍数";
        } else if (errorCode.equals("500008")) {
            message = "截图时间点重复";
        } else if (errorCode.equals("500009")) {
            message = "设备总数不能超过100个，请重新选择。";
        } else if (errorCode.equals("500010")) {
            message = "预置位名字不存在";
        } else if (errorCode.equals("500011")) {
            message = "预置位截图时间点已经设置过";
        } else if (errorCode.equals("500012")) {
            message = "模板参数不合法";
        } else if (errorCode.equals("500013")) {
            message = "用户门店列表参数不合法";
        } else if (errorCode.equals("500014")) {
            message = "用户没有对应的可见门店";
        } else if (errorCode.equals("500015")) {
            message = "请确认执行人已关联全部门店。";
        } else if (errorCode.equals("500016")) {
            message = "模型重复";
        } else if (errorCode.equals("500017")) {
            message = "企业未绑定该模型";
        } else if (errorCode.equals("500018")) {
            message = "该图片所属点检计划已删除，无法处理。";
        } else if (errorCode.equals("500019")) {
            message = "点检计划是开启状态";
        } else if (errorCode.equals("500020")) {
            message = "点检计划已删除";
        } else if (errorCode.equals("500021")) {
            message = "点检计划已关闭";
        } else if (errorCode.equals("500022")) {
            message = "设备列表参数错误";
        } else if (errorCode.equals("500023")) {
            message = "参数错误";
        } else if (errorCode.equals("500024")) {
            message = "保存失败";
        } else if (errorCode.equals("500025")) {
            message = "图片不存在";
        } else if (errorCode.equals("500026")) {
            message = "图片已被处理";
        } else if (errorCode.equals("500027")) {
            message = "没有图片处理权限";
        } else if (errorCode.equals("500028")) {
            message = "检测项不存在";
        } else if (errorCode.equals("500029")) {
            message = "请输入分值";
        } else if (errorCode.equals("500030")) {
            message = "打分大于总分";
        } else if (errorCode.equals("500031")) {
            message = "创建事件失败";
        } else if (errorCode.equals("500032")) {
            message = "用户不存在";
        } else if (errorCode.equals("500033")) {
            message = "所选时间内没有图片，请重新选择时间段。";
        } else if (errorCode.equals("500034")) {
            message = "所选时间内图片较多，无法导出，请重新选择时间段。";
        } else if (errorCode.equals("500035")) {
            message = "点检计划不存在";
        } else if (errorCode.equals("100001")) {
            message = "数据层链接错误";
        } else if (errorCode.equals("100002")) {
            message = "http方法错误";
        } else if (errorCode.equals("100003")) {
            message = "门店不可见";
        } else if (errorCode.equals("100004")) {
            message = "未知错误";
        } else if (errorCode.equals("100005")) {
            message = "当前用户不是管理员";
        } else if (errorCode.equals("701006")) {
            message = "token失效";
        } else if (errorCode.equals("800009")) {
            message = "权限获取失败";
        } else if (errorCode.equals("800010")) {
            message = "权限检查失败";
        } else if (errorCode.equals("800011")) {
            message = "功能未注册";
        }

        // message is still the initial "" when no branch matched.
        return message;
    }

}
