package com.miterex.official.utils

import com.google.android.gms.tagmanager.Container

/***
 * This macro callback functions as follows:
 *
 * - If macro named "increment" is called, a counter is incremented and returned
 *
 * - If macro named "mod" is called, the first argument is modded with the second. If the first
 * argument is not a Long, or the second argument is not a String containing an integer literal,
 * an exception is thrown.
 *
 * - All other macro calls are unsupported and will throw an IllegalArgumentException.
 * @constructor Creates a new CustomMacroCallback
 */
class CustomMacroCallback : Container.FunctionCallMacroCallback {
    /**
     * Counts calls for the lifetime of this callback object and is never reset.
     */
    private var numCalls: Int = 0

    override fun getValue(name: String, parameters: Map<String, Any>): Any? {
        when (name) {
            "increment" -> {
                // Pre-increment, so the first call returns 1.
                return ++numCalls
            }
            "mod" -> {
                // A missing or wrongly typed key throws, or a key2 that is not an integer; key2 of
                // "0" throws ArithmeticException. Example: key1 17 with key2 "5" gives 2.
                val key1 = parameters["key1"] as Long
                val key2 = parameters.get("key2") as String
                return key1 % (key2.toInt())
            }
            else -> throw IllegalArgumentException("Custom macro name: $name is not supported.")
        }
    }
}
