/*
 * Immutables base for view models whose icon is derived from the HubType section key;
 * PlatformViewModel overrides the getter with a cached value.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.HubType;
import com.daldanex.model.Icon;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class ViewModelBase extends BaseViewModel {

    @Value.Derived
    public Icon getDerivedIcon() {
        return getSectionKeyExtractor().getIcon();
    }

    public abstract HubType getSectionKeyExtractor();

}
