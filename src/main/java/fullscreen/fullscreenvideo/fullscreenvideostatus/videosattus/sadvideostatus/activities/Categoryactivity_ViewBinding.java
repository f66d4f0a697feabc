/*
 * Binds the activity's four view fields by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view; the two-argument one searches any given root. Each
 * lookup fails if the id is missing or its view has another type.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class Categoryactivity_ViewBinding implements Unbinder {
    private Categoryactivity target;

    @UiThread
    public Categoryactivity_ViewBinding(Categoryactivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Categoryactivity_ViewBinding(Categoryactivity target, View source) {
        this.target = target;
        target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", RecyclerView.class);
        target.btnReload = Utils.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
        target.divNetwork = Utils.findRequiredViewAsType(source, R.id.divNetwork, "field 'divNetwork'", LinearLayout.class);
        target.divAd = Utils.findRequiredViewAsType(source, R.id.divAd, "field 'divAd'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of clearing twice.
        Categoryactivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.BindData = null;
        target.btnReload = null;
        target.divNetwork = null;
        target.divAd = null;
    }
}
