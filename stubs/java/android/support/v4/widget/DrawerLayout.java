// Stand-in for the Android Support Library's DrawerLayout: the screen's content with drawer
// children placed by layout_gravity start or end, which open and close without sliding.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (side(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawer at once. The Support Library slides it in and calls onDrawerOpened only
     * when the slide settles.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        drawer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(int gravity) {
        close(findDrawer(gravity));
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && child.getVisibility() == VISIBLE) {
                close(child);
            }
        }
    }

    private void close(View drawer) {
        drawer.setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerClosed(drawer);
        }
    }

    private View findDrawer(int gravity) {
        int wanted = absoluteSide(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            if (wanted != 0 && side(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : absoluteSide(gravity);
    }

    private int absoluteSide(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    /**
     * Only two callbacks here; the Support Library's DrawerListener also declares onDrawerSlide
     * and onDrawerStateChanged, which this stub never calls.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
