/*
 * Connection details value type whose status defaults to UNVERIFIED when not set.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractPlatformConnectionInfo
{
    @Value.Default
    public ConnectionStatus getStatus()
    {
        return ConnectionStatus.UNVERIFIED;
    }
}
