package com.fendedor.operate

/**
 * Yields the org of Api.me()'s user, or an empty string when the response, user or org is null.
 */
suspend fun fetchDashboardOrg(): String {
    return Api.me()?.user?.org.orEmpty()
}
