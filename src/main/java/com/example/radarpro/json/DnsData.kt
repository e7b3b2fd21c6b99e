package com.example.radarpro.json

/** The DNS servers of the DNS-only VPN. */
data class DnsData(val dns1: String?, val dns2: String?)
