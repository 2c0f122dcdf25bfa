/*
 * Abstract immutable model with a single finish flag that defaults to false.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractLicensingModel extends BaseModel {

    @Value.Default
    public boolean getFinish() {
        return false;
    }
}
