// Stand-in for the MPermissions library (com.zhy:mpermission-annotation), not served by Maven:
// marks the handler that the generated $$PermissionProxy calls for a request code.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionGrant {
    int value();
}
