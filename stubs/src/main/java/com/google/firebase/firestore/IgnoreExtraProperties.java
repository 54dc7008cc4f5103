// Stand-in for Firestore's IgnoreExtraProperties: in-memory Firestore stub whose documents are
// loaded from a JSON data file. Mapping (Gson) always ignores unknown fields; this is a marker.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
