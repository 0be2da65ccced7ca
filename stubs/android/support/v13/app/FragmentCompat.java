// Stand-in for support-v13's FragmentCompat (not on Maven Central): only requestPermissions, which the
// platform Fragment has done itself since API 23.
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
