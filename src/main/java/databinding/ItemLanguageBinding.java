/*
 * A language list row: a LinearLayout root, a name text and a RadioButton mark, found by id;
 * EpoxyLanguageAdapter fills both and puts the click listener on the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import dev.ai.generator.art.R;

public final class ItemLanguageBinding {
  public final LinearLayout root;
  public final TextView languageName;
  public final RadioButton selectedMark;

  private ItemLanguageBinding(View root) {
    this.root = (LinearLayout) root;
    languageName = root.findViewById(R.id.language_name);
    selectedMark = root.findViewById(R.id.selected_mark);
  }

  public static ItemLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The adapter passes the RecyclerView with false, so the row gets the list's layout params but
    // is left for RecyclerView to attach.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemLanguageBinding(root);
  }
}
