/*
 * Acknowledges one alert by passing its id straight to Api.ack.
 */
package com.fendedor.operate

suspend fun acknowledgeAlert(id: Int) {
    Api.ack(id)
}
