package com.example.radarpro.json

/** This device's own WireGuard identity: its address, pre-shared key and private key. */
data class UniqueWireguard(val ip: String?, val psk: String?, val private_key: String?)
