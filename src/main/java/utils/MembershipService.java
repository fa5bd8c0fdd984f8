/*
 * Adapts MembershipRepository.fetchMembership for ApiError callers: success is forwarded
 * unchanged, and on failure the ErrorModel is replaced.
 */
package utils;

import com.galridex.reader.entities.MembershipModel;

import models.ErrorModel;
import network.ApiError;

/** The membership fetch for callers that take an ApiError. */
public final class MembershipService {
    private MembershipService() {
    }

    public interface MembershipCallback {
        void onSuccess(MembershipModel membershipModel);

        void onError(ApiError error);
    }

    public static void fetchMembership(MembershipCallback callback) {
        MembershipRepository.fetchMembership(new MembershipRepository.Callback() {
            @Override
            public void onSuccess(MembershipModel membershipModel) {
                callback.onSuccess(membershipModel);
            }

            @Override
            public void onFailure(ErrorModel error) {
                // The ErrorModel's message is dropped, so the new ApiError carries none of its
                // details.
                callback.onError(new ApiError());
            }
        });
    }
}
