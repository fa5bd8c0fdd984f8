// Stand-in for the video-meeting SDK's deep-link manager (that SDK can't be had): it keeps its
// listeners, and its caller delivers join requests to them through Notify_JoinRequest and
// Update_JoinRequest, as the SDK does when its server reports them.
package com.belrozo.videobox.ptapp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeepLinkV2ManagerUI {
    public interface DeepLinkV2ManagerUIListener {
        void Notify_JoinRequest(IMProtos.GroupCallBackInfo reqInfo, int status);

        void Update_JoinRequest(String sessionID, String channelID, String reqMsgID, long actionTm, long reqTm,
                boolean reqByGuest, boolean reqByExtU, int reason, String action, String byName, int byClient);
    }

    private static final DeepLinkV2ManagerUI instance = new DeepLinkV2ManagerUI();
    private final List<DeepLinkV2ManagerUIListener> listeners = new CopyOnWriteArrayList<>();

    public static DeepLinkV2ManagerUI getInstance() {
        return instance;
    }

    public void addListener(DeepLinkV2ManagerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeepLinkV2ManagerUIListener listener) {
        listeners.remove(listener);
    }

    public void Notify_JoinRequest(IMProtos.GroupCallBackInfo reqInfo, int status) {
        for (DeepLinkV2ManagerUIListener listener : listeners) listener.Notify_JoinRequest(reqInfo, status);
    }

    public void Update_JoinRequest(String sessionID, String channelID, String reqMsgID, long actionTm, long reqTm,
            boolean reqByGuest, boolean reqByExtU, int reason, String action, String byName, int byClient) {
        for (DeepLinkV2ManagerUIListener listener : listeners) {
            listener.Update_JoinRequest(sessionID, channelID, reqMsgID, actionTm, reqTm, reqByGuest, reqByExtU,
                    reason, action, byName, byClient);
        }
    }
}
