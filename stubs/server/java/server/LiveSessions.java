// Part of the backend replacement (stubs/server, a stand-in for the app's real server): live
// sessions by id from data/live_sessions.json, each with its status worked out from its start and
// length (a stored "status" such as "expired" stands), and the signed-in user's registration, which
// registers them for a free session that has not ended (a paid one only reports it).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class LiveSessions {
    private static final long MINUTE = 60_000L;

    private LiveSessions() {
    }

    static void register(Backend b) {
        // The seeded start times are minutes from the moment the backend starts.
        long startedAt = System.currentTimeMillis();
        JsonObject sessions = b.data.getAsJsonObject("live_sessions").getAsJsonObject("sessions");
        b.route("GET", "live-sessions/{sessionId}", r -> session(sessions, r, startedAt, null));
        b.route("GET", "live-sessions/{sessionId}/registration", r -> {
            JsonElement userId = r.token == null ? null : b.data.getAsJsonObject("users").getAsJsonObject("tokens").get(r.token);
            JsonObject session = session(sessions, r, startedAt, userId == null ? null : userId.getAsString());
            String status = session.get("status").getAsString();
            if (userId != null && !session.get("isRegistered").getAsBoolean() && session.get("price").getAsString().isEmpty()
                    && (status.equals("scheduled") || status.equals("live"))) {
                JsonObject stored = sessions.getAsJsonObject(r.params.get("sessionId"));
                if (!stored.has("registrations")) {
                    stored.add("registrations", new JsonArray());
                }
                stored.getAsJsonArray("registrations").add(userId);
                session.addProperty("isRegistered", true);
            }
            return session;
        });
    }

    private static JsonObject session(JsonObject sessions, Backend.Request r, long startedAt, String userId) {
        String id = r.params.get("sessionId");
        if (!sessions.has(id)) {
            throw new Backend.Fail(404, "No such live session: " + id);
        }
        JsonObject stored = sessions.getAsJsonObject(id);
        long start = startedAt + stored.get("startsInMinutes").getAsLong() * MINUTE;
        long end = start + stored.get("durationMinutes").getAsLong() * MINUTE;
        long now = System.currentTimeMillis();
        JsonObject session = stored.deepCopy();
        session.remove("startsInMinutes");
        session.remove("durationMinutes");
        session.remove("registrations");
        session.addProperty("sessionId", id);
        session.addProperty("startTime", start);
        if (!stored.has("status")) {
            session.addProperty("status", now < start ? "scheduled" : now < end ? "live" : "ended");
        }
        boolean registered = userId != null && stored.has("registrations")
                && stored.getAsJsonArray("registrations").contains(new JsonPrimitive(userId));
        session.addProperty("isRegistered", registered);
        return session;
    }
}
