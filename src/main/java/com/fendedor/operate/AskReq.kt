/*
 * Holds the ai/ask request body, serialised as JSON with one question field.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable data class AskReq(val question: String)
