/*
 * Builds the settings screen from a view binding, shows a fixed version label and decides from
 * stored flags whether the upgrade and language entries are visible. A SettingsClickListener is
 * attached to each of eight entries, told apart by indexes 0 through 7. The view model comes
 * lazily from ViewModelLazy and supplies the app preferences that hold the language count and the
 * chosen language. Every binding read is null-checked, because onDestroy clears the binding. Each
 * resume applies the stored language to the default locale and the resource configuration, and on
 * newer platform versions also through AppCompatDelegate.
 */
package dev.ai.generator.art.ui.settings;

import bindings.ActivitySettingsBinding;

import base.ActivityProducer;
import base.BaseActivity;
import base.ExtrasProducer;

import androidx.core.os.LocaleListCompat;

import settingsmodel.SettingsClickListener;
import settingsmodel.SettingsFactory;
import settingsmodel.SettingsViewModel;

import dialog.LoadingDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.internal.Reflection;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

public final class SettingsActivity extends BaseActivity {
   public static final int DEFAULT_VALUE = 0;
   /**
    * Set in onCreate and nulled in onDestroy; every read below tests it for null.
    */
   public ActivitySettingsBinding binding;
   /**
    * Holds the purchase and review flags read in onCreate.
    */
   public SharedPreferences sharedPreferences;
   public final ViewModelLazy viewModelLazy;
   /**
    * Built from SettingsFactory.INSTANCE only on first access.
    */
   public final Lazy settingsFactory;

   public SettingsActivity() {
      super(6);
      // Resolves SettingsViewModel on the first getViewModel call, using the activity's store,
      // factory and creation-extras producers, then keeps returning the same instance.
      this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ActivityProducer(this, 11), new ActivityProducer(this, 10), new ExtrasProducer(this, 5));
      this.settingsFactory = LazyKt.lazy(SettingsFactory.INSTANCE);
   }

   public final SettingsViewModel getViewModel() {
      return (SettingsViewModel) this.viewModelLazy.getValue();
   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      // The static dismiss closes the loading dialog after the default back handling has run.
      LoadingDialog.dismiss();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Enabled before setContentView so the content is laid out behind the system bars.
      EdgeToEdge.enable(this);
      ActivitySettingsBinding inflated = ActivitySettingsBinding.inflate(this.getLayoutInflater(), null, false);
      this.binding = inflated;
      this.setContentView(inflated != null ? inflated.root : null);
      // Mode 0 is MODE_PRIVATE.
      this.sharedPreferences = this.getSharedPreferences("ai.cartoon.art.generator", 0);
      ActivitySettingsBinding currentBinding = this.binding;
      TextView versionText;
      if (currentBinding != null) {
         versionText = currentBinding.versionText;
      } else {
         versionText = null;
      }

      if (versionText != null) {
         // The label is fixed text, not read from the installed package.
         versionText.setText("v1.2.11");
      }

      // The upgrade entry is hidden after any purchase and while the review check flag is set.
      SharedPreferences prefs = this.sharedPreferences;
      View view;
      // The four purchase flags are tested in order, and the first true one hides the entry; only
      // when all four are false does appReviewLoginCheck decide. Example: monthlySubscribed true
      // hides it whatever the review flag holds, while all purchase flags false and review flag
      // false shows it.
      if (!prefs.getBoolean("purchased", false)) {
         if (!prefs.getBoolean("monthlySubscribed", false)) {
            if (!prefs.getBoolean("sixMonthSubscribed", false)) {
               if (!prefs.getBoolean("fullAppConsumable", false)) {
                  if (prefs.getBoolean("appReviewLoginCheck", false)) {
                     currentBinding = this.binding;
                     if (currentBinding != null) {
                        view = currentBinding.upgradeView;
                     } else {
                        view = null;
                     }

                     if (view != null) {
                        // 8 is View.GONE, so the entry takes no space; the 0 used elsewhere is
                        // View.VISIBLE.
                        view.setVisibility(8);
                     }
                  } else {
                     currentBinding = this.binding;
                     if (currentBinding != null) {
                        view = currentBinding.upgradeView;
                     } else {
                        view = null;
                     }

                     if (view != null) {
                        view.setVisibility(0);
                     }
                  }
               } else {
                  currentBinding = this.binding;
                  if (currentBinding != null) {
                     view = currentBinding.upgradeView;
                  } else {
                     view = null;
                  }

                  if (view != null) {
                     view.setVisibility(8);
                  }
               }
            } else {
               currentBinding = this.binding;
               if (currentBinding != null) {
                  view = currentBinding.upgradeView;
               } else {
                  view = null;
               }

               if (view != null) {
                  view.setVisibility(8);
               }
            }
         } else {
            currentBinding = this.binding;
            if (currentBinding != null) {
               view = currentBinding.upgradeView;
            } else {
               view = null;
            }

            if (view != null) {
               view.setVisibility(8);
            }
         }
      } else {
         currentBinding = this.binding;
         if (currentBinding != null) {
            view = currentBinding.upgradeView;
         } else {
            view = null;
         }

         if (view != null) {
            view.setVisibility(8);
         }
      }

      // Shown only for a count above one; a missing key reads as 0. Example: a count of 1 hides
      // the entry, 2 shows it.
      if (this.getViewModel().appPreferences.prefs.getInt("LANGUAGE_COUNT", 0) > 1) {
         currentBinding = this.binding;
         if (currentBinding != null) {
            view = currentBinding.languageView;
         } else {
            view = null;
         }

         if (view != null) {
            view.setVisibility(0);
         }
      } else {
         currentBinding = this.binding;
         if (currentBinding != null) {
            view = currentBinding.languageView;
         } else {
            view = null;
         }

         if (view != null) {
            view.setVisibility(8);
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.upgradeView;
         if (view != null) {
            // The index selects the action inside SettingsClickListener: upgrade 0, language 1,
            // share 2, rate 3, privacy 4, terms 5, contact 6, back 7.
            view.setOnClickListener(new SettingsClickListener(this, 0));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.languageView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 1));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.shareView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 2));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.rateView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 3));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.privacyView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 4));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.termsView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 5));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.contactView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 6));
         }
      }

      currentBinding = this.binding;
      if (currentBinding != null) {
         view = currentBinding.backView;
         if (view != null) {
            view.setOnClickListener(new SettingsClickListener(this, 7));
         }
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Cleared after super.onDestroy so the destroyed activity's views are no longer referenced.
      this.binding = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A null language becomes "", which yields the root locale.
      String language = this.getViewModel().appPreferences.getLanguage();
      Locale.setDefault(new Locale(language == null ? "" : language));
      Configuration configuration = this.getResources().getConfiguration();
      String configLanguage = this.getViewModel().appPreferences.getLanguage();
      configuration.setLocale(new Locale(configLanguage == null ? "" : configLanguage));
      // Applies the locale to this activity's resources, so strings loaded afterwards use it.
      this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
      // The test is strictly greater than TIRAMISU (API 33): SDK 33 skips this block, SDK 34 runs
      // it.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
         String languageTags = this.getViewModel().appPreferences.getLanguage();
         // A null language gives an empty tag list.
         LocaleListCompat locales = LocaleListCompat.forLanguageTags(languageTags != null ? languageTags : "");
         AppCompatDelegate.setApplicationLocales(locales);
      }
   }
}
