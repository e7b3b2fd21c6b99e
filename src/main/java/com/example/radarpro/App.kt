package com.example.radarpro

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
    }

    /**
     * On or off, observed by MainActivity. Only a change is passed on, so an observer that sets
     * the same value again does not call itself without end.
     */
    class Status : MutableLiveData<Boolean>() {
        fun setStatus(on: Boolean) {
            if (value != on) value = on
        }
    }

    companion object {
        lateinit var instance: App
        var appContext: Context? = null
        val vpn = Status()
        val dnsService = Status()
    }
}
