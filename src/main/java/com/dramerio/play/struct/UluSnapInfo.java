/*
 * Carries snapshot parameters. All three strings are set in the constructor and only getters
 * follow, so the values cannot change after creation.
 */
package com.dramerio.play.struct;

/**
 * 截图参数：保存路径、水印字体路径和水印文字
 */
public class UluSnapInfo {
    private String mFileName;
    private String mFontPath;
    private String mKeywords;

    public UluSnapInfo(String fileName, String fontPath, String keywords) {
        mFileName = fileName;
        mFontPath = fontPath;
        mKeywords = keywords;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFontPath() {
        return mFontPath;
    }

    public String getKeywords() {
        return mKeywords;
    }
}
