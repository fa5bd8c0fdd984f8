/*
 * Turns join-request callbacks from the DeepLinkV2ManagerUI singleton into four flows that callers
 * collect: new, approved, denied and removed requests. init registers one listener object, and
 * release unregisters it. Notify_JoinRequest passes its payload on by status. Update_JoinRequest
 * builds a GroupCallBackInfo from separate fields and passes it on by reason. The two callbacks
 * share requestTimes, so an update keeps the time first recorded for its request, and every
 * emission runs in its own coroutine on the main dispatcher.
 */
package com.belrozo.videobox.deeplink

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DeepLinkRequestJoiningRepository
import us.zoom.proguard.ZoomMessengerHelper

class DeepLinkRequestJoiningRepositoryImpl: DeepLinkRequestJoiningRepository {

    /**
     * These flows have no replay and no buffer. An emit suspends until the current collectors take
     * the value, and an event that arrives while nothing collects is lost.
     */
    private val newRequests = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val approvedRequests = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val deniedRequests = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val removedRequests = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    /**
     * Maps a message ID to the request time from its status 15 event. Entries are written only
     * there and are never removed in this class.
     */
    private val requestTimes = ConcurrentHashMap<String, Long>()

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private var listener: DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener? = null

    override fun getNewRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return newRequests
    }

    override fun getApprovedRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return approvedRequests
    }

    override fun getDeniedRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return deniedRequests
    }

    override fun getRemovedRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return removedRequests
    }

    /**
     * No callbacks arrive until addListener runs at the end of this method.
     */
    override fun init() {
        ZoomMessengerHelper.getZoomMessenger()?.deepLinkManager?.setNotifyRequestHandler()


        listener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener {

            override fun Notify_JoinRequest(reqInfo: IMProtos.GroupCallBackInfo?, status: Int) {

                // A null payload is dropped for every status.
                if (reqInfo == null) {
                    return
                }

                // 15: requesting, 16: approved, 17: denied, 18: removed
                when (status) {
                    // Status values outside 15 to 18 are ignored.
                    15 -> {
                        requestTimes[reqInfo.msgID] = reqInfo.tm
                        // Launching lets the callback return at once instead of waiting on
                        // collectors while emit suspends.
                        scope.launch {
                            newRequests.emit(reqInfo)
                        }
                    }
                    16 -> {
                        scope.launch {
                            approvedRequests.emit(reqInfo)
                        }
                    }
                    17 -> {
                        scope.launch {
                            deniedRequests.emit(reqInfo)
                        }
                    }
                    18 -> {
                        scope.launch {
                            removedRequests.emit(reqInfo)
                        }
                    }
                }
            }

            override fun Update_JoinRequest(
                sessionID: String?,
                channelID: String?,
                reqMsgID: String?,
                actionTm: Long,
                reqTm: Long,
                reqByGuest: Boolean,
                reqByExtU: Boolean,
                reason: Int,
                action: String?,
                byName: String?,
                byClient: Int
            ) {
                // If any of these four fields is null, the update is dropped silently; sessionID
                // is never read.
                if (channelID == null) {
                    return
                }

                if (reqMsgID == null) {
                    return
                }

                if (action == null) {
                    return
                }

                if (byName == null) {
                    return
                }

                // When no status 15 event was seen for this message, the request time the update
                // carries is used.
                val requestTime = requestTimes[reqMsgID] ?: reqTm

                // Example: a status 15 event stored tm 1000 for message m, and an update then
                // carries reqTm 1200, so the result has tm 1000 and tmServerside 1200. With no
                // stored entry, both are 1200. The action string becomes the owner's jid.
                val reqInfo = IMProtos.GroupCallBackInfo.newBuilder()
                    .setGroupID(channelID)
                    .setMsgID(reqMsgID)
                    .setActionOwner(
                        IMProtos.BuddyUserInfo.newBuilder()
                            .setJid(action)
                            .setDisplayName(byName)
                            .build()
                    )
                    .setTm(requestTime)
                    .setTmServerside(reqTm)
                    .setPrevMsgtime(0L)
                    .build()

                // 16: approved, 17: denied
                when (reason) {
                    // For any other reason value, reqInfo is built but nothing is emitted.
                    16 ->
                        scope.launch {
                            approvedRequests.emit(reqInfo)
                        }
                    17 ->
                        scope.launch {
                            deniedRequests.emit(reqInfo)
                        }
                }
            }
        }.also {
            DeepLinkV2ManagerUI.getInstance().addListener(it)
        }
    }

    /**
     * Setting listener to null makes a repeated release call do nothing.
     */
    override fun release() {
        listener?.let { DeepLinkV2ManagerUI.getInstance().removeListener(it) }
        listener = null
    }
}
