/*
 * Shared base for clients that talk to a server through a SessionStore. It turns raw store results
 * into records, record lists or strings, and builds request URLs against a named server's base
 * address. It also assembles request headers that carry credentials. The server name fixed at
 * construction selects the DomainRegistry entry used by buildUrl and defaultHeaders, while
 * resolveUri and headersFor take the entry from an api: URI's host instead. Every header set gets
 * an Accept header, then a Bearer token if one is set, otherwise Basic credentials when both
 * username and password exist.
 */
package com.daldanex.api.client;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.model.ApiAuth;
import com.daldanex.model.ApiInfo;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.value.RecordList;
import com.daldanex.store.value.RecordValue;
import com.daldanex.store.value.StringValue;
import com.daldanex.store.value.Value2;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.List;

abstract class ApiClient extends BaseClient<SessionStore>
{
    /**
     * Registry key used by buildUrl and defaultHeaders; it is "default" when the two-argument
     * constructor is used.
     */
    private final String serverName;
    private final DomainRegistry credentials;

    ApiClient(SessionStore store, DomainRegistry credentials)
    {
        this(store, "default", credentials);
    }

    ApiClient(SessionStore store, String serverName, DomainRegistry credentials)
    {
        super(store);
        this.serverName = serverName;
        this.credentials = credentials;
    }

    /**
     * Each converter casts the store's value to StringValue, so a result of any other Value2 type
     * fails the stream with a ClassCastException; this one parses the text as a single record.
     */
    final Single<RecordValue> toItemObservable(Single<Value2> result)
    {
        return result.cast(StringValue.class)
                .map(text -> RecordValue.ofKey(text.getText()));
    }

    final Observable<RecordValue> toItemStream(Observable<Value2> result)
    {
        return result.cast(StringValue.class)
                .map(text -> RecordValue.ofKey(text.getText()));
    }

    /**
     * Parses the whole text as a list of records through RecordList.parse.
     */
    final Single<List<RecordValue>> toItemListObservable(Single<Value2> result)
    {
        return result.cast(StringValue.class)
                .map(text -> RecordList.parse(text.getText()));
    }

    final Single<String> toStringSingle(Single<Value2> result)
    {
        return result.cast(StringValue.class)
                .map(StringValue::getText);
    }

    final Observable<String> toStringStream(Observable<Value2> result)
    {
        return result.cast(StringValue.class)
                .map(StringValue::getText);
    }

    Uri2 resolveUri(Uri2 remoteUri)
    {
        try {
            URI uri = new URI(remoteUri.getValue());
            String scheme = uri.getScheme();
            if ("api".equals(scheme)) {
                // For API scheme, attempt to resolve server name
                String serverName = uri.getHost();

                // Extract path relative to base domain
                URI path = new URI(scheme, uri.getAuthority(), null, null, null);
                URI relative = path.relativize(uri);

                // Concatenate with absolute base domain address
                URI base = new URI(baseUrl(serverName).getValue());
                remoteUri = Uri2.of(base.resolve(relative)
                        .toString());
            }

            return remoteUri;
        }
        catch (URISyntaxException e) {
            // Malformed URIs surface to callers as an unchecked RuntimeException wrapping the
            // URISyntaxException.
            throw new RuntimeException(e);
        }
    }

    /**
     * The path is treated as a MessageFormat pattern only when params are given, so a bare path
     * keeps literal braces and quotes. For example, ("/api/services/{0}", "light") appends
     * /api/services/light straight after the base URL, with no separator added.
     */
    Uri2 buildUrl(String path, Object... params)
    {
        if (params.length > 0) {
            path = MessageFormat.format(path, params);
        }

        return Uri2.of(baseUrl(serverName).getValue() + path);
    }

    HttpHeaders defaultHeaders()
    {
        return credentialsHeaders(getCredentials(serverName));
    }

    HttpHeaders headersFor(Uri2 remoteUri)
    {
        return credentialsHeaders(credentialsFor(remoteUri));
    }

    HttpHeaders authHeaders(ApiAuth config)
    {
        return applyAuth(HttpHeaders.empty(), config);
    }

    private ApiInfo getCredentials(String serviceName)
    {
        return credentials.resolveDomain(serviceName);
    }

    /**
     * Only api: URIs look up registered credentials by host; any other URI gets an ApiInfo built
     * from the URI itself.
     */
    private ApiInfo credentialsFor(Uri2 remoteUri)
    {
        try {
            URI uri = new URI(remoteUri.getValue());
            String scheme = uri.getScheme();
            if ("api".equals(scheme)) {
                // For API scheme, attempt to resolve server name
                String serverName = uri.getHost();
                return getCredentials(serverName);
            }

            return ApiInfo.of(remoteUri);
        }
        catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private Uri2 baseUrl(String serverName)
    {
        Uri2 server = getCredentials(serverName).getUri();

        String uri = server.getValue();
        if (!uri.contains("://")) {
            uri = "http://" + uri;

            return Uri2.of(uri);
        }

        return server;
    }

    private HttpHeaders credentialsHeaders(ApiInfo remoteConfig)
    {
        return applyAuth(remoteConfig.getLayout(), remoteConfig.getOptions());
    }

    /**
     * Accept is put after the base headers are copied in. A non-null access token takes
     * precedence. Basic auth needs both username and password, joined as user:pass and passed
     * through the store's getString before the Basic prefix is added. With neither, no
     * Authorization header is added.
     */
    private HttpHeaders applyAuth(HttpHeaders baseHeaders, ApiAuth config)
    {
        HttpHeaders.Builder headers = HttpHeaders.builder()
                .addHeadersFrom(baseHeaders)
                .put("Accept", "application/json, */*;q=0.1");

        if (config.getAccessToken() != null) {
            headers = headers.put("Authorization", "Bearer " + config.getAccessToken());
        }
        else {
            if (config.getUsername() != null && config.getPassword() != null) {
                String credentials = config.getUsername() + ":" + config.getPassword();
                String hash = api.getString(credentials);

                headers = headers.put("Authorization", "Basic " + hash);
            }
        }

        return headers.build();
    }
}
