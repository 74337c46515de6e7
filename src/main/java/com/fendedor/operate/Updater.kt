package com.fendedor.operate

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/**
 * The newest version that the backend offers.
 */
@Serializable
data class AppVersion(val version_code: Int = 0, val version_name: String = "", val url: String = "")

object Updater {
    /**
     * Asks the backend for the newest version off the main thread and offers it when it is newer
     * than this build; an unreachable backend shows nothing.
     */
    fun check(activity: ComponentActivity) = activity.lifecycleScope.launch {
        val v = withContext(Dispatchers.IO) { Api.version() } ?: return@launch
        if (v.version_code > BuildConfig.VERSION_CODE) AlertDialog.Builder(activity)
            .setTitle("Update available")
            .setMessage("Version ${v.version_name} is available.")
            .setPositiveButton("Update") { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v.url))) }
            .setNegativeButton("Later", null)
            .show()
    }
}
