// Stand-in for the MPermissions library (com.zhy:mpermission-api), not served by Maven: the
// interface that the generated <Activity>$$PermissionProxy classes implement.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
