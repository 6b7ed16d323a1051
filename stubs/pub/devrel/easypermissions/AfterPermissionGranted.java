// Stand-in for EasyPermissions (pub.devrel:easypermissions), not served by Maven: marks the method
// that EasyPermissions runs again once every permission of its request code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {
    int value();
}
