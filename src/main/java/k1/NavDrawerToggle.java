/*
 * Drawer toggle of the notes list; the drawer, toolbar and open and close strings are passed
 * straight to ActionBarDrawerToggle, and listActivity does not reach the superclass.
 */
package k1;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.studynotesmaker.activity.InsideFolderActivity;

/**
 * The drawer toggle of the notes list (listActivity is the list that owns the drawer).
 */
public class NavDrawerToggle extends ActionBarDrawerToggle {
    public NavDrawerToggle(Activity activity, InsideFolderActivity listActivity, DrawerLayout drawer,
                           Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawer, toolbar, openRes, closeRes);
    }
}
