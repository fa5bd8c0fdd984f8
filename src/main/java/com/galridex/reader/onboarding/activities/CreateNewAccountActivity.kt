package com.galridex.reader.onboarding.activities

import androidx.appcompat.app.AppCompatActivity

class CreateNewAccountActivity : AppCompatActivity()
