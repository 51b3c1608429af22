/*
 * Cancel button of a premium dialog: dismisses the dialog given at construction and leaves the
 * current screen open.
 */
package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The cancel button of a premium dialog: closes it.
 */
public class CancelClickListener implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;

    public CancelClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
