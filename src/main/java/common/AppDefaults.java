package common;

/** Values the app falls back on when the org's profile gives none. */
public final class AppDefaults {
    private AppDefaults() {
    }

    public static final String SUPPORT_EMAIL = "support@example.org";
}
