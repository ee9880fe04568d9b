/*
 * Application base that owns the singleton graph and injects itself into it at startup. The
 * component manager calls the supplier to build a SingletonComponent from a new AppModule and a
 * context module that wraps this application. onCreate then casts that component to
 * ApplicationInjector and injects this object before the superclass setup runs.
 */
package app.di;

import app.auth.AppContext;
import app.modules.AppModule;

import com.ixtadex.inspect4all.installed.IncontrolApplicationWrapper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectingApplication extends AppContext implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new SingletonComponent(new AppModule(), new ApplicationContextModule(InjectingApplication.this));
        }
    });
    /**
     * Guards against a second injection if onCreate runs again.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Inject the application only once, before the rest of its setup.
        if (!injected) {
            injected = true;
            // This cast holds because SingletonComponentBase implements ApplicationInjector. The
            // cast on the next line requires the concrete subclass to be an
            // IncontrolApplicationWrapper.
            ApplicationInjector injector = (ApplicationInjector) componentManager.generatedComponent();
            injector.injectApplication((IncontrolApplicationWrapper) this);
        }
        super.onCreate();
    }
}
