/*
 * Connects PopularFragment's three annotated view fields to the views of its inflated layout, and
 * later disconnects them. The constructor assigns each field, and unbind sets all three back to
 * null.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; if one is missing, the quoted field name
    // identifies it.
    target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", RecyclerView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
    target.divNetwork = Utils.findRequiredViewAsType(source, R.id.divNetwork, "field 'divNetwork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws at the check above.
    this.target = null;

    target.BindData = null;
    target.btnReload = null;
    target.divNetwork = null;
  }
}
