/*
 * Drives SobatUKMActivity and SmartXActivity after opening them through the launcher's menu, and
 * follows the live chat button into WebActivity, checking the intents each button starts and the
 * toasts it shows.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Contact an expert, the live chat page and the SmartX screen, from the launcher's menu. */
public class ContactTest extends AppTest {

    @Test
    public void callAsksForThePermissionThenCalls() {
        SobatUKMActivity contact = open(R.id.action_sobat_ukm, SobatUKMActivity.class);
        contact.findViewById(R.id.call_expert).performClick();
        // The first click finds no CALL_PHONE permission, so it asks for it; Robolectric records
        // that request and the system activity it starts.
        ShadowActivity.PermissionsRequest request = shadowOf(contact).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(contact).getNextStartedActivity().getAction());

        // A denied result leaves the call unstarted and only shows the toast.
        contact.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Anda perlu mengijinkan aplikasi untuk melakukan panggilan", ShadowToast.getTextOfLatestToast());
        // Granting on the application makes the permission held for the next click's check; the
        // result call alone only shows the retry toast.
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Tekan sekali lagi untuk melakukan panggilan", ShadowToast.getTextOfLatestToast());

        // With the permission held, the same button now starts the call.
        contact.findViewById(R.id.call_expert).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5550100"), call.getData());
    }

    @Test
    public void emailStartsOnlyWhenAnEmailAppResolves() {
        SobatUKMActivity contact = open(R.id.action_sobat_ukm, SobatUKMActivity.class);
        // No installed app resolves the mail intent yet, so the click starts nothing.
        contact.findViewById(R.id.send_email).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@support-desk.example"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "mail.example";
        app.activityInfo.name = "mail.example.Compose";
        // Registers an app for that exact intent so it now resolves.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(mail, app);
        contact.findViewById(R.id.send_email).performClick();
        Intent started = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        // The started intent must carry the same mailto address as the one registered.
        assertEquals(mail.getData(), started.getData());
    }

    @Test
    public void liveChatOpensTheChatPage() {
        SobatUKMActivity contact = open(R.id.action_sobat_ukm, SobatUKMActivity.class);
        contact.findViewById(R.id.live_chat).performClick();
        Intent intent = shadowOf(contact).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity sets the WebView itself as content, so it is the content frame's first
        // child.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://chat.example/livechat/client.php", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void smartXOpensWithItsToolbar() {
        SmartXActivity smartX = open(R.id.action_smartx, SmartXActivity.class);
        Toolbar toolbar = smartX.findViewById(R.id.toolbar);
        // The same object, which shows that setSupportActionBar was given this toolbar.
        assertSame(toolbar.getTitle(), smartX.getSupportActionBar().getTitle());
        assertEquals("Indipreneur", toolbar.getTitle().toString());
    }
}
