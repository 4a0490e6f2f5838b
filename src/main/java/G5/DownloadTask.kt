package G5

import listeners.ChromeClient

/** The premium page's WebChromeClient. */
class DownloadTask(which: Int) : ChromeClient(which)
