// Stand-in for the Google Maps SDK (which needs Google Play services on the device): a map that
// draws nothing and keeps its UI settings.
package com.google.android.gms.maps;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
