/*
 * Wraps an AuthRepository as a no-argument Kotlin function whose invoke runs one of two login
 * checks on it, picked by the selector fixed at construction.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.auth.AuthRepository;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmControllers;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModels;

import kotlin.jvm.functions.Function0;

public final class AuthRepositoryFunction0 implements Function0 {
  public final int selector;

  public final AuthRepository repository;

  public AuthRepositoryFunction0(AuthRepository repository, int selector) {
    this.selector = selector;
    this.repository = repository;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0: return PhoneConfirmControllers.isLoggedIn(repository);
      // Every selector other than 0, including negative values, reaches this check.
      default: return ScanViewModels.isLoggedIn(repository);
    }
  }
}
