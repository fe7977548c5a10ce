// Stand-in for the B4A runtime (not the original): asks for a dangerous permission and raises
// activity_permissionresult (permission, granted).
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** Granted already: the event is raised at once (posted); else the system asks the user. */
    public void CheckAndRequest(final BA ba, final String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            BA.handler.post(() -> ba.raiseEvent(null, "activity_permissionresult", permission, true));
            return;
        }
        BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        activityBA.activity.requestPermissions(new String[] {permission}, 1);
    }
}
