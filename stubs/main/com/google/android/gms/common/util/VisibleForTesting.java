// A stand-in for Google Play services: the VisibleForTesting marker annotation.
package com.google.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface VisibleForTesting {
}
