/*
 * Small static helpers for activities: one colours the status bar, one switches its icons dark,
 * one loads a remote image into an ImageView with Picasso, and one tints every icon of an options
 * menu.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

/**
 * Status bar, image and menu helpers that every screen uses.
 */
public class UiUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The window has to draw the system bar backgrounds itself, or the colour set on the next
        // line is not shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    // dark status bar icons on a light status bar
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps any visibility flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).into(imageView);
    }

    public static void tintMenuIcons(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other uses of the same resource.
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
