package com.welrerel.mathematicss.utils

import com.welrerel.mathematicss.App
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Saves objects with Java serialization to files in the app's files dir.
 */
object SerializableUtils {

    @JvmStatic
    fun writeSerializableFile(obj: Any?, name: String) {
        ObjectOutputStream(File(App.sContext.filesDir, name).outputStream()).use { it.writeObject(obj) }
    }

    // The saved object, or null when there is none (or it can't be read).
    @JvmStatic
    fun readSerializableFile(name: String): Any? {
        val file = File(App.sContext.filesDir, name)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}
