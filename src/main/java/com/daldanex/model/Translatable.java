/*
 * Contract for values rendered through asText; EMPTY is a shared CustomText instance.
 */
package com.daldanex.model;

import javax.annotation.concurrent.Immutable;

@Immutable
public interface Translatable {
    Translatable EMPTY = CustomText.of("");

    String asText();

}
