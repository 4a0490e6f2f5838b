package dev.ai.generator.art.ui.main

import android.content.Intent
import androidx.core.content.FileProvider
import dialog.LoadingDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import share.ShareUtils
import timber.log.Timber

/** Fetches the image into the cache and offers it to the apps that take an image. */
internal fun ShareCoroutine(activity: MainActivity, imageUrl: String): suspend CoroutineScope.() -> Unit = {
    try {
        val file = File(activity.cacheDir, "shared").apply { mkdirs() }.resolve("shared_image.png")
        file.writeBytes(ShareUtils.readBytes(imageUrl))
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        withContext(Dispatchers.Main) { activity.startActivity(Intent.createChooser(send, null)) }
    } catch (e: Exception) {
        Timber.e(e)
    }
    withContext(Dispatchers.Main) { LoadingDialog.hide() }
}
