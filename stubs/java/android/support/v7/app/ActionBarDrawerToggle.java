// Stand-in for the Android Support Library's ActionBarDrawerToggle. There is no action-bar
// indicator to keep in step here, so it only listens to the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /**
     * Ignores all arguments, unlike the real toggle.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    public void syncState() {
    }
}
