/*
 * Application-wide graph that builds the networking clients, account helpers and repositories the
 * rest of the graph asks for. Each binding is a SingletonProvider tagged with an index and wrapped
 * by ScopedProvider.of. Its get switches on that index and pulls dependencies through sibling
 * provider fields. The API context sits at the root, because the account token helper, the
 * endpoint helper and the auth repository all request it through apiClientProvider. Child retained
 * graphs receive this component through retainedComponentBuilder.
 */
package app.di;

import android.accounts.AccountManager;
import android.content.Context;

import api.ApiContext;
import api.AuthService;

import com.ixtadex.inspect4all.installed.IncontrolApplicationWrapper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.accounts.AccountManagerHelper;
import app.auth2.AuthRepository;
import app.auth3.TokenAuthenticator;
import app.auth3.TokenInterceptor;
import app.auth3.UserAgentInterceptor;
import app.di2.ContextModule;
import app.di3.ScopedProvider;
import app.helper.endpoints.EndpointHelper;
import app.intro.IntroductionViewModel;
import app.modules.AppModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import javax.inject.Provider;
import account.AccountManagerTokenHelper;
import account.AccountProvider;

public final class SingletonComponent extends SingletonComponentBase {

    public final AppModule appModule;
    public final ApplicationContextModule contextModule;
    public final SingletonComponent self = this;

    public Provider<AccountProvider> accountRepositoryProvider;
    public Provider<ApiContext> apiClientProvider;
    /**
     * Read by ActivityComponent to fill endpointHelper on both launcher activities.
     */
    public Provider<EndpointHelper> dataSourceProvider;
    public Provider<IntroductionViewModel> interceptorProvider;
    public Provider<AccountManagerHelper> localStoreProvider;
    public Provider<AuthRepository> repositoryProvider;

    public SingletonComponent(AppModule appModule, ApplicationContextModule contextModule) {

        this.appModule = appModule;
        this.contextModule = contextModule;

        // Fields are assigned in a different order from their index numbers. This is harmless,
        // because no get runs in the constructor and each provider reads its siblings only when
        // asked.
        this.apiClientProvider = ScopedProvider.of(new SingletonProvider<>(this, 1));
        this.accountRepositoryProvider = ScopedProvider.of(new SingletonProvider<>(this, 0));
        this.dataSourceProvider = ScopedProvider.of(new SingletonProvider<>(this, 2));
        this.localStoreProvider = ScopedProvider.of(new SingletonProvider<>(this, 4));
        this.repositoryProvider = ScopedProvider.of(new SingletonProvider<>(this, 3));
        this.interceptorProvider = ScopedProvider.of(new SingletonProvider<>(this,5));
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // The new builder receives this graph, so retained and activity graphs below it resolve
        // singletons from here.
        return new ServiceComponentBuilder(self);
    }

    @Override
    public final AccountProvider provideState() {
        // provideState and injectApplication draw from the same provider.
        return accountRepositoryProvider.get();
    }

    @Override
    public final void injectApplication(IncontrolApplicationWrapper application) {
        application.accountProvider = accountRepositoryProvider.get();
    }

    // The index selects which singleton binding this provider creates.
    public static final class SingletonProvider<T> implements Provider<T> {

        /**
         * The graph whose context module and provider fields get reads at call time.
         */
        public final SingletonComponent singletonComponent;
        /**
         * Selects the binding: 0 account token helper, 1 API context, 2 endpoint helper, 3 auth
         * repository, 4 account manager helper, 5 IntroductionViewModel. Any other value throws.
         */
        public final int index;

        public SingletonProvider(SingletonComponent singletonComponent, int index) {
            this.singletonComponent = singletonComponent;
            this.index = index;
        }

        @Override
        public final T get() {
            // Example: repositoryProvider (index 3) fetches the API context through index 1 and
            // the account manager helper through index 4, then builds an AuthRepository from both.
            switch (index) {
                case 0: {
                    // The system AccountManager is looked up from the application context and
                    // paired with the shared API context.
                    Context context = ContextModule.provideContext(singletonComponent.contextModule);
                    ApiContext apiContext = singletonComponent.apiClientProvider.get();
                    AccountManager accountManager = AccountManager.get(context);
                    return (T) new AccountManagerTokenHelper(accountManager, apiContext);
                }

                // Builds two Retrofit services over the same base URL and Gson converter, one on
                // each OkHttp client, and bundles them into one ApiContext.
                case 1: {
                    // Client for calls without a signed-in account.
                    OkHttpClient.Builder publicClientBuilder = new OkHttpClient.Builder();
                    publicClientBuilder.addInterceptor(new UserAgentInterceptor());
                    OkHttpClient publicClient = publicClientBuilder.build();
                    Retrofit.Builder publicRetrofitBuilder = new Retrofit.Builder();
                    publicRetrofitBuilder.client(publicClient);
                    publicRetrofitBuilder.baseUrl("https://portal.example/mobileapi/v3/");
                    publicRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    AuthService publicService = (AuthService) publicRetrofitBuilder.build().create(AuthService.class);

                    // Client that adds the account's token and re-authenticates when needed.
                    Context context = ContextModule.provideContext(singletonComponent.contextModule);
                    OkHttpClient.Builder authClientBuilder = new OkHttpClient.Builder();
                    authClientBuilder.addInterceptor(new UserAgentInterceptor());
                    // OkHttp runs application interceptors in the order they are added, so the
                    // user-agent header is set before the token interceptor runs. The
                    // authenticator is consulted when a response demands authentication.
                    authClientBuilder.addInterceptor(new TokenInterceptor(context));
                    authClientBuilder.authenticator(new TokenAuthenticator(context));
                    OkHttpClient authClient = authClientBuilder.build();
                    Retrofit.Builder authRetrofitBuilder = new Retrofit.Builder();
                    authRetrofitBuilder.client(authClient);
                    authRetrofitBuilder.baseUrl("https://portal.example/mobileapi/v3/");
                    authRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    AuthService authService = (AuthService) authRetrofitBuilder.build().create(AuthService.class);

                    // Passed as the public service first and the authenticated service second.
                    return (T) new ApiContext(publicService, authService);
                }

                case 2:          return (T)new EndpointHelper(singletonComponent.apiClientProvider.get());
                case 3:          return (T)new AuthRepository(singletonComponent.apiClientProvider.get(), singletonComponent.localStoreProvider.get());
                case 4: return (T)new AccountManagerHelper(ContextModule.provideContext(singletonComponent.contextModule));
                case 5:          return (T)new IntroductionViewModel();
                // Reached only for an index outside 0–5, and the constructor assigns none.
                default: throw new AssertionError(index);
            }
        }
    }
}
