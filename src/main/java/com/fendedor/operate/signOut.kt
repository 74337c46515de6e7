/*
 * Runs the logout request on the IO dispatcher, then calls onSignOut back on the caller's context.
 */
package com.fendedor.operate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signOut(onSignOut: () -> Unit) {
    withContext(Dispatchers.IO) {
        signOutRequest()
    }
    // Reached only after signOutRequest returns; an exception from it skips this callback.
    onSignOut()
}
