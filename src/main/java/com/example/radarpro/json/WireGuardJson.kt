package com.example.radarpro.json

/** The server's WireGuard peer; changeState grows when the peer's set-up changes. */
data class WireGuardJson(
    val changeState: Int,
    val publickey: String?,
    val endpoint: String?,
    val dns: String?,
    val routes: String?
)
