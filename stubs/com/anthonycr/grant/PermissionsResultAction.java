// Stand-in for the permissions library (com.anthonycr.grant), which no registry here serves:
// the answer to a permission request, kept by PermissionsManager until the user decides.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
