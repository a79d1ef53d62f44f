/*
 * Runs the registration form on its own RegisterActivity screen and on the launcher's sign-up
 * page. Both use the same view ids, so fill, assertCleared and chooseAddress work on either root
 * view. chooseAddress drives the province, city and district spinners, which refill one another
 * after each pick. The form must reject missing fields one at a time in field order, then post a
 * full form, clear itself and close or return to sign-in, and show the server's message for a
 * repeated email.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrezo.indipreneur.Activity.RegisterActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The register screen and the launcher's sign-up page. */
public class RegisterTest extends AppTest {
    /**
     * The five text fields in the order validation checks them (email, name, phone, password,
     * repeated password); fill and assertCleared rely on that order.
     */
    static final int[] FIELDS = {R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6, R.id.editText7};
    static final String SUCCESS = "Registration successful... Check email for verification!";

    private static String selected(View root, int spinnerId) {
        // A spinner with no rows, for instance while its list is still loading, has no selected
        // view, so null is returned instead of a cast failing.
        View shown = ((Spinner) root.findViewById(spinnerId)).getSelectedView();
        return shown == null ? null : ((TextView) shown).getText().toString();
    }

    /** Waits for the cascade, then picks the second province and the second district of its first city.
     *  Provinces by setSelection(i, false): Robolectric's setSelection(i) calls the listener once more than a
     *  pick does, which would start a second cascade. */
    private static void chooseAddress(View root) {
        waitFor(() -> "Coblong".equals(selected(root, R.id.district)));
        ((Spinner) root.findViewById(R.id.province)).setSelection(1, false);
        waitFor(() -> "Surabaya".equals(selected(root, R.id.city)) && "Gubeng".equals(selected(root, R.id.district)));
        ((Spinner) root.findViewById(R.id.district)).setSelection(1);
        waitFor(() -> "Wonokromo".equals(selected(root, R.id.district)));
    }

    private static void fill(View root, String... values) {
        // Fields past the given values are emptied, so fill(root) clears the whole form and fill
        // with the first n values leaves the rest blank.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) root.findViewById(FIELDS[i])).setText(i < values.length ? values[i] : "");
        }
    }

    private static void assertCleared(View root) {
        for (int field : FIELDS) {
            assertEquals("", ((EditText) root.findViewById(field)).getText().toString());
        }
    }

    @Test
    public void registerScreenChecksPostsAndCloses() {
        RegisterActivity register = open(R.id.action_register, RegisterActivity.class);
        View root = register.getWindow().getDecorView();
        String[] values = {"ani@mail.example", "Ani", "0812555", "secret", "secret"};
        waitFor(() -> "Coblong".equals(selected(root, R.id.district)));
        ((Spinner) root.findViewById(R.id.province)).setSelection(2, false); // it has no cities
        waitFor(() -> ((Spinner) root.findViewById(R.id.city)).getCount() == 0);
        fill(root, values);
        // The province chosen above has no cities, so the district check fails first, even though
        // every text field is filled.
        root.findViewById(R.id.button2).performClick();
        assertEquals("District is required", ShadowToast.getTextOfLatestToast());
        chooseAddress(root);

        String[] messages = {"Email is required", "Name is required", "Phone Number is required",
                "Password is required", "Password does not match"};
        // Each round fills one more field, so round n leaves field n empty and must get
        // messages[n]. For example, at filled = 4 only the repeated password is blank, and that
        // counts as a mismatch, not as missing.
        for (int filled = 0; filled < messages.length; filled++) {
            fill(root, Arrays.copyOf(values, filled));
            root.findViewById(R.id.button2).performClick();
            assertEquals(messages[filled], ShadowToast.getTextOfLatestToast());
        }
        fill(root, "ani@mail.example", "Ani", "0812555", "secret", "other");
        root.findViewById(R.id.button2).performClick();
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());

        fill(root, values);
        root.findViewById(R.id.button2).performClick();
        // The answer comes back asynchronously, so the test waits for the success toast. The
        // server must then hold the account with the district picked by chooseAddress and the
        // typed name, the form must be empty and the screen closing.
        waitFor(() -> SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("212", server.account("ani@mail.example").get("idKecamatan").getAsString());
        assertEquals("Ani", server.account("ani@mail.example").get("namaLengkap").getAsString());
        assertCleared(root);
        assertTrue(register.isFinishing());

        // A second screen posts the same email; the server refuses it, and its message must become
        // the toast.
        RegisterActivity again = open(R.id.action_register, RegisterActivity.class);
        View root2 = again.getWindow().getDecorView();
        chooseAddress(root2);
        fill(root2, values);
        root2.findViewById(R.id.button2).performClick();
        waitFor(() -> "Email ani@mail.example is already registered".equals(ShadowToast.getTextOfLatestToast()));

        root2.findViewById(R.id.textView59).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void signUpPageRegistersAndShowsSignIn() {
        MainActivity main = launch(1);
        ViewPager pager = main.findViewById(R.id.viewpager);
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignUpFragment).findFirst().get().getView();
        chooseAddress(page);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1); // swiped away and back: the address stays
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Wonokromo", selected(page, R.id.district));
        fill(page, "budi@mail.example", "Budi", "0813555", "pw", "pw");
        page.findViewById(R.id.button2).performClick();
        waitFor(() -> SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("212", server.account("budi@mail.example").get("idKecamatan").getAsString());
        assertCleared(page);
        // After a successful sign-up the pager must be back on page 0, the sign-in page.
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        fill(page, "cici@mail.example", "Cici", "0814555", "pw", "pw");
        page.findViewById(R.id.button2).performClick();
        Dialog signingUp = ShadowDialog.getLatestDialog();
        launched.pause().stop().destroy(); // left before the answer comes
        // The dialog must still close, and the account still reach the server, even though the
        // activity was destroyed before the answer arrived.
        waitFor(() -> !signingUp.isShowing());
        assertNotNull(server.account("cici@mail.example"));
    }
}
