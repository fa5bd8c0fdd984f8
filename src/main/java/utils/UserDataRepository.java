/*
 * Loads the signed-in user's record with one GET to the backend path built from ApplicationLevel's
 * current user id. The request runs on a new thread, and the reply is handed back through a
 * Handler on the main looper. A 200 status passes the response body to onSuccess. Any other
 * status, or any exception thrown while calling, passes a new ApiError to onFailure. Each fetch
 * ends in exactly one callback call.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import com.galridex.applicationlevel.ApplicationLevel;

import java.util.Collections;

import network.ApiClient;
import network.ApiError;
import network.ApiResponse;

/** Fetches the signed-in user's details from the backend; the answer arrives on the main thread. */
public final class UserDataRepository {
    private UserDataRepository() {
    }

    public interface Callback {
        void onSuccess(String userData);

        void onFailure(ApiError error);
    }

    public static void fetchUserDetails(Callback callback) {
        // The Handler is tied to the main looper rather than to the calling thread, so this can be
        // called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                ApiResponse response = ApiClient.get("users/" + ApplicationLevel.getInstance().getAppUserId(),
                        Collections.emptyMap());
                if (response.getStatusCode() == 200) {
                    main.post(() -> callback.onSuccess(response.getBody()));
                } else {
                    main.post(() -> callback.onFailure(new ApiError()));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFailure(new ApiError()));
            }
        }).start();
    }
}
