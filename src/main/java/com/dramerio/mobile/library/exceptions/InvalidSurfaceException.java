/*
 * Unchecked exception carrying only a message, so throwers need not declare it.
 */
package com.dramerio.mobile.library.exceptions;

/**
 * 预览用的 Surface 无效或未就绪
 */
public class InvalidSurfaceException extends RuntimeException {

    public InvalidSurfaceException(String message) {
        super(message);
    }
}
