/*
 * Binds MainActivity's view fields to views of its layout and clears them again: a constructor
 * looks each id up under a source view and casts it to the field's type, and unbind nulls the same
 * fields. The one-argument constructor takes the activity window's decor view as the source, so it
 * only finds views once the content view has been set. Each binding can be cleared once; a second
 * unbind throws.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws when the id is absent under the source or
        // has another type; the quoted field name only goes into that error message.
        target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind reaches the null check
        // above and throws instead of clearing fields a second time.
        this.target = null;
        target.coordinator = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.navView = null;
        target.drawerLayout = null;
        target.AdLinear = null;
    }
}
