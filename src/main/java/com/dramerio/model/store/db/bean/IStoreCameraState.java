/*
 * Holds only an integer status for a store camera.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreCameraState {

    void setStatus(int status);

    int getStatus();
}
