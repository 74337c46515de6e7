/*
 * Returns Api.exportBytes() as is; a null result passes straight through.
 */
package com.fendedor.operate

suspend fun dashboardExportBytes(): ByteArray? {
    return Api.exportBytes()
}
