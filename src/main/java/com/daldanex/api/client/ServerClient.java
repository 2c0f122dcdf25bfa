/*
 * Holds a Marker store and adds no operations beyond BaseClient's adapters.
 */
package com.daldanex.api.client;

import com.daldanex.store.Marker;

public final class ServerClient extends BaseClient<Marker>
{
    ServerClient(Marker api)
    {
        super(api);
    }
}
