/*
 * Confirm-button listener for the rationale dialog shown by BaseActivity.requestPermission. When
 * pressed, it requests the one stored permission with the stored request code, and the result
 * reaches that activity's onRequestPermissionsResult.
 */
package app.base;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    final String permission;

    final int requestCode;

    PermissionRequestListener(BaseActivity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
