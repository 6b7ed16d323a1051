/*
 * Returns one device's online state as a single int status inside data; when nothing is set,
 * getData() is null, and a data object with no status set reads 0.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Online state of one device.
 */
public class StoreCameraStateEntity extends BaseEntity {
    private StoreCameraState data;

    public StoreCameraState getData() {
        return data;
    }

    public static class StoreCameraState {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
