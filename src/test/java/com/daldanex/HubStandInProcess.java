package com.daldanex;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;

/** The hub stand-in, `java stubs/HubStandIn.java <port>`, as a child process on 127.0.0.1 for one test. */
public final class HubStandInProcess extends ExternalResource {

    private int port;
    private int legacyPort;
    private Process process;

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    @Override
    protected void before() throws Exception {
        try (ServerSocket first = new ServerSocket(0); ServerSocket second = new ServerSocket(0)) {
            port = first.getLocalPort();
            legacyPort = second.getLocalPort();
        }
        start();
    }

    @Override
    protected void after() {
        process.destroyForcibly();
    }

    /** Ends the process, so every open stream drops. */
    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** Starts the stand-in on its port with these options and returns once it listens. */
    public void start(String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "stubs/HubStandIn.java", String.valueOf(port), "--openhab1-port", String.valueOf(legacyPort),
                "--drift-seconds", "0"));
        command.addAll(Arrays.asList(options));
        process = new ProcessBuilder(command).inheritIO().start();
        for (int i = 0; i < 300 && process.isAlive(); i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("HubStandIn did not start");
    }

    /** A change at the hub made by another of its clients: a POST with a JSON body, as Bearer test-token. */
    public void post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer test-token");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
    }

    /** What the hub answers to a GET, as Bearer test-token. */
    public String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer test-token");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The entity's state object at the hub, read through its API. */
    public JsonObject state(String entity) {
        try {
            for (JsonValue state : Json.parse(get("/api/states")).asArray()) {
                if (state.asObject().getString("entity_id", "").equals(entity)) {
                    return state.asObject();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new AssertionError("no " + entity + " at the hub");
    }
}
