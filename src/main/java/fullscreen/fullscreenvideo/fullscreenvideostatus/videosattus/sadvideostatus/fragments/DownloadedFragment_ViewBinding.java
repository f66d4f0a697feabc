/*
 * Implements ButterKnife's Unbinder for DownloadedFragment. The constructor assigns the fragment's
 * BindData field from the inflated view, and unbind clears it again, only once.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class DownloadedFragment_ViewBinding implements Unbinder
{
    private DownloadedFragment target;

    @UiThread
    public DownloadedFragment_ViewBinding(DownloadedFragment target, View source)
    {
        this.target = target;

        // Fails if source has no view with this id or the view is not a RecyclerView, so the
        // fragment's layout must contain it.
        target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DownloadedFragment target = this.target;
        // A second unbind finds target already null and throws. The reference is dropped before
        // the field is cleared.
        if (target == null) 
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.BindData = null;
    }
}
