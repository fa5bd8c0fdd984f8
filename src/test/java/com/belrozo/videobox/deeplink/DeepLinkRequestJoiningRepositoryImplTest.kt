/*
 * Robolectric tests of DeepLinkRequestJoiningRepositoryImpl, which turns join-request callbacks on
 * the DeepLinkV2ManagerUI singleton into four flows of GroupCallBackInfo. The repository is
 * initialised on construction and released in tearDown. Four coroutines collect the flows into
 * separate lists. Each test drives the manager directly, idles the main looper so the collectors
 * run, then compares what each list received.
 */
package com.belrozo.videobox.deeplink

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeepLinkRequestJoiningRepositoryImplTest {
    private val repository = DeepLinkRequestJoiningRepositoryImpl().apply { init() }
    /**
     * Main.immediate runs each launched collector at once when already on the main thread, so all
     * four are subscribed before a test sends its first callback.
     */
    private val collectors = CoroutineScope(Dispatchers.Main.immediate)
    private val new = mutableListOf<IMProtos.GroupCallBackInfo>()
    private val approved = mutableListOf<IMProtos.GroupCallBackInfo>()
    private val denied = mutableListOf<IMProtos.GroupCallBackInfo>()
    private val removed = mutableListOf<IMProtos.GroupCallBackInfo>()
    private val manager = DeepLinkV2ManagerUI.getInstance()

    init {
        collectors.launch { repository.newRequests.collect { new.add(it) } }
        collectors.launch { repository.approvedRequests.collect { approved.add(it) } }
        collectors.launch { repository.deniedRequests.collect { denied.add(it) } }
        collectors.launch { repository.removedRequests.collect { removed.add(it) } }
    }

    @After
    fun tearDown() {
        repository.release()
        collectors.cancel()
    }

    private fun request(msgId: String, tm: Long) =
        IMProtos.GroupCallBackInfo.newBuilder().setGroupID("channel-1").setMsgID(msgId).setTm(tm).build()

    private fun update(msgId: String, actionTm: Long, reason: Int, channel: String? = "channel-1",
                       action: String? = "host@example.com", byName: String? = "Asha") {
        // The server time 9000 is what the published request's tmServerside ends up holding.
        manager.Update_JoinRequest("session-1", channel, msgId, actionTm, 9000L, false, false, reason, action, byName, 0)
    }

    @Test
    fun notificationsArePublishedByStatus() {
        // Statuses 15 to 18 each reach one flow, in the order new, approved, denied, removed, and
        // 19 reaches none.
        manager.Notify_JoinRequest(request("m1", 100L), 15)
        manager.Notify_JoinRequest(request("m2", 200L), 16)
        manager.Notify_JoinRequest(request("m3", 300L), 17)
        manager.Notify_JoinRequest(request("m4", 400L), 18)
        manager.Notify_JoinRequest(request("m5", 500L), 19)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("m1"), new.map { it.msgID })
        assertEquals(listOf("m2"), approved.map { it.msgID })
        assertEquals(listOf("m3"), denied.map { it.msgID })
        assertEquals(listOf("m4"), removed.map { it.msgID })
    }

    @Test
    fun updatesKeepTheRequestTimeAndDropIncompleteOnes() {
        manager.Notify_JoinRequest(request("m1", 100L), 15)
        // m1 was first seen at tm 100, so its approval keeps 100 rather than the action time 700.
        update("m1", 700L, 16)
        // m2 was never notified, so its denial takes the server time 9000 as tm.
        update("m2", 800L, 17)
        // Updates missing a channel, an action owner or an owner name are dropped, and m4's status
        // 18 reaches neither approved nor denied.
        update("m3", 900L, 16, channel = null)
        update("m3", 900L, 16, action = null)
        update("m3", 900L, 17, byName = null)
        update("m4", 900L, 18)
        ShadowLooper.idleMainLooper()
        val approvedRequest = approved.single()
        assertEquals(listOf("channel-1", "m1", 100L, 9000L, "host@example.com", "Asha"), with(approvedRequest) {
            listOf(groupID, msgID, tm, tmServerside, actionOwner.jid, actionOwner.displayName)
        })
        assertEquals(listOf("m2" to 9000L), denied.map { it.msgID to it.tm })
    }

    @Test
    fun releaseStopsPublishing() {
        // Released before any callback, so neither a notification nor an update is published.
        repository.release()
        manager.Notify_JoinRequest(request("m1", 100L), 15)
        update("m1", 700L, 16)
        ShadowLooper.idleMainLooper()
        assertEquals(0, new.size + approved.size)
    }
}
