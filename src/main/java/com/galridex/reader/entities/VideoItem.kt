package com.galridex.reader.entities

import java.io.Serializable

/** One slide of a course's cover: a video ("status" tells whether it is ready) or an image ("img"). */
class VideoItem(val type: String? = null, val url: String? = null, val status: String? = null) : Serializable
