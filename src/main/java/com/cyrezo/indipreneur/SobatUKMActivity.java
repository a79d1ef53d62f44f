/*
 * Screen with three actions: placing a phone call, opening an email app, and opening a chat page
 * in WebActivity. On Android 6.0 and later the call action needs the CALL_PHONE runtime
 * permission. If that permission is missing, the tap requests it and onRequestPermissionsResult
 * only shows a toast, so the user must tap again to place the call. The email and chat actions
 * need no permission.
 */
package com.cyrezo.indipreneur;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SobatUKMActivity extends AppCompatActivity {

    private LinearLayout call,sendEmail,chat;

    /**
     * Request code that ties requestCallPermission to onRequestPermissionsResult; any value works
     * as long as both read this field.
     */
    int CALL_PERMISSION_CODE = 91;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobat_ukm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        call=(LinearLayout) findViewById(R.id.call_expert);
        sendEmail=(LinearLayout) findViewById(R.id.send_email);
        chat=(LinearLayout) findViewById(R.id.live_chat);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 23, permissions are granted at install time, so the call is placed
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCallPhoneAllowed()) {
                        callExpert();
                    } else {
                        requestCallPermission();
                    }
                } else {
                    callExpert();
                }
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:info@support-desk.example")); // only email apps should handle this
                // Does nothing when no app can handle the intent, because startActivity would
                // throw in that case.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SobatUKMActivity.this,WebActivity.class);
                // The page to open is passed under the "url" extra key.
                i.putExtra("url","https://chat.example/livechat/client.php");
                startActivity(i);
            }
        });
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation, which is why CALL_PHONE must be
     * granted. A missing handler is caught and reported with a toast.
     */
    private void callExpert() {
        Intent i= new Intent(Intent.ACTION_CALL);
        String yourNumber = "tel:5550100";
        i.setData(Uri.parse(yourNumber));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isCallPhoneAllowed() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        // If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        // If permission is not granted returning false
        return false;
    }

    /**
     * Asks the system for CALL_PHONE, and the answer arrives in onRequestPermissionsResult with
     * CALL_PERMISSION_CODE.
     */
    private void requestCallPermission(){
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE)) {

        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == CALL_PERMISSION_CODE) {

                // An empty grantResults means the request was cancelled and is treated as a
                // denial. A grant does not place the call by itself; the user has to tap again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Tekan sekali lagi untuk melakukan panggilan", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Anda perlu mengijinkan aplikasi untuk melakukan panggilan", Toast.LENGTH_LONG).show();
                }
        }
    }

}
