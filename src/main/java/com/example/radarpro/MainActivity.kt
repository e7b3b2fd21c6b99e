/*
 * Builds the main screen from MainBinding, reads the tunnel settings stored in the shared
 * "connection" preferences, and wires each button to its listener. App.vpn and App.dnsService are
 * observed for the activity's lifecycle, and their changes run StateCoroutine work.
 * StartVpnCoroutine is launched once each time the activity is created. The three update…Ui
 * methods set connectionStatus together with the status text. The coroutines launched here share
 * one MainScope, and onDestroy cancels it.
 */
package com.example.radarpro

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.animation.AlphaAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.control.ActivityResultHandler
import app.control.AnimationClickabilityListener
import app.control.ConnectClickListener
import app.control.DismissClickListener
import app.control.DownloadUrlClickListener
import app.control.FunctionObserver
import app.control.InterfaceStartClickListener
import app.control.LinkClickListener
import app.control.ServiceControl
import app.control.ServiceFactory
import app.control.StartServiceCoroutine
import app.control.StartVpnCoroutine
import app.control.StateCoroutine
import app.control.StopVpnCoroutine
import binding.MainBinding
import com.wireguard.android.backend.GoBackend
import com.wireguard.config.InetAddresses
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import runtime.KotlinIntrinsics

/**
 * The action button brings the WireGuard tunnel up and down, the DNS button turns the DNS-only
 * VPN on and off, and four buttons open the app's links.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding
    lateinit var sharedPref: SharedPreferences

    /** 0 disconnected, 1 connected, 2 connecting. */
    @JvmField var connectionStatus = 0

    /**
     * These launchers are registered as field initializers, before the activity reaches STARTED,
     * as registerForActivityResult requires. Each result goes to its own ActivityResultHandler,
     * told apart by the second argument.
     */
    @JvmField val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0)::onActivityResult)
    @JvmField val dnsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1)::onActivityResult)
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 2)::onActivityResult)

    /**
     * The backend is built on first use, not in onCreate. The factory's result is cast to
     * GoBackend, so any other type fails with ClassCastException at that first access.
     */
    val backend: GoBackend by lazy { ServiceFactory.goBackendFactory.invoke() as GoBackend }
    val tunnel by lazy(ServiceFactory.defaultFactory)
    /**
     * The scope dispatches on the main thread, so launched blocks may touch views.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set before any listener or observer below can run, since they may reach the
        // views through it.
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPref = getSharedPreferences("connection", MODE_PRIVATE)

        // tunnelStarter reads the preferences now. Values written to them later reach the button
        // only when the activity is created again.
        binding.actionButton.setOnClickListener(tunnelStarter())
        binding.dnsButton.setOnClickListener(ConnectClickListener(this, 2))
        binding.pancoButton.setOnClickListener(ConnectClickListener(this, 0))
        binding.virastyButton.setOnClickListener(ConnectClickListener(this, 1))
        binding.contactButton.setOnClickListener(LinkClickListener(0))
        binding.homeButton.setOnClickListener(LinkClickListener(1))

        // LiveData delivers to these observers only while the activity is at least started, and it
        // drops them on destroy.
        App.vpn.observe(this, FunctionObserver(StateCoroutine(this, 0), 0))
        App.dnsService.observe(this, FunctionObserver(StateCoroutine(this, 1), 1))
        KotlinIntrinsics.launch(scope, StartVpnCoroutine(this, null))

        // A missing key reads as false, so no dialog appears until the flag has been stored as
        // true.
        if (sharedPref.getBoolean("updateAvailable", false)) showUpdateDialog()
        // Notifications need a runtime permission only from API 33 (TIRAMISU). Older versions skip
        // the request, and a permission already granted is not asked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onDestroy() {
        // Cancelling first stops coroutines still in flight before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }

    /** The tunnel's settings as the splash saved them; an address that does not parse is null. */
    private fun tunnelStarter(): InterfaceStartClickListener {
        val routes = ArrayList<InetNetwork>()
        // A missing key reads as the empty string, whose split gives one blank piece that the
        // check skips. For example, "a, ,b" yields two routes after trimming.
        for (route in sharedPref.getString("routes", "")!!.split(",")) {
            if (route.isNotBlank()) routes.add(InetNetwork.parse(route.trim()))
        }
        return InterfaceStartClickListener(
            this,
            Interface.Builder(),
            runCatching { InetNetwork.parse(sharedPref.getString("ip", "")) }.getOrNull(),
            sharedPref.getString("privatekey", "")!!,
            runCatching { InetAddresses.parse(sharedPref.getString("dns", "")) }.getOrNull(),
            Peer.Builder(),
            routes,
            sharedPref.getString("endPoint", "")!!,
            sharedPref.getString("sharedkey", "")!!,
            sharedPref.getString("publickey", "")!!
        )
    }

    /** Without forceUpdate the dialog may be dismissed. */
    private fun showUpdateDialog() {
        val force = sharedPref.getBoolean("forceUpdate", false)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.update_title)
            .setMessage(R.string.update_message)
            .setPositiveButton(R.string.download, DownloadUrlClickListener(this))
            .setCancelable(!force)
        // A forced update gets no negative button and cannot be cancelled, so back and outside
        // taps leave it up and only the download button remains.
        if (!force) dialog.setNegativeButton(R.string.later, DismissClickListener())
        dialog.show()
    }

    fun refreshState() {
        // Only a backend state of 3 shows the connected screen; every other value shows the
        // disconnected one.
        if (backend.stateOf(tunnel) == 3) updateConnectedUi() else updateDisconnectedUi()
    }

    fun updateConnectedUi() {
        connectionStatus = 1
        binding.statusText.setText(R.string.status_connected)
        binding.actionButton.setText(R.string.button_text_deactivate)
    }

    fun updateConnectingUi() {
        connectionStatus = 2
        binding.statusText.setText(R.string.status_connecting)
        // The animation fades from full to 40% opacity over 500 ms, once. Without fillAfter the
        // button returns to full opacity when it ends. AnimationClickabilityListener receives its
        // start and end.
        val pulse = AlphaAnimation(1f, 0.4f)
        pulse.duration = 500
        pulse.setAnimationListener(AnimationClickabilityListener(this, 0))
        binding.actionButton.startAnimation(pulse)
    }

    fun updateDisconnectedUi() {
        connectionStatus = 0
        binding.statusText.setText(R.string.status_disconnected)
        binding.actionButton.setText(R.string.button_text_activate)
    }

    /** The tunnel is up: the VPN service starts, with the launcher shortcut. */
    fun startServiceCoroutine() {
        // launch only schedules the coroutine, so the shortcut is added without waiting for the
        // service work to run.
        KotlinIntrinsics.launch(scope, StartServiceCoroutine(this, null))
        ServiceControl.addActivateShortcut(this)
    }

    /** The tunnel is down: the VPN service stops and the screen shows the state. */
    fun stopVpnCoroutine() {
        // deactivateVpn runs synchronously before StopVpnCoroutine is even started, so the
        // coroutine begins after that call is made.
        ServiceControl.deactivateVpn(this)
        KotlinIntrinsics.launch(scope, StopVpnCoroutine(this, null))
    }

    companion object {
        const val CLASS_MARKER = 0
    }
}
