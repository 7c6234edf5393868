/*
 * Exposes a read-only LiveData of text, set to a fixed placeholder, and keeps the mutable backing
 * field private.
 */
package com.welrerel.mathematicss.ui.home

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class HomeViewModel constructor(
    application: Application
) : AndroidViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }

    val text: LiveData<String> = _text
}
