/*
 * Shared Compose colors, each with a leading 0xFF alpha so all are fully opaque; dark tones come
 * first, then text and grays.
 */
package com.fendedor.operate

import androidx.compose.ui.graphics.Color

/* ---------------- color tokens ---------------- */
val Ink       = Color(0xFF0B1210)
val Ink2      = Color(0xFF0E1815)
val SurfaceC  = Color(0xFF111A17)
val LineC     = Color(0xFF26332E)
val TextC     = Color(0xFFE9F1EC)
val Muted     = Color(0xFF93A69D)
val Muted2    = Color(0xFF6F827A)
/**
 * The saturated accent colors start here.
 */
val Emerald   = Color(0xFF00E58F)
val Lime      = Color(0xFFA8FF60)
val Amber     = Color(0xFFFFC24B)
val RedC      = Color(0xFFFF6B6B)
