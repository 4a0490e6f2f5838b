/*
 * Binds activity_premium, whose root view is itself a WebView; inflate builds it with the parent's
 * layout params and adds it to the parent only when attachToParent is true.
 */
package B5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import dev.ai.generator.art.R;

public final class ActivityPremiumBinding {
  public final WebView root;
  public final WebView webView;

  private ActivityPremiumBinding(View root) {
    // A layout root of any other type makes this cast throw.
    this.root = (WebView) root;
    webView = this.root;
  }

  public static ActivityPremiumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityPremiumBinding(root);
  }
}
