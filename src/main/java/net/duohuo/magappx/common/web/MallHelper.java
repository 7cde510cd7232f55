package net.duohuo.magappx.common.web;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity hooks of the mall pages. The mall service is not part of this build, so they watch nothing.
 */
public class MallHelper {
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Every hook is empty, so registering this has no effect on any activity. Each call
        // returns a new instance.
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
