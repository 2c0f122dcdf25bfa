/*
 * Loads a bundled JSON platform config from the classpath and turns it into a PlatformConfig. The
 * Single opens the resource named by platform and variant, parses it, requires the top level to be
 * an object and converts it into plain Java maps, lists and values. It then hands that map to the
 * item-set parser from analytics. Every step runs on subscription, so each subscriber reads the
 * resource again.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.daldanex.model.HubType;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformConfigFlavor;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GetPlatformConfig extends BaseSingleUseCase<PlatformConfig> {

    private final HubType platform;
    private final PlatformConfigFlavor variant;

    public GetPlatformConfig(HubType platform, PlatformConfigFlavor variant, UseCaseDependencies dependencies) {
        super("get-platform-config", dependencies);
        this.platform = platform;
        this.variant = variant;
    }

    @Override
    protected Single<PlatformConfig> createSingle() {
        return Single.fromCallable(this::openConfigStream)
                .map(this::parseConfig)
                .map(JsonValue::asObject)
                .map(this::toPlatformConfig);
    }

    private InputStream openConfigStream() {
        // getResourceAsStream returns null when no such resource exists. Single.fromCallable then
        // signals a NullPointerException instead of emitting.
        return getClass().getClassLoader().getResourceAsStream(buildConfigPath());
    }

    private JsonValue parseConfig(InputStream stream) throws IOException {
        // try-with-resources closes the reader, and the stream with it, even if parsing throws.
        // The reader decodes with the platform default charset.
        try (InputStreamReader reader = new InputStreamReader(stream)) {
            return Json.parse(reader);
        }
    }

    private String buildConfigPath() {
        // The platform part is HubType's string form. The base flavor yields
        // config/platform-<platform>.json, while any other flavor with value x yields
        // config/platform-<platform>-x.json.
        StringBuilder builder = new StringBuilder("config/platform-");
        builder.append(platform);
        if (!variant.equals(PlatformConfigFlavor.baseFlavor())) {
            builder.append("-").append(variant.getValue());
        }
        return builder.append(".json").toString();
    }

    private PlatformConfig toPlatformConfig(JsonObject jsonObject) {
        return analytics.getItemSetParser().read(toConfigMap(jsonObject));
    }

    private Map<String, Object> toConfigMap(JsonObject jsonObject) {
        // A fresh HashMap is built for each JSON object, so the key order from the file is not
        // kept.
        Map<String, Object> map = new HashMap<>();
        for (String name : jsonObject.names()) {
            map.put(name, toJavaValue(jsonObject.get(name)));
        }
        return map;
    }

    /**
     * Every number comes back as double, so 3 becomes 3.0. Nested objects and arrays recurse, and
     * any other kind yields null.
     */
    private Object toJavaValue(JsonValue jsonValue) {
        if (jsonValue.isString()) {
            return jsonValue.asString();
        } else if (jsonValue.isNumber()) {
            return jsonValue.asDouble();
        } else if (jsonValue.isBoolean()) {
            return jsonValue.asBoolean();
        } else if (jsonValue.isObject()) {
            return toConfigMap(jsonValue.asObject());
        } else if (jsonValue.isArray()) {
            // Arrays become raw ArrayLists whose elements convert by the same rules, so a JSON
            // null element becomes a null entry.
            List list = new ArrayList();
            for (JsonValue inner : jsonValue.asArray()) {
                list.add(toJavaValue(inner));
            }
            return list;
        }
        return null;
    }

}
