package webinar

enum class SessionStatus {
    SCHEDULED, LIVE, ENDED, EXPIRED;

    companion object {
        /** The status of that name in any case, or null for an unknown or missing one. */
        fun fromString(value: String?): SessionStatus? = values().firstOrNull { it.name.equals(value, true) }
    }
}
