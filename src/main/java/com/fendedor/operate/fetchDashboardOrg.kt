package com.fendedor.operate

suspend fun fetchDashboardOrg(): String {
    val me = Api.me()
    // A missing response, user or org all give an empty string.
    return me?.user?.org.orEmpty()
}
