package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import storage.MediaType
import utils.PermissionMapper

class PermissionHelper(private val activity: Activity) {
    /** Whether the app may write files of these media types. */
    fun hasPermissions(types: List<MediaType>): Boolean = PermissionMapper.toPermissions(2, types, 1).all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }
}
