/*
 * Used by the premium dialogs; works from any Activity, since it only needs one to start the store
 * screen.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.studynotesmaker.activity.GetPremiumActivity;

/**
 * The buy button of a premium dialog: opens the premium store.
 */
public class BuyPremiumClickListener implements View.OnClickListener {
    public Activity activity;

    public BuyPremiumClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts the store on top of the current screen; the dialog is not dismissed here.
        activity.startActivity(new Intent(activity, GetPremiumActivity.class));
    }
}
