/*
 * Prefixes a camera id with the proxy path, so "front" becomes "/api/camera_proxy/front", with the
 * id appended as given.
 */
package com.daldanex.a.d.converter;

final class CameraIdToProxyUrl extends AbstractConverter<String, String> {
    CameraIdToProxyUrl() {
        super(String.class, String.class);
    }

    @Override
    public String convert(String source) {
        return "/api/camera_proxy/" + source;
    }
}
