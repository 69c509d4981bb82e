// Stand-in for the permissions library (com.anthonycr.grant), which no registry here serves: a
// small working replacement that checks and asks through the support library and answers the
// kept actions when the activity hands on the user's decision.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionsManager {

    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    /** Each waiting action with the permissions it still waits for. */
    private final Map<PermissionsResultAction, List<String>> pending = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<Map.Entry<PermissionsResultAction, List<String>>> entries = pending.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<PermissionsResultAction, List<String>> entry = entries.next();
            List<String> missing = entry.getValue();
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!missing.contains(permissions[i])) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    entries.remove();
                    entry.getKey().onDenied(permissions[i]);
                    break;
                }
                missing.remove(permissions[i]);
                if (missing.isEmpty()) {
                    entries.remove();
                    entry.getKey().onGranted();
                    break;
                }
            }
        }
    }
}
