/*
 * Per-view-model graph that maps each view-model class name to a provider that builds it. The
 * constructor creates twelve ViewModelProvider instances, each bound to the singleton graph and a
 * fixed index. getHiltViewModelMap publishes them under fully qualified class names, and Hilt's
 * factory calls get on the provider for the class it was asked for. Each get builds a new view
 * model, drawing repositories, the API context, the IntroductionViewModel binding and the
 * application context from the singleton graph. No view model uses assisted injection, so the
 * assisted map is empty.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import app.di2.ContextModule;
import dagger.internal.LazyClassKeyMap;

import javax.inject.Provider;

import com.ixtadex.inspect4all.OnboardingViewModel;
import com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel;
import com.ixtadex.inspect4all.ui.feature.changepassword.ChangePasswordViewModel;
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel;
import com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel;
import com.ixtadex.inspect4all.ui.feature.login.LoginViewModel;
import com.ixtadex.inspect4all.ui.feature.otp.OtpViewModel;
import com.ixtadex.inspect4all.ui.feature.password.ForgotPasswordViewModel;
import com.ixtadex.inspect4all.ui.feature.register.RegisterViewModel;
import com.ixtadex.inspect4all.ui.feature.sms.SmsViewModel;
import com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ViewModelFactoryMap extends ViewModelFactoryBase {

    /**
     * Each field holds a ViewModelProvider whose index fixes the class it builds. The field's
     * constructor index and its class-name key in getHiltViewModelMap must name the same class.
     */
    public ViewModelProvider authFlowViewModelProvider;
    public ViewModelProvider changePasswordViewModelProvider;
    public ViewModelProvider forgotPasswordViewModelProvider;
    public ViewModelProvider introductionPacksViewModelProvider;
    public ViewModelProvider lockedViewModelProvider;
    public ViewModelProvider loginViewModelProvider;
    /**
     * Index 6, which builds the OnboardingViewModel in the root package.
     */
    public ViewModelProvider onboardingViewModelProvider;
    /**
     * Index 7, which builds the OnboardingViewModel in the onboarding feature package. It has its
     * own key because its fully qualified name differs.
     */
    public ViewModelProvider legacyOnboardingViewModelProvider;
    public ViewModelProvider otpViewModelProvider;
    public ViewModelProvider registerViewModelProvider;
    public ViewModelProvider smsViewModelProvider;
    public ViewModelProvider switchAccountViewModelProvider;

    // The index selects which view model this provider creates.
    public static final class ViewModelProvider<T> implements Provider<T> {

        /**
         * Source of every dependency the view models receive.
         */
        public final SingletonComponent singletonComponent;
        /**
         * Range 0–11, matching the constructor. Any other value throws AssertionError on get.
         */
        public final int index;

        public ViewModelProvider(SingletonComponent singletonComponent, int index) {
            this.singletonComponent = singletonComponent;
            this.index = index;
        }

        @Override
        public final T get() {
            // Nothing is cached here, so each get builds a new instance, while its dependencies
            // come from the singleton providers. Example: index 5 takes an AuthRepository from
            // repositoryProvider and the IntroductionViewModel from interceptorProvider to build a
            // LoginViewModel.
            switch (index) {
                case 0:  return (T)new AuthFlowViewModel(singletonComponent.repositoryProvider.get());
                case 1:  return (T)new ChangePasswordViewModel(singletonComponent.repositoryProvider.get());
                // Takes the API context directly rather than the AuthRepository, plus the
                // application context. Indices 6 and 11 also pass the context.
                case 2:  return (T) new ForgotPasswordViewModel(
                        singletonComponent.apiClientProvider.get(),
                        ContextModule.provideContext(singletonComponent.contextModule)
                );
                case 3:  return (T)new IntroductionPacksViewModel(singletonComponent.interceptorProvider.get());
                case 4:  return (T)new LockedViewModel(singletonComponent.repositoryProvider.get());
                case 5:  return (T)new LoginViewModel(singletonComponent.repositoryProvider.get(), singletonComponent.interceptorProvider.get());
                case 6:  return (T)new OnboardingViewModel(singletonComponent.repositoryProvider.get(),singletonComponent.interceptorProvider.get(), ContextModule.provideContext(singletonComponent.contextModule));
                // Fully qualified because its simple name clashes with the imported root-package
                // OnboardingViewModel.
                case 7:  return (T)new com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel(singletonComponent.interceptorProvider.get());
                case 8:  return (T)new OtpViewModel(singletonComponent.repositoryProvider.get());
                case 9:  return (T)new RegisterViewModel(singletonComponent.repositoryProvider.get(), singletonComponent.interceptorProvider.get());
                case 10: return (T)new SmsViewModel(singletonComponent.repositoryProvider.get());
                case 11: return (T)new SwitchAccountViewModel(
                        singletonComponent.repositoryProvider.get(),
                        ContextModule.provideContext(singletonComponent.contextModule)
                );
                default: throw new AssertionError(index);
            }
        }
    }

    /**
     * These providers are created plain, not wrapped in ScopedProvider.of as the singleton
     * bindings are.
     */
    public ViewModelFactoryMap(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {

        // The index order here matches the cases in ViewModelProvider.get. Changing one without
        // the other would build the wrong class under a key.
        this.authFlowViewModelProvider = new ViewModelProvider<AuthFlowViewModel>(singletonComponent, 0);
        this.changePasswordViewModelProvider = new ViewModelProvider<ChangePasswordViewModel>(singletonComponent, 1);
        this.forgotPasswordViewModelProvider = new ViewModelProvider<ForgotPasswordViewModel>(singletonComponent, 2);
        this.introductionPacksViewModelProvider = new ViewModelProvider<IntroductionPacksViewModel>(singletonComponent, 3);
        this.lockedViewModelProvider = new ViewModelProvider<LockedViewModel>(singletonComponent, 4);
        this.loginViewModelProvider = new ViewModelProvider<LoginViewModel>(singletonComponent, 5);
        this.onboardingViewModelProvider = new ViewModelProvider<OnboardingViewModel>(singletonComponent, 6);
        this.legacyOnboardingViewModelProvider = new ViewModelProvider<com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel>(singletonComponent, 7);
        this.otpViewModelProvider = new ViewModelProvider<OtpViewModel>(singletonComponent, 8);
        this.registerViewModelProvider = new ViewModelProvider<RegisterViewModel>(singletonComponent, 9);
        this.smsViewModelProvider = new ViewModelProvider<SmsViewModel>(singletonComponent, 10);
        this.switchAccountViewModelProvider = new ViewModelProvider<SwitchAccountViewModel>(singletonComponent, 11);
    }

    @Override
    public final Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {

        // Sized for the twelve entries put below.
        Map<String, Provider<ViewModel>> viewModelProviders = new HashMap<>(12);
        // Keys are class names as strings, identical to the list in
        // ActivityComponent.getViewModelKeys.
        viewModelProviders.put("com.ixtadex.inspect4all.launcher.auth.AuthFlowViewModel", authFlowViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.changepassword.ChangePasswordViewModel", changePasswordViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.password.ForgotPasswordViewModel", forgotPasswordViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel", introductionPacksViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.locked.LockedViewModel", lockedViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.login.LoginViewModel", loginViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.OnboardingViewModel", onboardingViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel", legacyOnboardingViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.otp.OtpViewModel", otpViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.register.RegisterViewModel", registerViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.sms.SmsViewModel", smsViewModelProvider);
        viewModelProviders.put("com.ixtadex.inspect4all.ui.feature.switchaccount.SwitchAccountViewModel", switchAccountViewModelProvider);
        // With twelve entries the empty branch is not taken. The filled map is made unmodifiable,
        // and LazyClassKeyMap matches Class lookups to these names.
        return viewModelProviders.isEmpty() ? Collections.emptyMap() : LazyClassKeyMap.of(Collections.unmodifiableMap(viewModelProviders));
    }

    @Override
    public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty because no view model here is created with assisted injection.
        return Collections.emptyMap();
    }
}
