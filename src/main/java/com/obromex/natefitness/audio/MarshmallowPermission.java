/*
 * Wraps runtime permission checks and requests for recording audio, writing and reading external
 * storage, the camera, and drawing over other apps, all bound to one activity. Most checks compare
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED; the overlay check uses
 * Settings.canDrawOverlays from Android 6 on. Each request passes its own request code so the
 * activity's callbacks can tell which permission an answer is for. Requests don't block: answers
 * arrive later in onRequestPermissionsResult, or in onActivityResult for the overlay settings
 * screen, so callers must check again there.
 */
package com.obromex.natefitness.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class MarshmallowPermission {

    Activity activity;

    /**
     * Request codes, one per permission, are returned to the activity's result callback so it can
     * tell which request was answered.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int WINDOW_PERMISSION_REQUEST_CODE = 4;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5;

    public MarshmallowPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when RECORD_AUDIO is granted; any other result counts as not granted.
     */
    public boolean checkPermissionForRecord(){
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForExternalStorage(){
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    public boolean checkPermissionForReadExternalStorage(){
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForCamera(){
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always asks the system, with no rationale check, unlike the camera and overlay requests.
     */
    public void requestPermissionForRecord(){

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);

    }

    public void requestPermissionForExternalStorage(){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
    public void requestPermissionForReadExternalStorage(){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForCamera(){
        // When a rationale is due, only a toast is shown and no request is made, so the caller
        // gets no result callback for this call.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }

    }

    public boolean checkPermissionForSystemWindow(){
        // From Android 6 on, drawing over other apps is allowed on a settings screen, not granted
        // as a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(activity);
        }
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as the camera request: the rationale case shows a toast instead of requesting.
     * From Android 6 on, the request opens the app's overlay settings screen.
     */
    public void requestPermissionForSystemWindow(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            Toast.makeText(activity, "System window permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), WINDOW_PERMISSION_REQUEST_CODE);
        } else {
            // Below Android 6 the overlay permission goes through the normal runtime request,
            // using the window request code.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, WINDOW_PERMISSION_REQUEST_CODE);
        }

    }
}
