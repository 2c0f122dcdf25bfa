/*
 * Holds an optional access token, username and password as one immutable value, built only through
 * create. Equality, hashing and the string form each use all three fields. Any field may be null,
 * and equals and hashCode handle null per field through the two static helpers at the bottom.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@Immutable
@ParametersAreNonnullByDefault
public final class ApiAuth extends AttributeFactory {
	@Nullable
	private final String accessToken;

	@Nullable
	private final String username;

	@Nullable
	private final String password;

	/**
	 * Private, so create is the only way to get an instance; the three values are stored as given,
	 * with no checks.
	 */
	private ApiAuth(@Nullable String accessToken, @Nullable String username, @Nullable String password) {
		this.accessToken = accessToken;
		this.username = username;
		this.password = password;
	}

	@Nullable
	public String getAccessToken() {
		return accessToken;
	}

	@Nullable
	public String getUsername() {
		return username;
	}

	@Nullable
	public String getPassword() {
		return password;
	}

	@Override
	public boolean equals(@Nullable Object another) {
		// Same reference is a quick true; otherwise the other object must be an ApiAuth whose
		// three fields all match.
		if (this == another) return true;
		return another instanceof ApiAuth
			&& sameAs((ApiAuth) another);
	}

	private boolean sameAs(ApiAuth another) {
		// Each field is compared with objectsEqual, so a null field matches only another null
		// field.
		return objectsEqual(accessToken, another.accessToken)
			&& objectsEqual(username, another.username)
			&& objectsEqual(password, another.password);
	}

	@Override
	public int hashCode() {
		// Each step multiplies h by 33 and adds the field's hash, wrapping on int overflow; with
		// all three fields null, h goes 5381 → 177573 → 5859909 → 193376997.
		int h = 5381;
		h += (h << 5) + hashOrZero(accessToken);
		h += (h << 5) + hashOrZero(username);
		h += (h << 5) + hashOrZero(password);
		return h;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("ApiAuth{");
		builder.append("accessToken").append("=").append(accessToken).append(", ");
		builder.append("username").append("=").append(username).append(", ");
		builder.append("password").append("=").append(password);
		return builder.append("}").toString();
	}

	/**
	 * Construct new immutable {@code ApiAuth} instance.
	 * @param accessToken The value for {@code accessToken} (nullable)
	 * @param username The value for {@code username} (nullable)
	 * @param password The value for {@code password} (nullable)
	 * @return An immutable ApiAuth instance
	 */
	public static ApiAuth create(@Nullable String accessToken, @Nullable String username, @Nullable String password) {
		return new ApiAuth(accessToken, username, password);
	}

	/**
	 * Maps null to 0 so an absent field still takes part in the hash.
	 */
	private static int hashOrZero(@Nullable Object object) {
		return object != null ? object.hashCode() : 0;
	}

	private static boolean objectsEqual(@Nullable Object first, @Nullable Object second) {
        // The reference check covers two nulls; after it, a null first argument gives false.
        return first == second || (first != null && first.equals(second));
    }
}
