/*
 * String converter that returns its input unchanged through IdentityConverter.
 */
package com.daldanex.a.d.converter;

final class StringIdentity extends IdentityConverter<String> {

    StringIdentity()
    {
        super(String.class);
    }
}
