/*
 * Typed handles to the activity_settings views: a LinearLayout root holding a version text and
 * TextViews used as the settings rows. inflate creates the views, optionally attaches the root to
 * a parent, and the constructor looks up each view by id once.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import dev.ai.generator.art.R;

public final class ActivitySettingsBinding {
  public final LinearLayout root;
  public final TextView versionText;
  public final TextView upgradeView;
  public final TextView languageView;
  public final TextView shareView;
  public final TextView rateView;
  public final TextView privacyView;
  public final TextView termsView;
  public final TextView contactView;
  public final TextView backView;

  private ActivitySettingsBinding(View root) {
    this.root = (LinearLayout) root;
    // findViewById returns null for an id the layout lacks, and these fields keep that null
    // unchecked.
    versionText = root.findViewById(R.id.version_text);
    upgradeView = root.findViewById(R.id.upgrade_view);
    languageView = root.findViewById(R.id.language_view);
    shareView = root.findViewById(R.id.share_view);
    rateView = root.findViewById(R.id.rate_view);
    privacyView = root.findViewById(R.id.privacy_view);
    termsView = root.findViewById(R.id.terms_view);
    contactView = root.findViewById(R.id.contact_view);
    backView = root.findViewById(R.id.back_view);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while this method decides
    // attachment itself; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivitySettingsBinding(root);
  }
}
