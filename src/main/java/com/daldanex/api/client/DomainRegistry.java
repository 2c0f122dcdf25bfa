package com.daldanex.api.client;

import com.daldanex.model.ApiInfo;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of API domains and the API info registered for each of them.
 */
public final class DomainRegistry {

    /**
     * Keyed by the exact url string registered; nothing is normalized, so lookups must pass the
     * same form.
     */
    private final Map<String, ApiInfo> domains = new HashMap<>();

    /**
     * Registers a domain and the vendor API info that corresponds to the domain. Any prior registration
     * for this URL will be replaced.
     */
    public void registerDomain(final String url, final ApiInfo apiInfo) {
        domains.put(url, apiInfo);
        Log.debugWithData("API domain has been registered",
                new LogData[]{LogData.of("domain", url),
                        LogData.of("api", apiInfo)});
    }

    /**
     * Gets the matching vendor API info for the specified domain/authority, failing if none is registered.
     */
    public ApiInfo resolveDomain(final String domain) {
        // A domain that was registered with a null value also fails here, just like an
        // unregistered one.
        final ApiInfo apiInfo = domains.get(domain);
        if (apiInfo == null) {
            // The error includes a read-only view of every registered domain for diagnosis.
            throw new ChainedException("Unable to resolve API domain",
                    new LogData[]{LogData.of("unresolved-domain", domain),
                            LogData.of("registered-domains", Collections.unmodifiableMap(domains))});
        }
        return apiInfo;
    }
}
