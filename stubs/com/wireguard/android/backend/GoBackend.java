/*
 * Stand-in for WireGuard's GoBackend, a device: on a phone it drives Android's VPN interface
 * through the native wireguard-go library, which does not run here. It keeps each tunnel's state
 * and config as the calls give them, with only the members the app calls. States: 1 down, 3 up.
 */
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class GoBackend {
    private final Map<Object, Integer> states = new HashMap<>();
    private final Map<Object, Config> configs = new HashMap<>();

    public GoBackend(Context context) {
    }

    /** Brings the tunnel up (3) with the config, or down (1); up without a config is refused. */
    public int setState(Object tunnel, int state, Config config) throws BackendException {
        if (state == 3 && config == null) {
            throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
        }
        states.put(tunnel, state);
        configs.put(tunnel, state == 3 ? config : null);
        return state;
    }

    public int stateOf(Object tunnel) {
        Integer state = states.get(tunnel);
        return state == null ? 1 : state;
    }

    /** The config the tunnel is up with, or null. */
    public Config configOf(Object tunnel) {
        return configs.get(tunnel);
    }
}
