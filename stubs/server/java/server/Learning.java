// Part of the backend replacement (stubs/server, a stand-in for the app's real server): a reader's
// bookmarks, the reports of the assessments they took and the reading sessions recorded offline,
// from data/learning.json. Each path is for the signed-in user that the Authorization token names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Learning {
    /** The whole answer, as plain text, to a token the server does not know (the app reads that text). */
    static final String TOKEN_MISMATCH = "Auth token do not match";

    private final Backend b;
    private final JsonObject data;

    private Learning(Backend b) {
        this.b = b;
        data = b.data.getAsJsonObject("learning");
    }

    static void register(Backend b) {
        Learning l = new Learning(b);
        b.route("GET", "activities/bookmarks/{bookId}", l::bookmarks);
        b.route("GET", "assessments/{assessmentId}/report", l::report);
        b.route("POST", "users/readSession/offline/sync", l::syncReadSession);
    }

    /** The signed-in user's id, or null when the token names nobody. */
    private String userId(Backend.Request r) {
        JsonElement id = r.token == null ? null : b.data.getAsJsonObject("users").getAsJsonObject("tokens").get(r.token);
        return id == null ? null : id.getAsString();
    }

    /** The user's bookmarks in a book, newest first, paged by skip and limit. */
    private Object bookmarks(Backend.Request r) {
        String userId = userId(r);
        if (userId == null) {
            return new Text(TOKEN_MISMATCH);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("bookmarks")) {
            JsonObject bookmark = e.getAsJsonObject();
            if (userId.equals(bookmark.get("userId").getAsString())
                    && r.params.get("bookId").equals(bookmark.get("bookId").getAsString())) {
                mine.add(bookmark);
            }
        }
        mine.sort((x, y) -> date(y).compareTo(date(x)));
        int skip = Integer.parseInt(r.query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "100"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < mine.size() && i < skip + limit; i++) {
            page.add(mine.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        return answer;
    }

    private static String date(JsonObject bookmark) {
        return bookmark.getAsJsonObject("createdDate").get("$date").getAsString();
    }

    /**
     * The user's report of an assessment: their attempts newest first, the goals of each, and their
     * rank and percentile among everyone's best marks, under "liveReport" or "practiceReport".
     */
    private Object report(Backend.Request r) {
        String userId = userId(r);
        if (userId == null) {
            throw new Backend.Fail(401, TOKEN_MISMATCH);
        }
        JsonObject assessment = data.getAsJsonObject("assessments").getAsJsonObject(r.params.get("assessmentId"));
        if (assessment == null) {
            throw new Backend.Fail(404, "No such assessment");
        }
        List<JsonObject> mine = new ArrayList<>();
        Map<String, Double> best = new HashMap<>();
        for (JsonElement e : assessment.getAsJsonArray("attempts")) {
            JsonObject attempt = e.getAsJsonObject();
            String student = attempt.get("userId").getAsString();
            best.merge(student, attempt.get("marksObtained").getAsDouble(), Math::max);
            if (student.equals(userId)) {
                mine.add(attempt);
            }
        }
        if (mine.isEmpty()) {
            throw new Backend.Fail(404, "No attempt of this assessment yet");
        }
        mine.sort((x, y) -> Long.compare(y.get("createdDate").getAsLong(), x.get("createdDate").getAsLong()));
        JsonArray levels = new JsonArray(), questionLevels = new JsonArray(), goals = new JsonArray();
        for (JsonObject attempt : mine) {
            JsonObject level = attempt.deepCopy();
            level.remove("goals");
            level.remove("userId");
            JsonObject created = new JsonObject();
            created.addProperty("time", attempt.get("createdDate").getAsLong());
            level.add("createdDate", created);
            levels.add(level);
            JsonObject questionLevel = new JsonObject();
            questionLevel.addProperty("_id", attempt.get("_id").getAsString());
            questionLevels.add(questionLevel);
            for (JsonElement g : attempt.getAsJsonArray("goals")) {
                JsonObject goal = g.getAsJsonObject().deepCopy();
                goal.addProperty("questionLevelId", attempt.get("_id").getAsString());
                goals.add(goal);
            }
        }
        double myBest = best.get(userId);
        int above = 0, below = 0;
        for (double marks : best.values()) {
            above += marks > myBest ? 1 : 0;
            below += marks < myBest ? 1 : 0;
        }
        JsonObject report = new JsonObject();
        report.add("userAssessmentLevelReport", levels);
        report.add("userQuestionLevelReport", questionLevels);
        report.add("userGoalLevelReport", goals);
        report.addProperty("rank", String.valueOf(above + 1));
        report.addProperty("percentile", String.format(Locale.US, "%.2f", 100.0 * below / best.size()));
        report.addProperty("totalStudents", best.size());
        boolean live = assessment.get("live").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("reportTitle", (live ? "Live" : "Practice") + " report: " + assessment.get("title").getAsString());
        answer.addProperty("instantReport", assessment.get("instant").getAsBoolean());
        answer.add("postSubmitMessage", assessment.get("postSubmitMessage"));
        answer.add(live ? "liveReport" : "practiceReport", report);
        return answer;
    }

    /** Keeps a reading session that the app recorded offline, for the signed-in user. */
    private Object syncReadSession(Backend.Request r) {
        String userId = userId(r);
        if (userId == null) {
            throw new Backend.Fail(401, TOKEN_MISMATCH);
        }
        JsonObject session = new JsonObject();
        session.addProperty("userId", userId);
        session.addProperty("data", r.required("data"));
        session.addProperty("syncedAt", System.currentTimeMillis());
        data.getAsJsonArray("readSessions").add(session);
        return session;
    }

    /** A plain-text answer: Gson writes its text as it is, without quotes. */
    @JsonAdapter(Text.Writer.class)
    static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }

        static final class Writer extends TypeAdapter<Text> {
            @Override
            public void write(JsonWriter out, Text value) throws java.io.IOException {
                out.jsonValue(value.text);
            }

            @Override
            public Text read(JsonReader in) {
                throw new UnsupportedOperationException("Text is only sent");
            }
        }
    }
}
