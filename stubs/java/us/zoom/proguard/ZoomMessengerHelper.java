// Stand-in for the video-meeting SDK's messenger access (that SDK can't be had): one messenger whose
// deep-link manager accepts the request handler. Join requests reach the app through
// DeepLinkV2ManagerUI, whose caller delivers them.
package us.zoom.proguard;

public final class ZoomMessengerHelper {
    private static final ZoomMessenger messenger = new ZoomMessenger();

    public static ZoomMessenger getZoomMessenger() {
        return messenger;
    }

    public static final class ZoomMessenger {
        private final DeepLinkManager deepLinkManager = new DeepLinkManager();

        public DeepLinkManager getDeepLinkManager() {
            return deepLinkManager;
        }
    }

    public static final class DeepLinkManager {
        // The SDK routes its server's join requests to DeepLinkV2ManagerUI from here; this stand-in
        // has no server, so the manager's caller delivers them.
        public void setNotifyRequestHandler() {
        }
    }
}
