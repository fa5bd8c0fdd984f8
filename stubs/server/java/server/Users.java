// The backend replacement's users (a stand-in for the real server's accounts): sign-in by password
// or phone OTP, sign-up by email OTP or password, OTPs for verifying a phone or an email, password
// reset, the user's profile, and the IP lookup. OTPs and links that the real server mails or texts
// are printed instead; each issued OTP stays in data.users.otps until it is used.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Users {
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final JsonArray users;
    private final JsonObject otps;
    private final JsonObject tokens;
    private final JsonObject verifiedPhones;

    private Users(JsonObject data) {
        this.data = data;
        users = data.getAsJsonArray("users");
        otps = data.getAsJsonObject("otps");
        tokens = data.getAsJsonObject("tokens");
        verifiedPhones = data.getAsJsonObject("verifiedPhones");
    }

    static void register(Backend b) {
        Users u = new Users(b.data.getAsJsonObject("users"));
        b.route("POST", "users/login", u::login);
        b.route("POST", "users/login/phone", u::loginPhone);
        b.route("POST", "users/otp/phone", u::sendPhoneOtp);
        b.route("POST", "users/otp/phone/verify", u::verifyPhoneOtp);
        b.route("POST", "users/otp/email", u::sendEmailOtp);
        b.route("POST", "users/otp/email/verify", u::verifyEmailOtp);
        b.route("POST", "users/signup", u::signUp);
        b.route("POST", "users/signup/otp", u::sendSignUpOtp);
        b.route("POST", "users/signup/otp/verify", u::verifySignUpOtp);
        b.route("POST", "users/password/reset", u::resetPassword);
        b.route("GET", "users/{userId}", u::getUser);
        b.route("PUT", "users/{userId}", u::updateUser);
        b.route("GET", "ipinfo", r -> json("ip", r.remoteAddress));
    }

    private Object login(Backend.Request r) {
        JsonObject user = byLoginId(r.required("loginId"));
        String password = r.required("password");
        if (!user.has("password")) {
            JsonObject details = json("message", "This account signs in with "
                    + ("google".equals(str(user, "loginType")) ? "Google" : "a code sent by email"));
            details.addProperty("code", 100);
            details.addProperty("type", str(user, "loginType"));
            throw new Backend.Fail(403, "Use another way to sign in").with("details", details);
        }
        if (!password.equals(str(user, "password"))) {
            throw new Backend.Fail(401, "Incorrect email or password");
        }
        return session(user);
    }

    private Object loginPhone(Backend.Request r) {
        String phone = r.required("phone");
        JsonElement verifiedAt = verifiedPhones.get(phone);
        if (verifiedAt == null || System.currentTimeMillis() - verifiedAt.getAsLong() > OTP_LIFETIME_MS) {
            throw new Backend.Fail(401, "Verify the phone number with an OTP first");
        }
        String email = r.string("email");
        List<JsonObject> accounts = byPhone(phone);
        if (email != null && !email.isEmpty()) {
            accounts.removeIf(user -> !email.equalsIgnoreCase(str(user, "email")));
        }
        if (accounts.isEmpty()) {
            throw new Backend.Fail(404, "No account uses this phone number and email");
        }
        if (accounts.size() > 1) {
            throw new Backend.Fail(409, "Several accounts use this phone number: give the email too");
        }
        verifiedPhones.remove(phone);
        return session(accounts.get(0));
    }

    /** A code for a sign-in or a phone check; verifyPhoneOtp checks it. */
    private Object sendPhoneOtp(Backend.Request r) {
        String phone = r.required("phone");
        boolean isLogin = Boolean.parseBoolean(r.string("isLogin"));
        if (isLogin && byPhone(phone).isEmpty()) {
            throw new Backend.Fail(404, "No account uses this phone number");
        }
        issue("phone:" + phone, 4, phone);
        return sent("OTP sent to " + phone);
    }

    private Object verifyPhoneOtp(Backend.Request r) {
        String phone = r.required("phone");
        use("phone:" + phone, r.required("otp"));
        verifiedPhones.addProperty(phone, System.currentTimeMillis());
        JsonObject answer = sent("Phone number verified");
        answer.addProperty("singleAccount", byPhone(phone).size() <= 1);
        return answer;
    }

    private Object sendEmailOtp(Backend.Request r) {
        JsonObject user = signedIn(r);
        String email = r.required("email");
        issue("email:" + str(user, "userId"), 5, email);
        otps.getAsJsonObject("email:" + str(user, "userId")).addProperty("email", email);
        return sent("OTP sent to " + email);
    }

    private Object verifyEmailOtp(Backend.Request r) {
        JsonObject user = signedIn(r);
        JsonObject issued = use("email:" + str(user, "userId"), r.required("otp"));
        user.addProperty("email", str(issued, "email"));
        user.addProperty("emailVerified", true);
        return sent("Email verified");
    }

    /** A sign-up with a password: the account and its first session. */
    private Object signUp(Backend.Request r) {
        String email = plainEmail(r.required("email"));
        if (byEmail(email) != null) {
            throw new Backend.Fail(409, "An account already uses " + email);
        }
        JsonObject user = newUser(email, r.body);
        user.addProperty("password", r.required("password"));
        user.addProperty("loginType", "password");
        return session(user);
    }

    /** Mails a code that signs the user up (type "signup") or in ("signin"). */
    private Object sendSignUpOtp(Backend.Request r) {
        String email = plainEmail(r.required("email"));
        if ("signin".equals(r.string("type")) && byEmail(email) == null) {
            throw new Backend.Fail(404, "No account uses " + email);
        }
        issue("signup:" + email, 5, email);
        otps.getAsJsonObject("signup:" + email).add("request", r.body);
        JsonObject answer = json("message", "OTP sent to " + email);
        answer.addProperty("response", true);
        return answer;
    }

    private Object verifySignUpOtp(Backend.Request r) {
        String email = plainEmail(r.required("email"));
        JsonObject issued = use("signup:" + email, r.required("otp"));
        JsonObject user = byEmail(email);
        if (user == null) {
            user = newUser(email, issued.getAsJsonObject("request"));
            user.addProperty("loginType", "emailOtp");
        }
        user.addProperty("emailVerified", true);
        JsonObject answer = session(user);
        answer.addProperty("success", true);
        answer.add("userData", visible(user));
        return answer;
    }

    private Object resetPassword(Backend.Request r) {
        JsonObject user = byLoginId(r.required("loginId"));
        String link = "reset-password?token=" + UUID.randomUUID();
        System.out.println("Password reset link for " + str(user, "email") + ": " + link);
        return json("message", "A link to reset your password was sent to " + str(user, "email"));
    }

    private Object getUser(Backend.Request r) {
        return visible(own(r));
    }

    /** Changes the user's profile fields; the id, sign-in method and password stay. */
    private Object updateUser(Backend.Request r) {
        JsonObject user = own(r);
        for (Map.Entry<String, JsonElement> field : r.body.entrySet()) {
            if (!List.of("userId", "email", "password", "loginType").contains(field.getKey())) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return visible(user);
    }

    private JsonObject newUser(String email, JsonObject request) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u-" + UUID.randomUUID());
        user.addProperty("email", email);
        user.addProperty("fname", str(request, "fname"));
        user.addProperty("phone", str(request, "phone"));
        user.addProperty("emailVerified", false);
        user.addProperty("phoneVerified", false);
        user.addProperty("role", "student");
        user.addProperty("createdAt", System.currentTimeMillis());
        for (String key : new String[]{"signupParams", "ipInfo"}) {
            if (request.has(key)) {
                user.add(key, request.get(key));
            }
        }
        user.add("userData", new JsonObject());
        users.add(user);
        return user;
    }

    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.addProperty(token, str(user, "userId"));
        JsonObject s = json("userId", str(user, "userId"));
        s.addProperty("sessionId", UUID.randomUUID().toString());
        s.addProperty("authToken", token);
        s.addProperty("refreshToken", UUID.randomUUID().toString());
        s.addProperty("orgId", str(data, "orgId"));
        s.addProperty("loginId", str(data, "emailPrefix") + "-" + str(user, "email"));
        s.addProperty("secretKey", UUID.randomUUID().toString());
        return s;
    }

    /** Issues a code of the given length under the key and "sends" it by printing it. */
    private String issue(String key, int digits, String to) {
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            otp.append(RANDOM.nextInt(10));
        }
        JsonObject issued = json("otp", otp.toString());
        issued.addProperty("at", System.currentTimeMillis());
        otps.add(key, issued);
        System.out.println("OTP for " + to + ": " + otp);
        return otp.toString();
    }

    /** Takes a code back: 400 when it is not the one issued, 408 when it has expired. */
    private JsonObject use(String key, String otp) {
        JsonObject issued = otps.getAsJsonObject(key);
        if (issued == null || !otp.equals(str(issued, "otp"))) {
            throw new Backend.Fail(400, "Invalid OTP");
        }
        otps.remove(key);
        if (System.currentTimeMillis() - issued.get("at").getAsLong() > OTP_LIFETIME_MS) {
            throw new Backend.Fail(408, "The OTP has expired: ask for a new one");
        }
        return issued;
    }

    private JsonObject signedIn(Backend.Request r) {
        JsonElement userId = r.token == null ? null : tokens.get(r.token);
        JsonObject user = userId == null ? null : byField("userId", userId.getAsString());
        if (user == null) {
            throw new Backend.Fail(401, "Sign in first");
        }
        return user;
    }

    private JsonObject own(Backend.Request r) {
        JsonObject user = signedIn(r);
        if (!str(user, "userId").equals(r.params.get("userId"))) {
            throw new Backend.Fail(403, "Not your profile");
        }
        return user;
    }

    /** The email of a login id, which is "<org prefix>-<email>" or the email alone. */
    private String plainEmail(String loginId) {
        String prefix = str(data, "emailPrefix") + "-";
        return loginId.startsWith(prefix) ? loginId.substring(prefix.length()) : loginId;
    }

    private JsonObject byLoginId(String loginId) {
        JsonObject user = byEmail(plainEmail(loginId));
        if (user == null) {
            throw new Backend.Fail(404, "No account uses " + plainEmail(loginId));
        }
        return user;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement user : users) {
            if (email.equalsIgnoreCase(str(user.getAsJsonObject(), "email"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byField(String key, String value) {
        for (JsonElement user : users) {
            if (value.equals(str(user.getAsJsonObject(), key))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> byPhone(String phone) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement user : users) {
            if (phone.equals(str(user.getAsJsonObject(), "phone"))) {
                found.add(user.getAsJsonObject());
            }
        }
        return found;
    }

    /** The user as the app sees it: all but the password. */
    private static JsonObject visible(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject sent(String text) {
        JsonObject answer = json("message", text);
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject json(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
