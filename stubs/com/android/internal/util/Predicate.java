// Stand-in for the hidden framework interface com.android.internal.util.Predicate that Fresco 0.8.1 uses
// (absent from android-all 35).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
