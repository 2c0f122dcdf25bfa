/*
 * Creates the remote clients, each from a view of one DataStore and, where needed, the shared
 * DomainRegistry. Clients with no server are requested from InstanceCache by class alone through
 * getOrCreate. Per-server clients go through getOrCreateKeyed with both the server name and the
 * class. Each lambda only constructs the client and is handed to InstanceCache.
 */
package com.daldanex.api.client;

import com.daldanex.store.DataStore;
import com.daldanex.common.InstanceCache;

public final class ClientFactory extends InstanceCache<RemoteApi>
{
    private final DataStore connection;
    private final DomainRegistry settings;

    public ClientFactory(DataStore connection, DomainRegistry settings)
    {
        this.connection = connection;
        this.settings = settings;
    }

    public StatusRepository getServerInfo()
    {
        return getOrCreate(StatusRepository.class, () -> new StatusRepository(connection.getRecords()));
    }

    public SnapshotRepository getNetworkInfo()
    {
        return getOrCreate(SnapshotRepository.class, () -> new SnapshotRepository(connection.getSetQuery()));
    }

    /**
     * The server name given here is both the cache key and the client's registry key for URLs and
     * credentials.
     */
    public HttpDomoticzClient getItemClient(String serverName)
    {
        return getOrCreateKeyed(serverName, HttpDomoticzClient.class,
                () -> new HttpDomoticzClient(connection.getSessionStore(), serverName, settings));
    }

    /**
     * Takes no server name because FirebaseClient passes its own fixed name, and constructing it
     * registers that domain in the shared registry.
     */
    public FirebaseClient getFirebaseClient()
    {
        return getOrCreate(FirebaseClient.class, () -> new FirebaseClient(connection.getSessionStore(), settings));
    }

    public HassClient getHassClient(String serverName)
    {
        return getOrCreateKeyed(serverName, HassClient.class,
                () -> new HassClient(connection.getSessionStore(), serverName, settings));
    }

    public LicenseClient getLicenseClient()
    {
        return getOrCreate(LicenseClient.class, () -> new LicenseClient(connection.getKeyedQuery()));
    }

    public OpenHabClient getOpenHabClient(String serverName)
    {
        return getOrCreateKeyed(serverName, OpenHabClient.class,
                () -> new OpenHabClient(connection.getSessionStore(), serverName, settings));
    }

    public SettingsClient getSettingsClient()
    {
        return getOrCreate(SettingsClient.class, () -> new SettingsClient(connection.getItemAccessor()));
    }

    public BuildInfoClient getBuildInfoClient()
    {
        return getOrCreate(BuildInfoClient.class, () -> new BuildInfoClient(connection.getValueReader()));
    }

    /**
     * Returns a StatusClient built through the two-argument ApiClient constructor, so its buildUrl
     * and defaultHeaders use the "default" server name.
     */
    public StatusClient getSearchClient()
    {
        return getOrCreate(StatusClient.class, () -> new StatusClient(connection.getSessionStore(), settings));
    }

    public ServerClient getConfigClient()
    {
        return getOrCreate(ServerClient.class, () -> new ServerClient(connection.getMarker()));
    }

    /**
     * Keyed by server name like getItemClient, so each call passes that name to the DomoticzClient
     * constructor for its registry lookups.
     */
    public DomoticzClient getRulesClient(String serverName)
    {
        return getOrCreateKeyed(serverName, DomoticzClient.class,
                () -> new DomoticzClient(connection.getSessionStore(), serverName, settings));
    }

    public PubNubClient getDeviceClient(String serverName)
    {
        return getOrCreateKeyed(serverName, PubNubClient.class,
                () -> new PubNubClient(connection.getSessionStore(), serverName, settings));
    }
}
