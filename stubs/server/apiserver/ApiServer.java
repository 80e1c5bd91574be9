/*
 * Stand-in for the app's REST server (RestClient.BASE_URL), which can't be reached from here. It
 * serves the calls of api/Api.java under /v1, computed from the data file stubs/server/data.json.
 */
package apiserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every stream has a reading every 900 s (on the quarter hours) up to now, valued by the hour of the
 * day in this machine's time zone (hourly); a stream with since_days has readings only from
 * midnight that many days back, today counted. Stream data groups the readings in
 * [time_from, time_to) into buckets of the aggregate ("15m", "1h", "1d") counted from time_from,
 * sums each bucket (averages it for temperature), leaves out empty buckets and gives at most limit
 * rows [bucket start, value]. Tokens live in memory, as do the notifications' read flags.
 */
public class ApiServer {

    public static final String URL_PROPERTY = "ixviren.api.url";
    private static final String DATA_FILE = "stubs/server/data.json";
    private static final int READING_STEP = 900;
    private static final int DEFAULT_VALID_MINUTES = 60;

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static ApiServer running;

    private final Data data;
    private final Map<String, Token> tokens = new HashMap<>();
    private HttpServer server;

    static class Data {
        List<User> users;
        List<Feed> feeds;
        List<Stream> streams;
        List<Notification> notifications;
    }

    static class User {
        String id, username, password, email;
        List<String> feeds;
    }

    static class Feed {
        String id;
        Map<String, String> currentConfig;
        List<String> streams;
        List<List<String>> relatedStreams;
    }

    static class Stream {
        String id;
        List<Map<String, String>> configs;
        Map<String, String> currentConfig;
        double[] hourly;
        Integer sinceDays;
    }

    static class Notification {
        String user, title, content, createdAt;
        boolean read;
    }

    static class Token {
        String userId;
        long validUntil;
    }

    /**
     * An answer other than 200: its status and error text.
     */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public ApiServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
    }

    /**
     * Serves on 127.0.0.1:port (0 takes a free port) and gives the base URL, /v1 included.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
    }

    /**
     * Starts one stand-in for this JVM and points the app at it, unless ixviren.api.url already
     * points somewhere.
     */
    public static synchronized void startForApp() throws IOException {
        if (running == null && System.getProperty(URL_PROPERTY) == null) {
            running = new ApiServer(DATA_FILE);
            System.setProperty(URL_PROPERTY, running.start(0));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("API stand-in at " + new ApiServer(args.length > 1 ? args[1] : DATA_FILE).start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (Failure failure) {
            status = failure.status;
            answer = error(failure.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error(String.valueOf(e));
        }
        byte[] body = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 204 : status, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/v1/".length()).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String route = method + " " + path[0] + (path.length > 2 ? "/" + path[2] : "") + (path.length > 4 ? "/" + path[4] : "");

        if (route.equals("POST authorizations")) {
            return authorize(exchange);
        }
        User user = user(bearer(exchange));
        switch (route) {
            case "GET users":
                own(user, path[1]);
                return map("id", user.id, "username", user.username, "email", user.email);
            case "GET users/feeds":
                own(user, path[1]);
                List<Object> feeds = new ArrayList<>();
                for (String feedId : user.feeds) {
                    feeds.add(map("id", feedId, "current_config", feed(user, feedId).currentConfig));
                }
                return feeds;
            case "GET users/notifications":
                own(user, path[1]);
                return notifications(user, Instant.parse(query.get("from")));
            case "GET users/notification_count":
                own(user, path[1]);
                int unread = 0;
                for (Notification n : data.notifications) {
                    unread += n.user.equals(user.id) && !n.read ? 1 : 0;
                }
                return map("unread", unread);
            case "PATCH users/notifications":
                own(user, path[1]);
                boolean read = body(exchange).get("read").getAsBoolean();
                for (Notification n : data.notifications) {
                    n.read = n.user.equals(user.id) ? read : n.read;
                }
                return null;
            case "GET feeds/related_streams":
                return feed(user, path[1]).relatedStreams;
            case "GET feeds/streams":
                List<Object> streams = new ArrayList<>();
                for (String streamId : feed(user, path[1]).streams) {
                    Stream s = stream(streamId);
                    streams.add(map("id", s.id, "configs", s.configs, "current_config", s.currentConfig));
                }
                return streams;
            case "GET feeds/streams/data":
                if (!feed(user, path[1]).streams.contains(path[3])) {
                    throw new Failure(404, "no stream " + path[3] + " in feed " + path[1]);
                }
                return rows(stream(path[3]), Long.parseLong(query.get("time_from")), Long.parseLong(query.get("time_to")),
                        query.get("aggregate"), query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE);
            default:
                throw new Failure(404, "no call " + route);
        }
    }

    private Object authorize(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            for (User user : data.users) {
                if (credentials.length == 2 && user.username.equals(credentials[0]) && user.password.equals(credentials[1])) {
                    JsonObject body = body(exchange);
                    int minutes = body.has("valid_minutes") ? body.get("valid_minutes").getAsInt() : DEFAULT_VALID_MINUTES;
                    Token token = new Token();
                    token.userId = user.id;
                    token.validUntil = System.currentTimeMillis() + minutes * 60000L;
                    String key = UUID.randomUUID().toString();
                    tokens.put(key, token);
                    return map("token", key, "user_id", user.id, "valid_minutes", minutes);
                }
            }
        }
        throw new Failure(401, "wrong user name or password");
    }

    private Token bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Token token = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (token == null || token.validUntil < System.currentTimeMillis()) {
            throw new Failure(401, "unknown or expired token");
        }
        return token;
    }

    private User user(Token token) {
        for (User user : data.users) {
            if (user.id.equals(token.userId)) {
                return user;
            }
        }
        throw new Failure(401, "no user " + token.userId);
    }

    private static void own(User user, String userId) {
        if (!user.id.equals(userId)) {
            throw new Failure(403, "the token is not user " + userId + "'s");
        }
    }

    private Feed feed(User user, String feedId) {
        for (Feed feed : data.feeds) {
            if (feed.id.equals(feedId) && user.feeds.contains(feedId)) {
                return feed;
            }
        }
        throw new Failure(404, "no feed " + feedId);
    }

    private Stream stream(String streamId) {
        for (Stream stream : data.streams) {
            if (stream.id.equals(streamId)) {
                return stream;
            }
        }
        throw new Failure(404, "no stream " + streamId);
    }

    private List<Object> notifications(User user, Instant from) {
        List<Object> list = new ArrayList<>();
        for (Notification n : data.notifications) {
            if (n.user.equals(user.id) && !Instant.parse(n.createdAt).isBefore(from)) {
                list.add(map("title", n.title, "content", n.content, "created_at", n.createdAt, "read", n.read));
            }
        }
        return list;
    }

    static List<List<Object>> rows(Stream stream, long from, long to, String aggregate, int limit) {
        long step = aggregate == null ? READING_STEP : seconds(aggregate);
        long now = System.currentTimeMillis() / 1000;
        long first = stream.sinceDays == null ? Long.MIN_VALUE
                : LocalDate.now().minusDays(stream.sinceDays - 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        boolean isAverage = "temperature".equals(stream.currentConfig.get("medium"));
        List<List<Object>> rows = new ArrayList<>();
        for (long bucket = from; bucket < to && rows.size() < limit; bucket += step) {
            long end = Math.min(bucket + step, to);
            double sum = 0;
            int count = 0;
            long start = Math.max(bucket, first);
            for (long t = Math.floorDiv(start + READING_STEP - 1, READING_STEP) * READING_STEP; t < end && t <= now; t += READING_STEP) {
                sum += stream.hourly[Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).getHour()];
                count++;
            }
            if (count > 0) {
                List<Object> row = new ArrayList<>();
                row.add(bucket);
                row.add(Math.round((isAverage ? sum / count : sum) * 10000) / 10000.0);
                rows.add(row);
            }
        }
        return rows;
    }

    private static long seconds(String aggregate) {
        long amount = Long.parseLong(aggregate.substring(0, aggregate.length() - 1));
        switch (aggregate.charAt(aggregate.length() - 1)) {
            case 'm':
                return amount * 60;
            case 'h':
                return amount * 3600;
            case 'd':
                return amount * 86400;
            default:
                throw new Failure(400, "unknown aggregate " + aggregate);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = GSON.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static Map<String, Object> error(String message) {
        return map("error", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
