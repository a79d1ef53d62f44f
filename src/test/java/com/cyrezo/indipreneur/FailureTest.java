/*
 * Checks that each screen turns failed requests into BridgeErrorHelper's messages, first with the
 * server answering 500, then with it stopped so connections fail. ShadowToast.reset between
 * screens keeps an earlier toast from satisfying the next wait.
 */
package com.cyrezo.indipreneur;

import android.view.View;

import com.cyrezo.indipreneur.Activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A failing or unreachable server gives each screen BridgeErrorHelper's message. */
public class FailureTest extends AppTest {

    private static void waitForToast(String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachScreenShowsTheFailure() {
        server.failWith(500);
        open(R.id.action_direktori, ListDirektoriActivity.class);
        waitForToast("The server answered with an error.");
        ShadowToast.reset();
        // The pager keeps the neighbours of page 2 as well, so both news lists load and both
        // progress bars must hide.
        MainActivity main = launch(2);
        waitForToast("The server answered with an error.");
        waitFor(() -> main.findViewById(R.id.progressBarberitaTelkom).getVisibility() == View.GONE
                && main.findViewById(R.id.progressBarBeritabisnis).getVisibility() == View.GONE);
        launch(1); // the sign-up page's loading dialog goes when the provinces fail
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Once stopped, requests cannot connect, which maps to the no-connection message.
        server.stop();
        ShadowToast.reset();
        open(R.id.action_register, RegisterActivity.class);
        waitForToast("Cannot connect to the server. Check your connection.");
        ShadowToast.reset();
        launch(3);
        waitForToast("Cannot connect to the server. Check your connection.");
        MainActivity left = launch(2); // and left before the news pages' answers come
        View general = left.findViewById(R.id.progressBarberitaTelkom);
        View telkom = left.findViewById(R.id.progressBarBeritabisnis);
        // The launcher is destroyed before the answers arrive; the bars must still end up hidden.
        launched.pause().stop().destroy();
        waitFor(() -> general.getVisibility() == View.GONE && telkom.getVisibility() == View.GONE);
    }
}
