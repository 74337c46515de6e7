/*
 * Serializable wrapper for alert items; a missing list decodes as empty.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class AlertsResp(val alerts: List<AlertItem> = emptyList())
