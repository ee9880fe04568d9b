/*
 * Builder Hilt uses to create the activity-level graph.
 * ActivityRetainedComponent.activityComponentBuilder creates it with both parent graphs, and build
 * returns a new app.di.ActivityComponent over those same parents.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public Activity activity;

    public ActivityComponentBuilder(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        // Returns this so Hilt can chain the call into build.
        return this;
    }

    @Override
    public final ActivityComponent build() {
        // Fully qualified because the imported Hilt ActivityComponent interface has the same
        // simple name.
        return new app.di.ActivityComponent(singletonComponent, activityRetainedComponent);
    }
}
