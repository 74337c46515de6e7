/*
 * Serializable reply of answer and source; absent fields decode to empty strings.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
internal data class AskResp(val answer: String = "", val source: String = "")
