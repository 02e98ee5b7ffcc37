/*
 * Wraps one object and tests inputs against it in a way the selector picks, so one class serves as
 * several androidx Predicate kinds. The wrapped object must be a java.util.function.Predicate for
 * 0, a ComponentName for 1, a Predicate for 3 and a UriMatcher for 4 and above; otherwise test
 * throws ClassCastException.
 */
package app.dispatch;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class PredicateDispatcher implements Predicate {

	public final int selector;
	public final Object wrapped;

	public PredicateDispatcher(Object wrapped, int selector) {
		this.selector = selector;
		this.wrapped = wrapped;
	}

	@Override
	public final boolean test(Object p1) {
		switch (selector) {
			case 0: {
				ClipData.Item item = (ClipData.Item) p1;
				java.util.function.Predicate<? super ClipData.Item> p = (java.util.function.Predicate<? super ClipData.Item>) this.wrapped;
				return p.test(item);
			}
			case 1: {
				ComponentName name = (ComponentName) p1;
				// equals is called on the wrapped name, so a null p1 yields false rather than an
				// exception.
				return ((ComponentName) this.wrapped).equals(name);
			}
			case 2:
				return Predicate.c(this.wrapped, p1);
			case 3:
				return Predicate.a((Predicate) this.wrapped, p1);
			case 4:
			default: {
				Uri uri = (Uri) p1;
				return UriMatcherCompat.a((UriMatcher) this.wrapped, uri);
			}
		}
	}
}
