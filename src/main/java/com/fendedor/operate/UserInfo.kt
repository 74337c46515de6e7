package com.fendedor.operate

import kotlinx.serialization.Serializable

/**
 * User profile. Every field defaults to empty (or `false`), so a
 * default-constructed [UserInfo] carries no user data.
 */
@Serializable
data class UserInfo(
    val name: String = "",
    val email: String = "",
    val role: String = "",
    val org: String = "",
    val ai: Boolean = false,
)
