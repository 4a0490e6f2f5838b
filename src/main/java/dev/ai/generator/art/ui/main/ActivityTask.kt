package dev.ai.generator.art.ui.main

/** What a Retry runs once the device is online again: 1 start-up, 2 create, 3 regenerate, 4 page. */
class ActivityTask(private val activity: MainActivity, private val task: Int) : () -> Unit {
    override fun invoke() {
        when (task) {
            1 -> activity.runStartupFlow()
            2 -> activity.onCreateArt()
            3 -> activity.onRegenerateArt()
            4 -> activity.setUpWebView()
        }
    }
}
