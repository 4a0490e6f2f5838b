package dev.ai.generator.art.ui.main

fun interface PermissionCallback {
    fun onGranted()
}
