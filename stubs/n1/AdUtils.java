/*
 * loadBanner leaves the layout untouched.
 */
package n1;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner: no ad service is rebuilt here, so no ad is shown.
 */
public class AdUtils {

    public static void loadBanner(Activity activity, LinearLayout layout) {
    }
}
