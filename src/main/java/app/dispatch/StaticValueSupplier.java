/*
 * Exposes one of thirty no-argument static factories through java.util.function.Supplier, keyed by
 * the variant given at construction. An instance holds nothing but that variant, so get calls the
 * same factory every time and returns whatever that call yields. Variant 0 reaches Utf8Old,
 * variants 1 to 28 map to the matching numbered method, and any other value uses the default
 * factory.
 */
package app.dispatch;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.runtime.values.StaticValueSource;

import java.util.function.Supplier;

// Supplier backed by a no-argument static factory; variant picks the factory.
public final class StaticValueSupplier implements Supplier {
	/**
	 * The sole state; it is final and unchecked, so an out-of-range value is not rejected here but
	 * is routed to the default branch.
	 */
	public final int variant;

	public StaticValueSupplier(int variant) {
		this.variant = variant;
	}

	@Override
	public final Object get() {
		switch (variant) {
			case 0:
				return Utf8Old.a();
			case 1:
				return StaticValueSource.supplyForVariant1();
			case 2:
				return StaticValueSource.supplyForVariant2();
			case 3:
				return StaticValueSource.supplyForVariant3();
			case 4:
				return StaticValueSource.supplyForVariant4();
			case 5:
				return StaticValueSource.supplyForVariant5();
			case 6:
				return StaticValueSource.supplyForVariant6();
			case 7:
				return StaticValueSource.supplyForVariant7();
			case 8:
				return StaticValueSource.supplyForVariant8();
			case 9:
				return StaticValueSource.supplyForVariant9();
			case 10:
				return StaticValueSource.supplyForVariant10();
			case 11:
				return StaticValueSource.supplyForVariant11();
			case 12:
				return StaticValueSource.supplyForVariant12();
			case 13:
				return StaticValueSource.supplyForVariant13();
			case 14:
				return StaticValueSource.supplyForVariant14();
			case 15:
				return StaticValueSource.supplyForVariant15();
			case 16:
				return StaticValueSource.supplyForVariant16();
			case 17:
				return StaticValueSource.supplyForVariant17();
			case 18:
				return StaticValueSource.supplyForVariant18();
			case 19:
				return StaticValueSource.supplyForVariant19();
			case 20:
				return StaticValueSource.supplyForVariant20();
			case 21:
				return StaticValueSource.supplyForVariant21();
			case 22:
				return StaticValueSource.supplyForVariant22();
			case 23:
				return StaticValueSource.supplyForVariant23();
			case 24:
				return StaticValueSource.supplyForVariant24();
			case 25:
				return StaticValueSource.supplyForVariant25();
			case 26:
				return StaticValueSource.supplyForVariant26();
			case 27:
				return StaticValueSource.supplyForVariant27();
			case 28:
				return StaticValueSource.supplyForVariant28();
			// Catches 29 as well as negative or larger values, so a mistyped variant still reaches
			// a factory rather than failing in this switch.
			default:
				return StaticValueSource.supplyForDefaultVariant();
		}
	}
}
