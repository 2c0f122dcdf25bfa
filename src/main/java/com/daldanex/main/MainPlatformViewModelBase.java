/*
 * Declares a view model whose type is supplied as a constructor parameter and whose icon is
 * derived from that type rather than set separately.
 */
package com.daldanex.main;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.HubType;
import com.daldanex.model.Icon;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class MainPlatformViewModelBase extends BaseViewModel {

    @Value.Parameter public abstract HubType getType();

    @Value.Derived public Icon getIcon() {
        return getType().getIcon();
    }
}
