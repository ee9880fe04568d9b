/*
 * Observes AuthState updates and routes the user once the introduction state is Ready: to the pack
 * picker when several packs are loaded, otherwise to sign-up, first selecting the pack when
 * exactly one exists. One class serves two screens, chosen by `kind`, which decides whether the
 * held view model is treated as a LoginViewModel or an OnboardingViewModel; both branches run the
 * same steps. Packs are read from the view model's repository at the moment of each update, not
 * from the observed value.
 */
package app.ui.nav;

import androidx.lifecycle.Observer;

import app.auth2.AuthState;
import app.intro.IntroductionViewModel;
import callback.Action;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;
import com.ixtadex.inspect4all.ui.feature.introductionpacks.IntroductionPacksViewModel;
import com.ixtadex.inspect4all.ui.feature.login.LoginViewModel;
import com.ixtadex.inspect4all.ui.feature.onboarding.OnboardingViewModel;

import java.util.List;

public final class IntroductionPacksNavigation implements Observer {

  public final Action onNavigateToIntroductionPacks;
  public final Action onNavigateToSignUp;
  /**
   * 0 selects the LoginViewModel branch and every other value the OnboardingViewModel branch, so
   * the view model passed in must match that type.
   */
  public final int kind;

  public final IntroductionPacksViewModel viewModel;

  public IntroductionPacksNavigation(final IntroductionPacksViewModel viewModel, final Action onNavigateToSignUp, final Action onNavigateToIntroductionPacks, final int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.onNavigateToSignUp = onNavigateToSignUp;
    this.onNavigateToIntroductionPacks = onNavigateToIntroductionPacks;
  }

  @Override public final void onChanged(final Object value) {
    switch (kind) {
      case 0: {
        final LoginViewModel viewModel = (LoginViewModel) IntroductionPacksNavigation.this.viewModel;
        final Action onNavigateToSignUp = IntroductionPacksNavigation.this.onNavigateToSignUp;
        final Action onNavigateToIntroductionPacks = IntroductionPacksNavigation.this.onNavigateToIntroductionPacks;
        final AuthState result = (AuthState) value;
        // A null content or any state other than Ready leaves navigation untouched.
        final IntroductionViewModel.State state = (IntroductionViewModel.State) result.getContent();
        if (state != null) {
          if (state instanceof IntroductionViewModel.Ready) {
            final List<IntroductionPackModel> packs = viewModel.introductionPacksRepository.packs.getValue();
            if (packs != null) {
              // With 3 packs only the picker opens; with 1 pack it is selected and sign-up opens;
              // with 0 packs or no value yet, sign-up opens with nothing selected.
              if (packs.size() > 1) {
                onNavigateToIntroductionPacks.invoke();
                // Leaving the switch here keeps the sign-up action from also running.
                break;
              } else if (packs.size() == 1) {
                viewModel.selectPack(packs.get(0));
              }
            }
            onNavigateToSignUp.invoke();
          }
          break;
        } else {
          break;
        }
      }
      // Same routing as case 0, applied to the onboarding view model.
      default: {
        final OnboardingViewModel viewModel = (OnboardingViewModel) IntroductionPacksNavigation.this.viewModel;
        final Action onNavigateToSignUp = IntroductionPacksNavigation.this.onNavigateToSignUp;
        final Action onNavigateToIntroductionPacks = IntroductionPacksNavigation.this.onNavigateToIntroductionPacks;
        final AuthState result = (AuthState) value;
        final IntroductionViewModel.State state = (IntroductionViewModel.State) result.getContent();
        if (state != null) {
          if (state instanceof IntroductionViewModel.Ready) {
            final List<IntroductionPackModel> packs = viewModel.introductionPacksRepository.packs.getValue();
            if (packs != null) {
              if (packs.size() > 1) {
                onNavigateToIntroductionPacks.invoke();
                break;
              } else if (packs.size() == 1) {
                viewModel.selectPack(packs.get(0));
              }
            }
            onNavigateToSignUp.invoke();
          }
          break;
        } else {
          break;
        }
      }
    }
  }
}
