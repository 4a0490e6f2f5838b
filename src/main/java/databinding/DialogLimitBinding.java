/*
 * Binds dialog_limit, a LinearLayout root with one close button looked up by id; the binding
 * itself sets no listener.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dev.ai.generator.art.R;

public final class DialogLimitBinding {
  public final LinearLayout root;
  public final Button btnClose;

  private DialogLimitBinding(View root) {
    this.root = (LinearLayout) root;
    btnClose = root.findViewById(R.id.btn_close);
  }

  public static DialogLimitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflated without attaching; attachToParent alone decides whether addView runs, and then
   * needs a non-null parent.
   */
  public static DialogLimitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_limit, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogLimitBinding(root);
  }
}
