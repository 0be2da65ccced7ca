/*
 * Dialog button listener that finishes the host activity of the given fragment, whichever button
 * was pressed.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

class FragmentFinishListener implements DialogInterface.OnClickListener {
    final CameraFragment.ConfirmationDialog parent;
    final Fragment fragment;

    FragmentFinishListener(CameraFragment.ConfirmationDialog parent, Fragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = fragment.getActivity();
        // getActivity returns null while the fragment is detached, and in that case the finish is
        // skipped instead of failing.
        if (activity != null) {
            activity.finish();
        }
    }
}
