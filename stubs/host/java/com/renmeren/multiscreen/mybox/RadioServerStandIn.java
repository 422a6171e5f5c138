/*
 * Stand-in for the radio server (stubs/, see README): serves POST rest/rose/IF_ROSERADIO_001
 * (channels of the countries in countryID), _002 (countries) and _003 (channels whose name holds
 * searchText) from radio-server.json, on a loopback port. shared() starts one for the whole JVM
 * and points the app at it through the system property oldradio.api.url.
 */
package com.renmeren.multiscreen.mybox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class RadioServerStandIn {
    private static final String PATH = "/v2/rest/rose/IF_ROSERADIO_00";
    private static RadioServerStandIn sShared;

    private final Gson mGson = new Gson();
    private final JsonObject mData;
    private HttpServer mServer;
    private int mPort = 0;

    public static synchronized RadioServerStandIn shared() throws IOException {
        if (sShared == null) {
            sShared = new RadioServerStandIn();
            sShared.start();
            System.setProperty("oldradio.api.url", sShared.baseUrl());
        }
        return sShared;
    }

    public RadioServerStandIn() throws IOException {
        try (Reader reader = new InputStreamReader(
                RadioServerStandIn.class.getResourceAsStream("/radio-server.json"), StandardCharsets.UTF_8)) {
            mData = mGson.fromJson(reader, JsonObject.class);
        }
    }

    /** Listens again on the same port after stop(). */
    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
        mServer.createContext(PATH + "1", exchange -> answer(exchange, channels(body(exchange))));
        mServer.createContext(PATH + "2", exchange -> answer(exchange, mData.get("countries")));
        mServer.createContext(PATH + "3", exchange -> answer(exchange, search(body(exchange))));
        mServer.start();
        mPort = mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mPort + "/v2/";
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = mGson.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private JsonObject channels(JsonObject request) {
        JsonArray sets = new JsonArray();
        JsonArray ids = request.has("countryID") ? request.getAsJsonArray("countryID") : new JsonArray();
        for (JsonElement id : ids) {
            JsonArray chInfo = new JsonArray();
            for (JsonElement channel : mData.getAsJsonArray("channels")) {
                if (channel.getAsJsonObject().get("country").getAsString().equals(id.getAsString())) {
                    chInfo.add(channel);
                }
            }
            JsonObject set = new JsonObject();
            set.add("country", id);
            set.add("ch_info", chInfo);
            sets.add(set);
        }
        JsonObject item = new JsonObject();
        item.addProperty("ch_version", "1");
        item.add("country_ch_set", sets);
        return item;
    }

    private JsonArray search(JsonObject request) {
        String text = request.has("searchText") ? request.get("searchText").getAsString().toLowerCase(Locale.ROOT) : "";
        JsonArray found = new JsonArray();
        for (JsonElement channel : mData.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("radio_nm").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(channel);
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject response = new JsonObject();
        response.add("data", data);
        byte[] bytes = mGson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
