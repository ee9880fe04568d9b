package app.di;

import app.builders.RetainedComponentBuilder;

/**
 * Returned by SingletonComponent.retainedComponentBuilder; holds only the singleton component.
 */
public final class ServiceComponentBuilder implements RetainedComponentBuilder {

    public final SingletonComponent singletonComponent;

    public ServiceComponentBuilder(SingletonComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
