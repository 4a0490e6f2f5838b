/*
 * Holds the dialog_no_internet views: a LinearLayout root with a retry and a close button, each
 * found by id when the binding is created.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dev.ai.generator.art.R;

public final class DialogNoInternetBinding {
  public final LinearLayout root;
  public final Button retryButton;
  public final Button closeButton;

  private DialogNoInternetBinding(View root) {
    this.root = (LinearLayout) root;
    // A missing id leaves the field null; nothing here checks it.
    retryButton = root.findViewById(R.id.retry_button);
    closeButton = root.findViewById(R.id.close_button);
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  public static DialogNoInternetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNoInternetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogNoInternetBinding(root);
  }
}
