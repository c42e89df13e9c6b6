package com.miletra.citybaobase.base.BaseActivity;

import android.support.v4.app.Fragment;

/**
 * Base of the list fragments; the progress dialog belongs to the hosting screen.
 */
public class BaseFragment extends Fragment {

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
