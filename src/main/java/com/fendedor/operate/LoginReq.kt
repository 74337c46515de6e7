package com.fendedor.operate

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys.
 */
@Serializable data class LoginReq(val email: String, val password: String)
