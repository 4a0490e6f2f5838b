/*
 * Shows either the privacy policy or the terms page in a WebView inside a full-screen window with
 * no title, picking the page by which intent extra is present. Both page addresses are built from
 * a fixed base, the query string from BaseValues and an app title; if building them throws, only
 * the title is kept as the query. Before loading, the connection is checked, and when offline a
 * non-cancelable dialog offers a retry through RetryListener with the same view and address. The
 * Hilt component manager is created lazily and shared by generatedComponent, the view-model
 * factory and the state holder that onCreate sets up and onDestroy clears.
 */
package dev.ai.generator.art.ui.onboarding_activity;

import pages.RetryListener;

import dialogs.DismissListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;
import framework.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import components.ActivityComponentManager;
import components.ActivityTask;

import dagger.hilt.internal.GeneratedComponentManager;

import values.BaseValues;

import dev.ai.generator.art.R;

public class PrivacyAndTerms extends AppCompatActivity implements GeneratedComponentManager {
   public static final int DEFAULT_VALUE = 0;
   /**
    * Stays null unless the application is a GeneratedComponentManager; its activity reference is
    * set only when the task reports ready.
    */
   public ActivityTask stateHolder;
   /**
    * Volatile so the unlocked first read in componentManager sees a fully built instance.
    */
   public volatile ActivityComponentManager manager;
   public final Object managerLock = new Object();
   public boolean injected = false;

   public PrivacyAndTerms() {
      this.addOnContextAvailableListener(new OnContextAvailableListener(this, 6));
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so view models requested here go through the activity's Hilt
      // factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onCreate(Bundle bundle) {
      // This call runs super.onCreate; the window feature request below must still come before
      // setContentView, since requesting a feature after content is set throws.
      this.initStateHolder(bundle);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_privacy_terms);
      WebView webView = this.findViewById(R.id.privacy_web_view);
      Intent intent = this.getIntent();
      webView.getSettings().setJavaScriptEnabled(true);

      String termsUrl;
      String privacyUrl;
      // The title is joined with '&', so it follows whatever query getParams returns.
      try {
         BaseValues paramsProvider = new BaseValues(this);
         StringBuilder builder = new StringBuilder();
         builder.append("https://app-docs.example/wellness/terms.php");
         builder.append(paramsProvider.getParams(this));
         builder.append("&apptitle=");
         builder.append("AI Cartoon Maker");
         termsUrl = builder.toString();
         builder = new StringBuilder();
         builder.append("https://app-docs.example/wellness/privacy.php");
         builder.append(paramsProvider.getParams(this));
         builder.append("&apptitle=");
         builder.append("AI Cartoon Maker");
         privacyUrl = builder.toString();
      } catch (Exception e) {
         e.printStackTrace();
         StringBuilder fallback = new StringBuilder();
         fallback.append("https://app-docs.example/wellness/terms.php?apptitle=");
         fallback.append("AI Cartoon Maker");
         termsUrl = fallback.toString();
         fallback = new StringBuilder();
         fallback.append("https://app-docs.example/wellness/privacy.php?apptitle=");
         fallback.append("AI Cartoon Maker");
         privacyUrl = fallback.toString();
      }

      // The two extras are checked independently; if both are present and the device is online,
      // the terms page loads second and replaces the privacy page in the same view, and if neither
      // is present nothing loads.
      if (intent.getStringExtra("privacy") != null) {
         this.loadOrPrompt(this, webView, privacyUrl);
      }

      if (intent.getStringExtra("termsofuse") != null) {
         this.loadOrPrompt(this, webView, termsUrl);
      }
   }

   @Override
   public final void onDestroy() {
      // Runs super.onDestroy first, then drops the state holder's reference to this activity.
      this.clearStateHolder();
   }

   /**
    * The outer null test skips locking once the manager exists; the inner test under the lock
    * keeps two threads from each creating one.
    */
   public final ActivityComponentManager componentManager() {
      if (this.manager == null) {
         synchronized (this.managerLock) {
            if (this.manager == null) {
               this.manager = new ActivityComponentManager(this);
            }
         }
      }
      return this.manager;
   }

   // Lookup failures count as connected so the page is still attempted.
   public final boolean isNetworkAvailable(Context context) {
      try {
         // With no network, getActiveNetworkInfo returns null, which counts as offline.
         NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
         if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
         }
         return false;
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   public final void loadOrPrompt(Context context, WebView webView, String url) {
      try {
         Log.d("theur", url);
         if (this.isNetworkAvailable(context)) {
            webView.loadUrl(url);
         } else {
            // If the dialog could not be built, createConnectionDialog returns null and show
            // throws; the catch below swallows it, so nothing is shown.
            this.createConnectionDialog(context, webView, url).show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Not cancelable, so only the retry or dismiss buttons close it; returns null when building
    * fails.
    */
   public final AlertDialog createConnectionDialog(Context context, WebView webView, String url) {
      AlertDialog dialog;
      try {
         dialog = new AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(this.getString(R.string.no_connection_title))
            .setMessage(this.getString(R.string.no_connection_message))
            .setPositiveButton(this.getString(R.string.retry), new RetryListener(this, context, webView, url))
            .setNegativeButton(this.getString(R.string.dismiss), new DismissListener(context, 1))
            .create();
      } catch (Exception e) {
         e.printStackTrace();
         dialog = null;
      }
      return dialog;
   }

   public final void initStateHolder(Bundle bundle) {
      super.onCreate(bundle);
      // Short-circuit order matters: createTask runs only when the application is a
      // GeneratedComponentManager, and the activity is attached only when the new task is ready.
      if (this.getApplication() instanceof GeneratedComponentManager && (this.stateHolder = this.componentManager().createTask()).isReady()) {
         this.stateHolder.activity = this;
      }
   }

   public final void clearStateHolder() {
      super.onDestroy();
      ActivityTask task = this.stateHolder;
      if (task != null) {
         task.activity = null;
      }
   }
}
