/*
 * Unchecked exception thrown by Live.checkSupport, together with the bit flags that make up Live's
 * capability mask.
 */
package com.dramerio.mobile.live.api;

public class LiveException extends RuntimeException {

    private static final long serialVersionUID = -1866132102949435675L;

    public static final long SUPPORT = 0x0;  
    public static final long UN_SUPPORT_AVC = 0x1;
    public static final long UN_SUPPORT_AAC = 0x10;
    public static final long UN_SUPPORT_COLORFORMAT = 0x100;
    
    public LiveException(String detailMessage) {
        super(detailMessage);
    }
}
