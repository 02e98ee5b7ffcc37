/*
 * Captures RoomProperties and exposes either the database provider or the builder provider as a
 * two-argument function of a Koin Scope and ParametersHolder, the shape Koin uses for its
 * definition lambdas.
 */
package app.dispatch;

import com.yy.myuko.component.room.RoomAutoConfigurationKt;
import com.yy.myuko.component.room.RoomProperties;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class RoomConfigurationLambda implements Function2 {
  public final int caseIndex;
  public final RoomProperties properties;

  public RoomConfigurationLambda(RoomProperties properties, int caseIndex) {
    this.caseIndex = caseIndex;
    this.properties = properties;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // caseIndex 0 yields provideRoomDatabase; any other value yields provideRoomBuilder.
    switch (caseIndex) {
      case 0: return RoomAutoConfigurationKt.provideRoomDatabase(properties, (Scope) p0,
          (ParametersHolder) p1);
      default: return RoomAutoConfigurationKt.provideRoomBuilder(properties, (Scope) p0,
          (ParametersHolder) p1);
    }
  }
}
