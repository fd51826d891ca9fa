/*
 * A map fragment that asks for its GoogleMap asynchronously and handles one permission request
 * code by reading the first grant result.
 */
package org.brirelia.presentation.ui.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class BaseMapFragment extends SupportMapFragment {

    private GoogleMap mMap;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 101;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getMapAsync hands the map to the callback when it is ready; the check below enables the
        // location button only if mMap is already set at this point.
        getMapAsync(googleMap -> mMap = googleMap);

        if (mMap != null) {
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                int locationAccepted = 1;
                // An empty results array ends handling with no value read.
                if (grantResults.length == 0) return;
                locationAccepted = grantResults[0];
                break;

            // Any other request code goes to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows a dialog with the message and one OK button that calls okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

}
