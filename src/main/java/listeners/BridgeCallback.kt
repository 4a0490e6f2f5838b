package listeners

import dev.ai.generator.art.ui.main.MainActivity

/** What the main page posts through its JavaScript bridge (1): a link for the app to follow. */
class BridgeCallback(private val activity: MainActivity, private val source: Int) : (String) -> Unit {
    override fun invoke(message: String) {
        activity.handleUrl(message, activity)
    }
}
