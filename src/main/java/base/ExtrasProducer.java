/*
 * Each invoke returns the held activity's default view-model creation extras, read from the
 * activity at call time rather than cached here.
 */
package base;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** The activity's creation extras for ViewModelLazy (5 settings, 6 splash). */
@SuppressWarnings("rawtypes")
public final class ExtrasProducer implements Function0 {
   /**
    * Held strongly for as long as this producer lives.
    */
   private final ComponentActivity activity;
   private final int which;

   public ExtrasProducer(ComponentActivity activity, int which) {
      this.activity = activity;
      this.which = which;
   }

   @Override
   public Object invoke() {
      return activity.getDefaultViewModelCreationExtras();
   }
}
