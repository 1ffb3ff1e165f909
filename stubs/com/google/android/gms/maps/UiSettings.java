// Stand-in for Google Maps' UiSettings (stubs/): reached through GoogleMap.getUiSettings(); d and c are
// boolean switches whose real names are unknown. This map draws nothing, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void d(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
