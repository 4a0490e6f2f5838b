/*
 * Wraps dialog_trial: a LinearLayout root with a retry and a cancel button, looked up once by id;
 * inflate optionally adds the root to a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import dev.ai.generator.art.R;

public final class DialogTrialBinding {
  public final LinearLayout root;
  public final Button btnRetry;
  public final Button btnCancel;

  private DialogTrialBinding(View root) {
    this.root = (LinearLayout) root;
    btnRetry = root.findViewById(R.id.btn_retry);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  public static DialogTrialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params to inflate; a true attachToParent with a
   * null parent throws.
   */
  public static DialogTrialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_trial, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogTrialBinding(root);
  }
}
