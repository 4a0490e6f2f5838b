/*
 * Holds the dialog_wallpaper views: a LinearLayout root with a title, an image preview, and apply
 * and cancel buttons, all found by id in the constructor. The binding sets no text, image or
 * listeners.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import dev.ai.generator.art.R;

public final class DialogWallpaperBinding {
  public final LinearLayout root;
  public final TextView tvTitle;
  public final ImageView ivWallpaper;
  public final Button btnApply;
  public final Button btnCancel;

  private DialogWallpaperBinding(View root) {
    // If the layout's root is not a LinearLayout this cast throws before any lookup.
    this.root = (LinearLayout) root;
    tvTitle = root.findViewById(R.id.tv_title);
    ivWallpaper = root.findViewById(R.id.iv_wallpaper);
    btnApply = root.findViewById(R.id.btn_apply);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  public static DialogWallpaperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogWallpaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wallpaper, parent, false);
    if (attachToParent) parent.addView(root);
    return new DialogWallpaperBinding(root);
  }
}
