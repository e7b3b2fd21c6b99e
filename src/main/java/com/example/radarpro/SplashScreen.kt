/*
 * Sends four GET requests with Volley when created: links, dns, wireguard and update.
 * onWireguardResult either sends a fifth request, for the identity, or finishes at once through
 * proceed. waitForSplashCoroutine watches the derived isLoaded, isPrepared, isChecked and
 * isFinished properties. A self-repeating Runnable keeps the icon spinning until the activity is
 * finishing. The coroutines launched here share one MainScope, which onDestroy cancels along with
 * stopping the queue.
 */
package com.example.radarpro

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import app.control.FinishSplashCoroutine
import app.control.NetworkResponseHandler
import app.control.SpinIconCoroutine
import app.control.SplashErrorListener
import app.control.SplashResponseListener
import app.control.SplashResponseListener2
import app.control.delayedStartCoroutine
import app.control.splashDelayCoroutine
import app.control.waitForSplashCoroutine
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import databinding.SplashBinding
import jvm.DnsEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import runtime.KotlinIntrinsics

/**
 * Loads the links, the DNS pair, the WireGuard peer, this device's identity and the update check
 * into the "connection" preferences, then opens MainActivity.
 */
class SplashScreen : AppCompatActivity() {
    lateinit var binding: SplashBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var queue: RequestQueue
    private val scope = MainScope()

    /**
     * These are public fields so code in other classes can set them; each getter below ors one
     * pair of them.
     */
    @JvmField var linksLoaded = false
    @JvmField var fallbackDnsReady = false
    @JvmField var dnsLoaded = false
    @JvmField var dnsReady = false
    @JvmField var ipReceived = false
    @JvmField var updateChecked = false
    @JvmField var requestFailed = false

    // What waitForSplashCoroutine waits for, from the flags the listeners set.
    val isLoaded get() = linksLoaded || fallbackDnsReady
    val isPrepared get() = dnsLoaded || dnsReady
    val isChecked get() = updateChecked || requestFailed
    /**
     * isFinished reads ipReceived alone, and proceed() sets it.
     */
    val isFinished get() = ipReceived

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = getSharedPreferences("connection", MODE_PRIVATE)
        // The queue uses a disk cache in cacheDir and an HttpURLConnection stack. start() launches
        // the dispatcher threads that run the requests added below.
        queue = RequestQueue(DiskBasedCache(cacheDir), BasicNetwork(HurlStack()))
        queue.start()

        // The Runnable hands itself to spinIconCoroutine as next, so each spin can start the
        // following one. Once the activity is finishing, the run launches nothing and the loop
        // ends.
        val spinner = object : Runnable {
            override fun run() {
                if (!isFinishing) spinIconCoroutine(this)
            }
        }
        // The Default dispatcher keeps this work off the main thread.
        scope.launch(Dispatchers.Default) { splashDelayCoroutine(this@SplashScreen, spinner) }

        // The cells start from the saved values, so a failed request falls back on them.
        val panco = saved("panco")
        val virasty = saved("virasty")
        // Both handlers get the same two cells, so whichever one runs works on one shared pair of
        // values.
        request("links", SplashResponseListener(panco, virasty, prefs, this, 0), NetworkResponseHandler(panco, virasty, this, 0))
        val dns1 = saved("dns1")
        val dns2 = saved("dns2")
        request("dns", SplashResponseListener(dns1, dns2, prefs, this, 1), NetworkResponseHandler(dns1, dns2, this, 1))
        // The wireguard and update requests have no saved cells, and their failures go to
        // SplashErrorListener with 0 and 1.
        request("wireguard", NetworkResponseHandler(prefs, prefs, this, 2), SplashErrorListener(this, 0))
        request("update", SplashResponseListener2(this, prefs), SplashErrorListener(this, 1))

        scope.launch { waitForSplashCoroutine(this@SplashScreen) }
    }

    override fun onDestroy() {
        scope.cancel()
        // Stopping the queue ends the dispatcher threads started in onCreate.
        queue.stop()
        super.onDestroy()
    }

    /** A changed peer needs a new identity for this device; otherwise the saved one is kept. */
    fun onWireguardResult(changed: Boolean) {
        if (changed) {
            // This request uses the same error listener arguments as the wireguard request, so a
            // failure here is handled the same way.
            request("identity", SplashResponseListener2(prefs, this), SplashErrorListener(this, 0))
        } else {
            // Skipping the request keeps the identity already in the preferences.
            proceed()
        }
    }

    fun proceed() {
        ipReceived = true
    }

    /** Shows the error view; the splash closes three seconds later. */
    fun showError() {
        binding.errorText.visibility = View.VISIBLE
        scope.launch(Dispatchers.Default) { delayedStartCoroutine(this@SplashScreen) }
    }

    fun spinIconCoroutine(next: Runnable) {
        KotlinIntrinsics.launch(scope, SpinIconCoroutine(this, next, null))
    }

    fun finishSplashCoroutine() {
        KotlinIntrinsics.launch(scope, FinishSplashCoroutine(this, null))
    }

    /**
     * The cell holds the saved string, or null when the key is absent.
     */
    private fun saved(key: String) = DnsEntry().apply { value = prefs.getString(key, null) }

    @Suppress("UNCHECKED_CAST")
    private fun request(path: String, listener: Response.Listener<*>, error: Response.ErrorListener) {
        // A radarpro.api system property overrides the string resource. The path is appended with
        // no separator, so the base must end with its own slash.
        val api = System.getProperty("radarpro.api") ?: getString(R.string.api_url)
        // StringRequest delivers the body as a String, so each listener is cast to take one.
        queue.add(StringRequest(Request.Method.GET, api + path, listener as Response.Listener<String>, error))
    }

    companion object {
        /** True when the server's version is newer than this app's. */
        @JvmStatic
        fun isUpdateNeeded(version: Int): Boolean {
            val info = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
            // getLongVersionCode reads the version code on every API level, and the Int widens to
            // Long. For example, server 12 against installed 11 gives true, and equal codes give
            // false.
            return version > PackageInfoCompat.getLongVersionCode(info)
        }
    }
}
