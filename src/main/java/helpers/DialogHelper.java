/*
 * A dialog helper that lets callers edit a copy of a dialog window's layout attributes.
 */
package helpers;

import android.app.Dialog;
import android.view.WindowManager;

public class DialogHelper {

    // fills params with the dialog window's attributes, for the caller to adjust and set back
    public static void copyWindowAttributes(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }
}
