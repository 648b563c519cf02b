/*
 * Accepts a boolean result and ignores it, for calls that require a callback.
 */
package com.cynenix.mrshop.addresses.view

import unnamed.ResultCallback2

class NoOpBooleanCallback : ResultCallback2<Boolean> {
    override fun onResult(result: Boolean) {
        // no-op
    }
}
