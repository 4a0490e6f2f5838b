/*
 * Inflates activity_main, whose root is a WebView, and exposes that one view both as root and as
 * webView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import dev.ai.generator.art.R;

public final class ActivityMainBinding {
  public final WebView root;
  public final WebView webView;

  private ActivityMainBinding(View root) {
    this.root = (WebView) root;
    // No lookup by id: the root itself is the web view, so both fields hold the same object.
    webView = this.root;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityMainBinding(root);
  }
}
