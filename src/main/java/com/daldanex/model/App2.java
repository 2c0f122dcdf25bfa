/*
 * Wraps one non-null package name as an immutable value made through of(), with equality, hashing
 * and the text form all based on that name alone.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class App2 extends ModelBase {

    private final String packageName;

    private App2(String packageName) {
        this.packageName = requireNonNull(packageName, "packageName");
    }

    public String getPackageName() {
        return packageName;
    }

        @Override
    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof App2 && isSameApp((App2) o);
    }

    private boolean isSameApp(App2 that) {
        return this.packageName.equals(that.packageName);
    }

    @Override
    public int hashCode() {
        int hash = 172192;
        // Adds the constant 172192 + 5381 to the name's hash, so equal names always give equal
        // hashes; int overflow simply wraps.
        hash += 5381 + packageName.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "App{"
            + "packageName=" + packageName
            + "}";
    }


    public static App2 of(String packageName) {
        return new App2(packageName);
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(name);
    }
}
