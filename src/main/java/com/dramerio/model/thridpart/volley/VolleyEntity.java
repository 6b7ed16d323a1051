/*
 * Failure or result carrier handed to callbacks. Only isTokenContains adds logic, matching a code
 * against the fixed list of token-expiry codes.
 */
package com.dramerio.model.thridpart.volley;

/**
 * 请求结果：服务端返回的 code/msg，或网络失败时的说明（此时 code 为 null）。
 */
public class VolleyEntity {
    /**
     * token 失效的错误码
     */
    private static final String[] TOKEN_ERROR_CODES = {"701006"};

    private String code;
    private String msg;

    /**
     * For network failures with no server code, so getCode returns null.
     */
    public VolleyEntity(String msg) {
        this.msg = msg;
    }

    public VolleyEntity(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Checks the code passed in, not this object's field. A null code returns false, and any code
     * outside the list returns false.
     */
    public boolean isTokenContains(String code) {
        if (code == null) {
            return false;
        }
        for (String tokenCode : TOKEN_ERROR_CODES) {
            if (tokenCode.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
