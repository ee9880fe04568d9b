/*
 * Builds the activity-level graph. It fills the endpointHelper field of the splash and deep-link
 * activities from the singleton graph's dataSourceProvider, and it gives Hilt what it needs to
 * create view models. getHiltInternalFactoryFactory pairs the view-model class-name keys from
 * getViewModelKeys with a fresh ViewComponentBuilder. That builder's build returns a
 * ViewModelFactoryMap, which holds the providers that create each view model. Both parent graphs
 * are passed unchanged to every builder made here, so view models resolve their dependencies from
 * the same singleton graph as the activities.
 */
package app.di;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.installed.launcher.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ActivityComponent extends ActivityComponentBase {

    /**
     * Source of every binding used in this component. It is shared with each builder created here.
     */
    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityComponent(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The keys tell Hilt which view-model classes to create through the builder passed
        // alongside. The same twelve class names appear in
        // ViewModelFactoryMap.getHiltViewModelMap.
        Map<Class<?>, Boolean> viewModelKeys = getViewModelKeys();
        // Gets both parent graphs, so the factory map it eventually builds resolves singletons
        // from this activity's graph.
        ViewComponentBuilder viewComponentBuilder = new ViewComponentBuilder(singletonComponent, activityRetainedComponent);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewComponentBuilder);
    }

    @Override
    public final ViewModelComponentBuilder getViewModelComponentBuilder() {
        // A new builder is created on each call, so no SavedStateHandle set on one builder reaches
        // another.
        return new ViewComponentBuilder(singletonComponent, activityRetainedComponent);
    }

    @Override
    public final void injectSplashActivity(SplashActivity splashActivity) {
        // Takes the helper from the same dataSourceProvider that injectDeepLinkActivity uses,
        // instead of constructing one here.
        splashActivity.endpointHelper = singletonComponent.dataSourceProvider.get();
    }

    @Override
    public final void injectDeepLinkActivity(DeepLinkActivity deepLinkActivity) {
        deepLinkActivity.endpointHelper = singletonComponent.dataSourceProvider.get();
    }

    // No members to inject.
    @Override
    public final void inject() {

    }

    // Class names of the view models that can be created for this activity.
    @Override
    public final Map<Class<?>, Boolean> getViewModelKeys() {
        // Capacity is twelve, matching the entries added, so the list does not need to grow.
        ArrayList<String> viewModelKeys = new ArrayList<>(12);
        viewModelKeys.add("com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.changepassword.ChangePasswordViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.password.ForgotPasswordViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.login.LoginViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.OnboardingViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.otp.OtpViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.register.RegisterViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.sms.SmsViewModel");
        viewModelKeys.add("com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel");
        // Looked up by class name, so only the view models asked for are loaded.
        Map<String, Boolean> keys = new HashMap<>();
        // Every key maps to true. A duplicate name would collapse into one entry.
        for (String key : viewModelKeys) {
            keys.put(key, true);
        }
        return LazyClassKeyMap.of(keys);
    }
}
