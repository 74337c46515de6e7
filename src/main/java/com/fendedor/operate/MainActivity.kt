/*
 * Activity that, on creation, sets FendedorApp as its Compose content, then passes itself to
 * Updater.check.
 */
package com.fendedor.operate

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { FendedorApp() }
        Updater.check(this)
    }
}
