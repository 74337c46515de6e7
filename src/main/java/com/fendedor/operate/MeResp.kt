/*
 * Decodes a response with an optional user; a missing user field becomes null.
 */
package com.fendedor.operate

import kotlinx.serialization.Serializable

@Serializable
data class MeResp(val user: UserInfo? = null)
