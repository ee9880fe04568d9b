package auth;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the auth activity: holds its activity component and hands out the Hilt view model
 * factory, so view models with constructor arguments (by viewModels(), hiltViewModel()) are built
 * by the component.
 */
public abstract class AuthBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking creates the component manager at most once.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
