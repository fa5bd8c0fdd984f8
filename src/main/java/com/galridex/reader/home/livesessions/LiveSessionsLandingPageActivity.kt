package com.galridex.reader.home.livesessions

import androidx.appcompat.app.AppCompatActivity

/** A live session's landing page (ITEM_ID); the sign-in screens open it after an email sign-up. */
class LiveSessionsLandingPageActivity : AppCompatActivity()
