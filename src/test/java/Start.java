/*
 * Runs the app once under Robolectric as a command-line preview rather than as a test with
 * assertions. It can first seed the "session" preferences from a JSON file and register that
 * file's token with the backend. It then builds the launch intent from system properties and lets
 * the looper run for a while. Finally it prints the visible texts, shown dialogs and any started
 * activity, and draws the screen and its dialogs into one PNG. The backend stays up until the
 * finally block, so network calls made while settling are answered.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/**
 * The start command (see README): starts the backend replacement on the base_url port, has
 * Robolectric start the manifest's launcher activity (or -Dactivity=class with
 * -Dextras=KEY=VALUE,... as a launcher intent would; true/false become boolean extras), lets it
 * settle, prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Port 8765 is fixed, so the app's configured base URL has to point at it.
        Backend backend = Backend.start(8765);
        try {
            String session = System.getProperty("session", "");
            if (!session.isEmpty()) {
                // A device used before: the session's entries as the app keeps them (a sign-in, the
                // org's config, a cart); the sign-in's token is one the backend replacement knows.
                JsonObject entries = JsonParser.parseString(Files.readString(Paths.get(session))).getAsJsonObject();
                // Every entry is stored as a string: primitives as their value, objects and arrays
                // as their JSON text. For example, a cart array is kept as its JSON text.
                SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                        .getSharedPreferences("session", Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                    JsonElement value = entry.getValue();
                    prefs.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                // commit() writes synchronously, so the entries are in place before the activity
                // reads them in onCreate.
                prefs.commit();
                if (entries.has("auth_token")) {
                    // Maps the stored token to the stored user_id element, so calls made with that
                    // token are accepted as that user.
                    backend.data.getAsJsonObject("users").getAsJsonObject("tokens")
                            .add(entries.get("auth_token").getAsString(), entries.get("user_id"));
                }
            }
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            String activity = System.getProperty("activity", "");
            if (!activity.isEmpty()) {
                // Keeps the launcher intent's flags and category but points it at the named
                // activity in this package.
                intent.setClassName(RuntimeEnvironment.getApplication(), activity);
            }
            if (!System.getProperty("data", "").isEmpty()) {
                // A data property turns the intent into a VIEW intent carrying that URI, like a
                // deep link.
                intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(System.getProperty("data")));
            }
            // An unset property splits to one empty string, which has no "=" and adds nothing. The
            // limit of 2 keeps later "=" in the value, so "q=a=b" gives key q and value "a=b".
            for (String pair : System.getProperty("extras", "").split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    if (kv[1].equals("true") || kv[1].equals("false")) {
                        intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and its first layout.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Thirty rounds each advance the looper's clock by 100 ms, about 3 s of app time. The
            // real 30 ms sleeps let background threads finish and post their results between
            // rounds.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            System.out.println("== " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // Dialogs have their own windows and are not under the activity's decor view, so they
            // are printed separately.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            // Robolectric only records activities that are started, so the target is printed
            // instead of being opened.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("== started " + next.getComponent() + " " + next.getExtras());
            }
            // The bitmap is the decor view's size; dialog views are drawn on top of it from its
            // top-left corner.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    dialog.getWindow().getDecorView().draw(canvas);
                }
            }
            // FileOutputStream throws if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth-first and prints each non-empty TextView text. An INVISIBLE or GONE
     * view is skipped along with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
