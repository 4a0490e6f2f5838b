/*
 * Wraps the platform RequestMultiplePermissions contract: the permission list in the intent is
 * built by PermissionMapper from the stored access value, the request's types and a fixed 1, and
 * the result map from permission name to granted flag is passed through unchanged.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import storage.PermissionRequest
import utils.PermissionMapper

/** Asks for the permissions that the requested media types need, for the given access (2: write). */
class RequestPermissionsContract(private val access: Int) : ActivityResultContract<PermissionRequest, Map<String, Boolean>>() {
    private val permissions = ActivityResultContracts.RequestMultiplePermissions()

    override fun createIntent(context: Context, input: PermissionRequest): Intent =
        permissions.createIntent(context, PermissionMapper.toPermissions(access, input.types, 1).toTypedArray())

    override fun parseResult(resultCode: Int, intent: Intent?) = permissions.parseResult(resultCode, intent)
}
