package state;

import com.wireguard.android.backend.Tunnel;

/**
 * The app's one tunnel, as the backend knows it.
 */
public final class StateHolder implements Tunnel {
    @Override
    public String getName() {
        return "RadarPlus";
    }

    @Override
    public void onStateChange(Tunnel.State newState) {
    }
}
