package com.fendedor.operate

import kotlinx.serialization.Serializable

/**
 * Visible only in this file; property names become the serialized keys.
 */
@Serializable private data class LoginReq(val email: String, val password: String)
