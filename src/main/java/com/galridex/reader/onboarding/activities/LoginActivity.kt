package com.galridex.reader.onboarding.activities

import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity()
