package com.example.radarpro.json

/** The two link addresses the main screen's buttons open. */
data class Links(val panco: String?, val virasty: String?)
