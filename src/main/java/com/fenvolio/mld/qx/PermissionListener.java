/*
 * Callbacks reporting a permission request's outcome: all granted, some granted, or denied.
 */
package com.fenvolio.mld.qx;

import java.util.List;

public interface PermissionListener {
    /*授予全部权限*/
    void onGranted();

    /*授予部分权限*/
    void onGranted(List<String> grantedPermission);

    /*权限被拒绝*/
    void onDenied(List<String> deniedPermission);
}
