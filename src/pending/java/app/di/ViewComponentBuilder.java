package app.di;

import androidx.lifecycle.z_2;

import app.builders.ViewModelComponentBuilder;

public final class ViewComponentBuilder implements ViewModelComponentBuilder {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    /**
     * Left null by the constructor, which sets only the singleton and retained components.
     */
    public z_2 viewModelStore;

    public ViewComponentBuilder(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
