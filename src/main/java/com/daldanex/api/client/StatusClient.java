/*
 * Loads image bytes for a URI, rewriting api: URIs onto the registered server address and choosing
 * credentials from that URI.
 */
package com.daldanex.api.client;

import io.reactivex.Single;

import com.daldanex.model.Image;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.value.BytesValue;

public final class StatusClient extends ApiClient
{
    StatusClient(SessionStore api, DomainRegistry credentials)
    {
        super(api, credentials);
    }

    // Getter API

    public Single<Image> loadImage(Uri2 uri)
    {
        // The original uri, not the resolved one, selects the credentials, so an api: host's
        // registry entry supplies them; a result other than bytes fails the cast.
        return toSingle(api.open(resolveUri(uri), headersFor(uri)))
                .cast(BytesValue.class)
                .map(BytesValue::getBytes)
                .map(Image::of);
    }
}
