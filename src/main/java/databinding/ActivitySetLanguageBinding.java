/*
 * Binds activity_set_language: a LinearLayout root with a toolbar, a back button and the
 * RecyclerView that lists languages, all found by id in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import dev.ai.generator.art.R;

public final class ActivitySetLanguageBinding {
  public final LinearLayout root;
  public final Toolbar toolbar;
  public final Button backButton;
  public final RecyclerView languageList;

  private ActivitySetLanguageBinding(View root) {
    this.root = (LinearLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    backButton = root.findViewById(R.id.back_button);
    // Only looked up here; no adapter or layout manager is set on the list.
    languageList = root.findViewById(R.id.language_list);
  }

  public static ActivitySetLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySetLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_set_language, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivitySetLanguageBinding(root);
  }
}
