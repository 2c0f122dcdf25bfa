/*
 * Declares an attribute-less abstract value type that LicensingViewModel extends.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractLicensingViewModel extends BaseViewModel {
}
