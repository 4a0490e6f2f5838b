package helpers

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/** The in-app review client of a screen. */
class ReviewHelper(context: Context, val activity: Activity) {
    val manager: ReviewManager = ReviewManagerFactory.create(context)
}
