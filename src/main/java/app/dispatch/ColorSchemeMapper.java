/*
 * Maps a DynamicScheme through one of thirty static MaterialDynamicColors methods picked by kind,
 * so a single Function class stands in for many per-color lookups. The instance holds only the
 * kind, and apply returns the selected method's result unchanged.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * 按 kind 把 DynamicScheme 交给 MaterialDynamicColors 中对应的静态方法。
 */
public final class ColorSchemeMapper implements Function {

	public final int kind;
	public ColorSchemeMapper(int kind) { this.kind = kind; }

	@Override
	public final Object apply(Object o) {
		// The cast runs before the switch, so any argument that is not a DynamicScheme throws
		// ClassCastException whatever the kind. A null argument passes the cast and is handed on
		// as is.
		DynamicScheme scheme = (DynamicScheme) o;
		// Cases 0 through 28 each select one method. Kind 29, or any value outside 0 to 28 such as
		// -1 or 40, reaches the default branch and p0.
		switch (kind) {
			case 0: return MaterialDynamicColors.E1(scheme);
			case 1: return MaterialDynamicColors.B1(scheme);
			case 2: return MaterialDynamicColors.G0(scheme);
			case 3: return MaterialDynamicColors.f(scheme);
			case 4: return MaterialDynamicColors.N1(scheme);
			case 5: return MaterialDynamicColors.A0(scheme);
			case 6: return MaterialDynamicColors.c(scheme);
			case 7: return MaterialDynamicColors.w0(scheme);
			case 8: return MaterialDynamicColors.R(scheme);
			case 9: return MaterialDynamicColors.E(scheme);
			case 10: return MaterialDynamicColors.S0(scheme);
			case 11: return MaterialDynamicColors.W(scheme);
			case 12: return MaterialDynamicColors.Q0(scheme);
			case 13: return MaterialDynamicColors.g(scheme);
			case 14: return MaterialDynamicColors.R1(scheme);
			case 15: return MaterialDynamicColors.I1(scheme);
			case 16: return MaterialDynamicColors.V0(scheme);
			case 17: return MaterialDynamicColors.v1(scheme);
			case 18: return MaterialDynamicColors.P(scheme);
			case 19: return MaterialDynamicColors.K(scheme);
			case 20: return MaterialDynamicColors.m0(scheme);
			case 21: return MaterialDynamicColors.S(scheme);
			case 22: return MaterialDynamicColors.U(scheme);
			case 23: return MaterialDynamicColors.K1(scheme);
			case 24: return MaterialDynamicColors.o(scheme);
			case 25: return MaterialDynamicColors.D1(scheme);
			case 26: return MaterialDynamicColors.f0(scheme);
			case 27: return MaterialDynamicColors.B(scheme);
			case 28: return MaterialDynamicColors.C0(scheme);
			default: return MaterialDynamicColors.p0(scheme);
		}
	}
}
