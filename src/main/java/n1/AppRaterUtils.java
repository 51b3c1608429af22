/*
 * Launch counter kept in private preferences; init is meant to be called once per launch.
 */
package n1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.app.studynotesmaker.R;

/**
 * Counts the launches in the "apprater" settings and asks once, after a few, to rate the app.
 */
public class AppRaterUtils {
    public static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void init(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once rated, launches are no longer counted.
        if (prefs.getBoolean("rated", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The count is stored before the check. Only the third launch prompts, because the test is
        // equality: cancel there and launches 4 and after never ask again.
        int launchCount = prefs.getInt("launch_count", 0) + 1;
        editor.putInt("launch_count", launchCount);
        editor.commit();
        if (launchCount == LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.rate_app)
                    .setPositiveButton(R.string.YES, (dialog, which) -> {
                        // markRated only puts the flag, so commit is needed to store it; the store
                        // page has already been started by then.
                        markRated(activity, editor);
                        editor.commit();
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }
    }

    // records on the editor that the app was rated, and opens its store page
    public static void markRated(Activity activity, SharedPreferences.Editor editor) {
        editor.putBoolean("rated", true);
        // The market scheme with this app's package id opens its store page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
