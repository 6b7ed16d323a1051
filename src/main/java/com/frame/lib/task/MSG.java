/*
 * Result holder whose type is fixed at construction; obj stays null until setObj is called.
 */
package com.frame.lib.task;

/**
 * 任务结果: 任务类型与返回的数据
 */
public class MSG<T> {
    private int type;
    private T obj;

    public MSG(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
