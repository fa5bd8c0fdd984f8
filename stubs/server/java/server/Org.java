// Part of the backend replacement (stubs/server, a stand-in for the app's real server): the org's
// config and its membership, from data/org.json.
package server;

final class Org {
    private Org() {
    }

    static void register(Backend b) {
        b.route("GET", "orgs/config", request -> b.data.getAsJsonObject("org").get("config"));
        b.route("GET", "memberships", request -> {
            if (!b.data.getAsJsonObject("org").has("membership")) {
                throw new Backend.Fail(404, "The org offers no membership");
            }
            return b.data.getAsJsonObject("org").get("membership");
        });
    }
}
