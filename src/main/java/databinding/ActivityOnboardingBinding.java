/*
 * Holds the activity_onboarding views: a LinearLayout root with a title text, a close button and
 * an embedded WebView, each found once by id when inflate builds the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import dev.ai.generator.art.R;

public final class ActivityOnboardingBinding {
  public final LinearLayout root;
  public final TextView titleText;
  public final Button closeButton;
  public final WebView webView;

  private ActivityOnboardingBinding(View root) {
    this.root = (LinearLayout) root;
    titleText = root.findViewById(R.id.title_text);
    closeButton = root.findViewById(R.id.close_button);
    // Unlike the main and premium layouts, the web view here is a child of the root, so it is
    // looked up by id rather than cast from the root.
    webView = root.findViewById(R.id.web_view);
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityOnboardingBinding(root);
  }
}
