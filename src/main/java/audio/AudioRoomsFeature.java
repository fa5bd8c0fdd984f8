package audio;

import com.galridex.applicationlevel.ApplicationLevel;

/** The audio rooms of the community, on when the org's config says so. */
public final class AudioRoomsFeature {
    private AudioRoomsFeature() {
    }

    public static boolean isEnabled() {
        return ApplicationLevel.getInstance().getSessionUtility().getOrgBoolean("audioRooms");
    }
}
