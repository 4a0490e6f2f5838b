/*
 * Holds the activity_favourites views, a LinearLayout root with a title, a ListView for the
 * favourites and a text that FavouritesActivity shows when the list is empty, each looked up once
 * by id when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import dev.ai.generator.art.R;

public final class ActivityFavouritesBinding {
  public final LinearLayout root;
  public final TextView titleText;
  public final ListView favouritesList;
  public final TextView emptyText;

  private ActivityFavouritesBinding(View root) {
    this.root = (LinearLayout) root;
    titleText = root.findViewById(R.id.title_text);
    favouritesList = root.findViewById(R.id.favourites_list);
    emptyText = root.findViewById(R.id.empty_text);
  }

  public static ActivityFavouritesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFavouritesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens just below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_favourites, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityFavouritesBinding(root);
  }
}
