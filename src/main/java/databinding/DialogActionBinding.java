/*
 * Typed access to the dialog_action layout: a LinearLayout root with confirm and cancel buttons
 * found by id; the binding sets no listeners on them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dev.ai.generator.art.R;

public final class DialogActionBinding {
  public final LinearLayout root;
  public final Button btnConfirm;
  public final Button btnCancel;

  private DialogActionBinding(View root) {
    this.root = (LinearLayout) root;
    btnConfirm = root.findViewById(R.id.btn_confirm);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  public static DialogActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets the root take its layout params; addView
   * follows only when asked.
   */
  public static DialogActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogActionBinding(root);
  }
}
