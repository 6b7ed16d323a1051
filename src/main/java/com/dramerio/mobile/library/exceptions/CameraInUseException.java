/*
 * Unchecked exception carrying only a message, so throwers need not declare it.
 */
package com.dramerio.mobile.library.exceptions;

/**
 * 摄像头打开失败（被占用等）
 */
public class CameraInUseException extends RuntimeException {

    public CameraInUseException(String message) {
        super(message);
    }
}
