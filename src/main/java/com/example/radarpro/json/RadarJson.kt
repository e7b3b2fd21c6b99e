package com.example.radarpro.json

/** The latest app version, whether it must be installed, and where to get it. */
data class RadarJson(val version: Int, val force: Boolean, val url: String?)
