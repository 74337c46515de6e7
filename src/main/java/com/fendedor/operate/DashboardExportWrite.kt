/*
 * Writes bytes to f, replacing its contents, on the caller's dispatcher.
 */
package com.fendedor.operate

import java.io.File

suspend fun dashboardExportWrite(f: File, bytes: ByteArray) {
    f.writeBytes(bytes)
}
