/*
 * Wraps the inflated activity_splash layout: a FrameLayout root and the logo ImageView found
 * inside it by id.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import dev.ai.generator.art.R;

public final class ActivitySplashBinding {
  public final FrameLayout root;
  public final ImageView logoView;

  private ActivitySplashBinding(View root) {
    // The cast fails if the layout's root is not a FrameLayout.
    this.root = (FrameLayout) root;
    logoView = root.findViewById(R.id.logo_view);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) parent.addView(root);
    return new ActivitySplashBinding(root);
  }
}
