/*
 * Wraps a single integer camera status; the no-argument constructor leaves it at 0 until setStatus
 * is called.
 */
package com.dramerio.model.store.db.bean;

public class CStoreCameraState implements IStoreCameraState {

    private int status;

    public CStoreCameraState() {
    }

    public CStoreCameraState(int status) {
        this.status = status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return this.status;
    }
}
