/*
 * Finds each view that WatchVideo marks with @BindView by id under a given root view and assigns
 * it to the matching field. unbind sets those same fields to null. Utils.findRequiredViewAsType
 * throws, naming the quoted field, when the id is missing or the view has the wrong type.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class WatchVideo_ViewBinding implements Unbinder
{
    private WatchVideo target;

    @UiThread
    public WatchVideo_ViewBinding(WatchVideo target)
    {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatchVideo_ViewBinding(WatchVideo target, View source)
    {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.fabWhatsApp = Utils.findRequiredViewAsType(source, R.id.fabWhatsApp, "field 'fabWhatsApp'", FloatingActionButton.class);
        target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
        target.fabDownload = Utils.findRequiredViewAsType(source, R.id.fabDownload, "field 'fabDownload'", FloatingActionButton.class);
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
        target.divAd = Utils.findRequiredViewAsType(source, R.id.divAd, "field 'divAd'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        WatchVideo target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.videoView = null;
        target.fabWhatsApp = null;
        target.fabShare = null;
        target.fabDownload = null;
        target.fabMenu = null;
        target.divAd = null;
    }
}
