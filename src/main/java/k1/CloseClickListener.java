/*
 * Close button handler: finishes the given activity, returning to the screen below it.
 */
package k1;

import android.app.Activity;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
