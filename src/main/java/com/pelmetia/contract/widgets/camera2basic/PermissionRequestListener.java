/*
 * Dialog button listener that asks for the camera permission on behalf of the given fragment.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v13.app.FragmentCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final CameraFragment.ConfirmationDialog parent;
    final Fragment fragment;

    PermissionRequestListener(CameraFragment.ConfirmationDialog parent, Fragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The answer is delivered to the fragment's permission result callback tagged with request
        // code 1, which is how it is matched to this request.
        FragmentCompat.requestPermissions(fragment,
                new String[]{Manifest.permission.CAMERA}, 1);
    }
}
