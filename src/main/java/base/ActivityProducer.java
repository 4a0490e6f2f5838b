package base;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** What ViewModelLazy asks an activity for: 10 and 12 its view-model factory, 11 and 13 its store. */
@SuppressWarnings("rawtypes")
public final class ActivityProducer implements Function0 {
   private final ComponentActivity activity;
   private final int which;

   public ActivityProducer(ComponentActivity activity, int which) {
      this.activity = activity;
      this.which = which;
   }

   @Override
   public Object invoke() {
      return which == 10 || which == 12 ? activity.getDefaultViewModelProviderFactory() : activity.getViewModelStore();
   }
}
