// Stand-in for PermissionGen: asks for missing permissions, or calls the @PermissionSuccess method when all are granted;
// the answer handed on from onRequestPermissionsResult goes to the @PermissionSuccess or @PermissionFail method.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // This stub asks for every listed permission, including ones already granted.
                // PermissionGen asks only for those still denied.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        answer(activity, requestCode, true);
    }

    /** Hands the user's answer to the activity's @PermissionSuccess or @PermissionFail method for the code. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        answer(activity, requestCode, granted);
    }

    private static void answer(Activity activity, int requestCode, boolean granted) {
        for (Method m : activity.getClass().getMethods()) {
            PermissionSuccess s = m.getAnnotation(PermissionSuccess.class);
            PermissionFail f = m.getAnnotation(PermissionFail.class);
            if (granted ? s != null && s.requestCode() == requestCode : f != null && f.requestCode() == requestCode) {
                try {
                    m.invoke(activity);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
