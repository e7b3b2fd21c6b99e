/*
 * Click handler for the tunnel connect button, holding everything needed to build a WireGuard
 * interface and peer as captured when the listener was created. On a tap it first asks for VPN
 * consent if the system requires it, then reads the backend's state for the activity's tunnel. In
 * state 1 it either resets the screen, when the activity's connection status is 2, or shows the
 * connecting state and starts the tunnel on a background coroutine. In state 3 it shows the
 * disconnected state and resets the status in the background.
 */
package app.control;

import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import com.example.radarpro.MainActivity;

import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;
import dispatch.AppDispatchers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import runtime.KotlinIntrinsics;

public final class InterfaceStartClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final InetAddress address;
    public final InetNetwork interfaceConfig;
    public final Interface.Builder interfaceBuilder;
    public final String privateKey;
    public final Peer.Builder peerBuilder;
    public final List routes;
    public final String endPoint;
    public final String sharedKey;
    public final String publicKey;

    /**
     * The routes list is kept by reference, so changes the caller makes later are seen when the
     * click arrives.
     */
    public InterfaceStartClickListener(MainActivity mainActivity, Interface.Builder interfaceBuilder, InetNetwork interfaceConfig, String privateKey, InetAddress address, Peer.Builder peerBuilder, ArrayList arrayList, String endPoint, String sharedKey, String publicKey) {
        this.activity = mainActivity;
        this.interfaceBuilder = interfaceBuilder;
        this.interfaceConfig = interfaceConfig;
        this.privateKey = privateKey;
        this.address = address;
        this.peerBuilder = peerBuilder;
        this.routes = arrayList;
        this.endPoint = endPoint;
        this.sharedKey = sharedKey;
        this.publicKey = publicKey;
    }

    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Interface.Builder interfaceBuilder = this.interfaceBuilder;
        InetNetwork interfaceConfig = this.interfaceConfig;
        String privateKey = this.privateKey;
        InetAddress inetAddress = this.address;
        Peer.Builder peerBuilder = this.peerBuilder;
        List list = this.routes;
        String endPoint = this.endPoint;
        String sharedKey = this.sharedKey;
        String publicKey = this.publicKey;
        int marker = MainActivity.CLASS_MARKER;
        // These checks cover every captured value except the interface network and the address,
        // which are passed on unchecked.
        KotlinIntrinsics.checkNotNullParameter(mainActivity, "this$0");
        KotlinIntrinsics.checkNotNullParameter(interfaceBuilder, "$interfaceBuilder");
        KotlinIntrinsics.checkNotNullParameter(privateKey, "$privateKey");
        KotlinIntrinsics.checkNotNullParameter(peerBuilder, "$peerBuilder");
        KotlinIntrinsics.checkNotNullParameter(list, "$routes");
        KotlinIntrinsics.checkNotNullParameter(endPoint, "$endPoint");
        KotlinIntrinsics.checkNotNullParameter(sharedKey, "$sharedKey");
        KotlinIntrinsics.checkNotNullParameter(publicKey, "$publicKey");
        Intent prepare = VpnService.prepare(mainActivity);
        // Launching the consent dialog does not return from the method, so the state checks below
        // still run while the dialog is open.
        if (prepare != null) {
            mainActivity.vpnPermissionLauncher.launch(prepare);
        }
        // The backend state is read once per comparison, so a change between the two reads can
        // leave both branches unentered.
        if (mainActivity.getBackend().stateOf(mainActivity.getTunnel()) == 1) {
            if (mainActivity.connectionStatus == 2) {
                mainActivity.refreshState();
                mainActivity.updateDisconnectedUi();
                return;
            }
            mainActivity.updateConnectingUi();
            // The tunnel start is handed to a scope on the background dispatcher. The click thread
            // only switches the screen to connecting.
            KotlinIntrinsics.launch(KotlinIntrinsics.createScope(AppDispatchers.background), new StartTunnelCoroutine(mainActivity, interfaceBuilder, interfaceConfig, privateKey, inetAddress, peerBuilder, list, endPoint, sharedKey, publicKey, null));
        } else if (mainActivity.getBackend().stateOf(mainActivity.getTunnel()) == 3) {
            mainActivity.updateDisconnectedUi();
            KotlinIntrinsics.launch(KotlinIntrinsics.createScope(AppDispatchers.background), new ResetStatusCoroutine(mainActivity, null));
        }
    }
}
