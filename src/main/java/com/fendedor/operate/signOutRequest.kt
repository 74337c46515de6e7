/*
 * Sends the logout call through Api.logout and suspends until it completes.
 */
package com.fendedor.operate

suspend fun signOutRequest() {
    Api.logout()
}
