/*
 * Declares the error-list view model; the count is derived from the error list, as the number of
 * rows.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.BaseViewModel;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractConfigMessViewModel extends BaseViewModel {
    public abstract List<ConfigMessErrorViewModel> getErrors();

    @Value.Derived
    public int getCount() {
        return getErrors().size();
    }
}
