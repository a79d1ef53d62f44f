/*
 * Carries only a listener slot: another fragment stores an OnDataChangeListener here, and the
 * field stays null until setOnDataChangeListener is called.
 */
package com.cyrezo.indipreneur;

import android.support.v4.app.Fragment;

/** Page 0 of the start screen; SignUpFragment hands it a listener for the e-mail it signs in with. */
public class SignInFragment extends Fragment {

    public interface OnDataChangeListener {
        void onDataChanged(String message);
    }

    private OnDataChangeListener onDataChangeListener;

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }
}
