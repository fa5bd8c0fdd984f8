/*
 * fetchMembership GETs "memberships" on a new thread. A 200 body is parsed with Gson into a
 * MembershipModel. Otherwise the error body's "message" becomes an ErrorModel. A new main-thread
 * Handler is made for each call.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import com.galridex.reader.entities.MembershipModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Collections;

import models.ErrorModel;
import network.ApiClient;
import network.ApiResponse;

/** Fetches the org's membership from the backend; the answer arrives on the main thread. */
public final class MembershipRepository {
    private MembershipRepository() {
    }

    public interface Callback {
        void onSuccess(MembershipModel membershipModel);

        void onFailure(ErrorModel error);
    }

    public static void fetchMembership(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                ApiResponse response = ApiClient.get("memberships", Collections.emptyMap());
                // Only 200 counts as success; every other status is read as an error body.
                if (response.getStatusCode() == 200) {
                    MembershipModel model = new Gson().fromJson(response.getBody(), MembershipModel.class);
                    main.post(() -> callback.onSuccess(model));
                } else {
                    // optString yields "" when the field is absent, while a body that is not JSON
                    // throws and ends in the catch below.
                    String message = new JSONObject(response.getBody()).optString("message");
                    main.post(() -> callback.onFailure(new ErrorModel(message)));
                }
            } catch (Exception e) {
                // Network, Gson and JSON failures all land here; getMessage may be null.
                main.post(() -> callback.onFailure(new ErrorModel(e.getMessage())));
            }
        }).start();
    }
}
