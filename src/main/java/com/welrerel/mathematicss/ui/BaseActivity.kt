package com.welrerel.mathematicss.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen.
 */
open class BaseActivity : AppCompatActivity()
