// Stand-in for Intercom's logger Twig (no registry serves it): it logs through android.util.Log under its tag.
package com.intercom.twig

import android.util.Log

class Twig(private val tag: String) {
    fun w(message: String) {
        Log.w(tag, message)
    }

    fun w(throwable: Throwable, message: String) {
        Log.w(tag, message, throwable)
    }
}
