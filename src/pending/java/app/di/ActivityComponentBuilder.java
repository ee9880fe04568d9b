package app.di;

import android.app.Activity;

import app.builders.ActivityBuilder;

/**
 * Holds the singleton and retained components passed down by ActivityRetainedComponent; activity
 * stays null until assigned.
 */
public final class ActivityComponentBuilder implements ActivityBuilder {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public Activity activity;

    public ActivityComponentBuilder(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
