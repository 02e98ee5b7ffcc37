/*
 * Stores the arguments of one of four composable calls so the call can be run later through
 * Function2.invoke with a Composer and an Integer. Three constructors fill the same twelve fields
 * with different types. The general one takes caseIndex plus the three-pane scaffold arguments;
 * the other two fix caseIndex at 1 for the settings content and at 0 for the reset password
 * layout. invoke casts each field back to the type its branch needs, so the constructor used
 * decides which casts succeed.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.PaneScaffoldDirective;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldHorizontalOrder;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldState;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldValue;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ScaffoldComposableLambda implements Function2 {
  public final int caseIndex;
  /**
   * Fields are typed Object or kotlin Function so that the Modifier, String, Function0 and
   * Function3 values from the different constructors all fit. Their names follow the scaffold
   * branch and do not describe what the other constructors store in them.
   */
  public final Object modifier;
  public final Object directive;
  public final Object scaffoldState;
  public final Object horizontalOrder;
  public final Function function;
  public final Object function1;
  public final Object paneExpansionState;
  public final Function function2;
  public final Object function3;
  public final int intParam1;
  public final int intParam2;

  /**
   * Matches branch 2 and the default branch. With caseIndex 2, scaffoldState must be a
   * ThreePaneScaffoldValue; with 3 or any other unlisted value, it must be a
   * ThreePaneScaffoldState. The parameter is Object, so only the cast in invoke checks it.
   */
  public ScaffoldComposableLambda(Modifier modifier, PaneScaffoldDirective directive,
      Object scaffoldState, ThreePaneScaffoldHorizontalOrder horizontalOrder, Function3 function,
      Function3 function1, PaneExpansionState paneExpansionState, Function4 function2,
      Function3 function3, int intParam1, int intParam2, int caseIndex) {
    this.caseIndex = caseIndex;
    this.modifier = modifier;
    this.directive = directive;
    this.scaffoldState = scaffoldState;
    this.horizontalOrder = horizontalOrder;
    this.function = function;
    this.function1 = function1;
    this.paneExpansionState = paneExpansionState;
    this.function2 = function2;
    this.function3 = function3;
    this.intParam1 = intParam1;
    this.intParam2 = intParam2;
  }

  /**
   * Fixes caseIndex at 1. Here function1 and function3 hold Strings and modifier holds a
   * Function0, which branch 1 casts back accordingly.
   */
  public ScaffoldComposableLambda(Function0 function, String function1, String function3,
      Function0 directive, Function0 scaffoldState, Function0 horizontalOrder,
      Function0 paneExpansionState, Function0 function2, Function0 modifier, int intParam1,
      int intParam2) {
    this.caseIndex = 1;
    this.function = function;
    this.function1 = function1;
    this.function3 = function3;
    this.directive = directive;
    this.scaffoldState = scaffoldState;
    this.horizontalOrder = horizontalOrder;
    this.paneExpansionState = paneExpansionState;
    this.function2 = function2;
    this.modifier = modifier;
    this.intParam1 = intParam1;
    this.intParam2 = intParam2;
  }

  /**
   * Fixes caseIndex at 0; every slot except modifier holds a Function3, and modifier holds an
   * actual Modifier.
   */
  public ScaffoldComposableLambda(Function3 function, Function3 function1, Function3 function3,
      Function3 directive, Function3 scaffoldState, Function3 horizontalOrder,
      Function3 paneExpansionState, Modifier modifier, Function3 function2, int intParam1,
      int intParam2) {
    this.caseIndex = 0;
    this.function = function;
    this.function1 = function1;
    this.function3 = function3;
    this.directive = directive;
    this.scaffoldState = scaffoldState;
    this.horizontalOrder = horizontalOrder;
    this.paneExpansionState = paneExpansionState;
    this.modifier = modifier;
    this.function2 = function2;
    this.intParam1 = intParam1;
    this.intParam2 = intParam2;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // Each branch passes the fields in the order its constructor received them; for example,
    // branch 0 sends function, function1, function3, directive and so on. Reordering a
    // constructor's parameters therefore needs the matching branch changed too.
    switch (caseIndex) {
      case 0: {
        Composer composer = (Composer) p0;
        // Unboxing p1 throws NullPointerException if it is null. The two stored ints are passed
        // before the Composer and this value.
        int intValue = (Integer) p1;
        return ResetPassWordKt.restartResetPassWordLayout((Function3) function,
            (Function3) function1, (Function3) function3, (Function3) directive,
            (Function3) scaffoldState, (Function3) horizontalOrder, (Function3) paneExpansionState,
            (Modifier) modifier, (Function3) function2, intParam1, intParam2, composer, intValue);
      }
      case 1: {
        Composer composer = (Composer) p0;
        int intValue = (Integer) p1;
        return SettingScreenKt.restartSettingContent((Function0) function, (String) function1,
            (String) function3, (Function0) directive, (Function0) scaffoldState,
            (Function0) horizontalOrder, (Function0) paneExpansionState, (Function0) function2,
            (Function0) modifier, intParam1, intParam2, composer, intValue);
      }
      case 2: {
        Composer composer = (Composer) p0;
        int intValue = (Integer) p1;
        return ThreePaneScaffoldKt.i((Modifier) modifier, (PaneScaffoldDirective) directive,
            (ThreePaneScaffoldValue) scaffoldState,
            (ThreePaneScaffoldHorizontalOrder) horizontalOrder, (Function3) function,
            (Function3) function1, (PaneExpansionState) paneExpansionState, (Function4) function2,
            (Function3) function3, intParam1, intParam2, composer, intValue);
      }
      default: {
        Composer composer = (Composer) p0;
        int intValue = (Integer) p1;
        return ThreePaneScaffoldKt.g((Modifier) modifier, (PaneScaffoldDirective) directive,
            (ThreePaneScaffoldState) scaffoldState,
            (ThreePaneScaffoldHorizontalOrder) horizontalOrder, (Function3) function,
            (Function3) function1, (PaneExpansionState) paneExpansionState, (Function4) function2,
            (Function3) function3, intParam1, intParam2, composer, intValue);
      }
    }
  }
}
