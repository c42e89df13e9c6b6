package com.miletra.citybaobase.base.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner with a message.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
