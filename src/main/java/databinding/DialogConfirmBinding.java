/*
 * Holds the dialog_confirm views, shaped like the action dialog's binding: a LinearLayout root
 * with btnConfirm and btnCancel looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dev.ai.generator.art.R;

public final class DialogConfirmBinding {
  public final LinearLayout root;
  public final Button btnConfirm;
  public final Button btnCancel;

  private DialogConfirmBinding(View root) {
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    this.root = (LinearLayout) root;
    btnConfirm = root.findViewById(R.id.btn_confirm);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  /**
   * Null parent: nothing is attached and no parent supplies layout params.
   */
  public static DialogConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogConfirmBinding(root);
  }
}
