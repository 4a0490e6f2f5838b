package listeners

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import dev.ai.generator.art.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.ShareUtils
import timber.log.Timber

/** Sets the image as the home ("home"), lock ("lock") or both screens' wallpaper (1: from the wallpaper dialog). */
class WallpaperAction(
    private val activity: MainActivity,
    private val imageUrl: String,
    private val type: String,
    private val source: Int
) : () -> Unit {
    override fun invoke() {
        val which = when (type) {
            "home" -> WallpaperManager.FLAG_SYSTEM
            "lock" -> WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val message = try {
                val bytes = ShareUtils.readBytes(imageUrl)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which)
                "Wallpaper set"
            } catch (e: Exception) {
                Timber.e(e)
                e.toString()
            }
            withContext(Dispatchers.Main) { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }
    }
}
