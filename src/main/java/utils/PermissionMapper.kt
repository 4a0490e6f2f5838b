package utils

import android.Manifest
import android.os.Build
import storage.MediaType

object PermissionMapper {
    /**
     * The runtime permissions for reading (access 1) or also writing (access 2) the media types.
     * legacy 1 adds the shared-storage write permission that Android 9 and older need.
     */
    fun toPermissions(access: Int, types: List<MediaType>, legacy: Int): List<String> {
        val permissions = types.mapNotNull {
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> Manifest.permission.READ_EXTERNAL_STORAGE
                it == MediaType.Image -> Manifest.permission.READ_MEDIA_IMAGES
                else -> null
            }
        }.toMutableList()
        if (access == 2 && legacy == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) permissions += Manifest.permission.WRITE_EXTERNAL_STORAGE
        return permissions.distinct()
    }
}
