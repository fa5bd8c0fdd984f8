package com.galridex.reader.models

/** One thing a live session teaches; icon names an icon of the app's icon set. */
data class Outcome(val icon: String?, val title: String?, val description: String?)
