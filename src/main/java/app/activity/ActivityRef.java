/*
 * Wraps an Activity in a weak reference, which leaves the Activity free for garbage collection.
 */
package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityRef {
   private final WeakReference activityRef;

   public ActivityRef(Activity activity) {
      this.activityRef = new WeakReference(activity);
   }
}
