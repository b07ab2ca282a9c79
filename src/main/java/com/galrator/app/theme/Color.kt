/*
 * Declares one shared, fully opaque colour constant for the app's Compose theme.
 */
package com.galrator.app.theme

import androidx.compose.ui.graphics.Color

val navyPrimary = Color(0xFF1E3A8A)
