package app.di;

import android.app.Application;

import app.builders.ViewModelComponentBuilder;
import app.common.ContextUtils;
import app.viewmodel.ViewModelFactories;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.installed.launcher.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Activity-level injector; every binding it hands out comes from the singleton component it was
 * built with.
 */
public final class ActivityComponent extends ActivityComponentBase {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityComponent(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public final ViewModelFactories.FactoryFactory getViewModelFactoryFactory() {
        // requireNonNull makes a null Application fail here with this message instead of later
        // inside the factory.
        Application application = ContextUtils.getApplication(singletonComponent.contextModule.applicationContext);
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        Set<String> viewModelKeys = getViewModelKeys();
        // A new builder per call, sharing this component's singleton and retained components.
        ViewComponentBuilder viewComponentBuilder = new ViewComponentBuilder(singletonComponent, activityRetainedComponent);
        return new ViewModelFactories.FactoryFactory(application, viewModelKeys, viewComponentBuilder);
    }

    @Override
    public final ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewComponentBuilder(singletonComponent, activityRetainedComponent);
    }

    @Override
    public final void injectSplashActivity(SplashActivity splashActivity) {
        // Splash and deep-link activities both take endpointHelper from dataSourceProvider.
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
    public final Set<String> getViewModelKeys() {
        // Each entry must match a key in ViewModelFactoryMap.getViewModelMap; the two
        // OnboardingViewModel entries differ only by package.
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
        // With twelve distinct names the last branch always runs; duplicate names would collapse
        // in the HashSet.
        return viewModelKeys.isEmpty() ? Collections.emptySet()
                : viewModelKeys.size() == 1 ? Collections.singleton(viewModelKeys.get(0))
                : Collections.unmodifiableSet(new HashSet<>(viewModelKeys));
    }
}
