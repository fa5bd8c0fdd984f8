// Part of the backend replacement (stubs/server, a stand-in for the app's real server): the
// checkout's paths, from data/checkout.json. It serves a package's contents, the promo codes that
// apply to a cart and redeems one (it checks the code and computes the discount), the credits a
// user may spend on a cart, the checkout's profile update, pre-transactions (each order is recorded
// as not paid: no payment is ever taken here) and the upload of a checkout field's file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Checkout {
    private final JsonObject data;
    private final JsonObject users;

    private Checkout(Backend b) {
        data = b.data.getAsJsonObject("checkout");
        users = b.data.getAsJsonObject("users");
    }

    static void register(Backend b) {
        Checkout c = new Checkout(b);
        for (String part : new String[] {"books", "assessments", "courses"}) {
            b.route("GET", "packages/{id}/" + part, r -> c.packagePart(r, part));
        }
        b.route("GET", "promocodes/applicable/get", c::applicablePromoCodes);
        b.route("POST", "promocodes/{code}/redeem", c::redeem);
        b.route("GET", "transactions/credits/applicable/get", c::applicableCredits);
        b.route("POST", "users/{userId}/profile", c::updateProfile);
        b.route("POST", "pretransactions", c::preTransaction);
        b.route("POST", "users/{field}/uploadField", c::upload);
    }

    private Object packagePart(Backend.Request r, String part) {
        JsonObject pkg = data.getAsJsonObject("packages").getAsJsonObject(r.params.get("id"));
        if (pkg == null) {
            throw new Backend.Fail(404, "No such package");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", pkg.has(part) ? pkg.get(part) : new JsonArray());
        return answer;
    }

    private Object applicablePromoCodes(Backend.Request r) {
        double amount = Double.parseDouble(r.required("amount"));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promoCodes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("listed").getAsBoolean() && amount >= code.get("minAmount").getAsDouble()) {
                JsonObject item = new JsonObject();
                for (String key : List.of("_id", "code", "description")) {
                    item.add(key, code.get(key));
                }
                list.add(item);
            }
        }
        return list;
    }

    /** Checks the code against the cart's amount and gives the discount and the total after it. */
    private Object redeem(Backend.Request r) {
        double amount = Double.parseDouble(r.required("amount"));
        JsonObject answer = new JsonObject();
        JsonObject code = null;
        for (JsonElement element : data.getAsJsonArray("promoCodes")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(r.params.get("code"))) {
                code = element.getAsJsonObject();
            }
        }
        if (code == null || amount < code.get("minAmount").getAsDouble()) {
            answer.addProperty("valid", false);
            answer.addProperty("error", code == null ? "This promo code is not valid"
                    : "This code needs an order of at least " + code.get("minAmount").getAsDouble());
            return answer;
        }
        double discount = code.has("percent") ? amount * code.get("percent").getAsDouble() / 100
                : Math.min(amount, code.get("amount").getAsDouble());
        answer.addProperty("valid", true);
        answer.add("_id", code.get("_id"));
        answer.addProperty("discount", discount);
        answer.addProperty("total", amount - discount);
        return answer;
    }

    /**
     * The user's credits that the amount can take (each is worth monetaryValue), and each item's
     * share of them by its price.
     */
    private Object applicableCredits(Backend.Request r) {
        String userId = signedIn(r);
        double amount = Double.parseDouble(r.required("amount"));
        double monetaryValue = data.get("monetaryValue").getAsDouble();
        long balance = data.getAsJsonObject("credits").has(userId) ? data.getAsJsonObject("credits").get(userId).getAsLong() : 0;
        long credits = Math.max(0, Math.min(balance, (long) Math.floor(amount / monetaryValue)));
        JsonArray items = JsonParser.parseString(r.required("items")).getAsJsonArray();
        double prices = 0;
        for (JsonElement item : items) {
            prices += price(item.getAsJsonObject());
        }
        JsonArray after = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject share = new JsonObject();
            double price = price(item);
            share.addProperty("price", price);
            share.addProperty("creditsValue", prices > 0 ? credits * monetaryValue * price / prices : 0);
            if (item.has("pgChargesLearnerPercent")) {
                share.add("pgChargesLearnerPercent", item.get("pgChargesLearnerPercent"));
            }
            after.add(share);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("creditsApplicable", credits);
        answer.addProperty("creditsValue", credits * monetaryValue);
        answer.addProperty("monetaryValue", String.valueOf(data.get("monetaryValue")));
        answer.add("afterCreditCartItems", after);
        return answer;
    }

    private static double price(JsonObject item) {
        return item.has("price") ? item.get("price").getAsDouble() : 0;
    }

    /** Keeps the checkout's fields (userData, as JSON) on the user; the id and sign-in stay. */
    private Object updateProfile(Backend.Request r) {
        JsonObject user = user(signedIn(r));
        if (!r.params.get("userId").equals(user.get("userId").getAsString())) {
            throw new Backend.Fail(403, "Not your profile");
        }
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(r.required("userData")).getAsJsonObject().entrySet()) {
            if (!List.of("userId", "email", "password", "loginType").contains(field.getKey())) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return Backend.GSON.toJsonTree(Map.of("message", "Profile saved"));
    }

    /** Records the order as initiated and not paid; an order id is taken once. */
    private Object preTransaction(Backend.Request r) {
        String userId = signedIn(r);
        JsonObject order = JsonParser.parseString(r.required("transaction")).getAsJsonObject();
        String orderId = order.get("ORDERID").getAsString();
        for (JsonElement known : data.getAsJsonArray("pretransactions")) {
            if (known.getAsJsonObject().get("ORDERID").getAsString().equals(orderId)) {
                throw new Backend.Fail(409, "This order exists already");
            }
        }
        order.addProperty("userId", userId);
        order.addProperty("paid", false);
        order.addProperty("type", r.string("type"));
        order.addProperty("plan", r.string("plan"));
        data.getAsJsonArray("pretransactions").add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("response", true);
        answer.addProperty("message", "Order " + orderId + " initiated");
        return answer;
    }

    private Object upload(Backend.Request r) {
        signedIn(r);
        if (r.raw.length == 0) {
            throw new Backend.Fail(400, "No file");
        }
        String fileName = r.params.get("field") + "-" + UUID.randomUUID().toString().substring(0, 8) + "-" + r.required("fileName");
        JsonObject record = new JsonObject();
        record.addProperty("field", r.params.get("field"));
        record.addProperty("bytes", r.raw.length);
        data.getAsJsonObject("uploads").add(fileName, record);
        JsonObject answer = new JsonObject();
        answer.addProperty("fileName", fileName);
        return answer;
    }

    private String signedIn(Backend.Request r) {
        JsonElement userId = r.token == null ? null : users.getAsJsonObject("tokens").get(r.token);
        if (userId == null) {
            throw new Backend.Fail(401, "Sign in first");
        }
        return userId.getAsString();
    }

    private JsonObject user(String userId) {
        for (JsonElement user : users.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        throw new Backend.Fail(404, "No such user");
    }
}
