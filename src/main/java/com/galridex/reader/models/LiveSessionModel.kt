package com.galridex.reader.models

/**
 * A live session as the backend serves it: status is "scheduled", "live", "ended" or "expired",
 * startTime is in epoch milliseconds and price is empty for a free session.
 */
data class LiveSessionModel(
    val sessionId: String?,
    val title: String?,
    val status: String?,
    val startTime: Long?,
    val price: String?,
    val recordingLink: String?,
    val outcomes: ArrayList<Outcome>?,
    val isRegistered: Boolean?,
)
