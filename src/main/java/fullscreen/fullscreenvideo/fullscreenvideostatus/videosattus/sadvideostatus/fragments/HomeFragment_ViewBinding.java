/*
 * Binds HomeFragment's three @BindView fields to views found by id in the inflated layout, and
 * sets them to null on unbind. findRequiredViewAsType fails when a view is missing or of another
 * type, naming the field in its message.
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

public class HomeFragment_ViewBinding implements Unbinder {
	private HomeFragment target;

	@UiThread
	public HomeFragment_ViewBinding(HomeFragment target, View source) {
		this.target = target;

		target.BindData = Utils.findRequiredViewAsType(source, R.id.BindData, "field 'BindData'", RecyclerView.class);
		target.btnReload = Utils.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
		target.divNetwork = Utils.findRequiredViewAsType(source, R.id.divNetwork, "field 'divNetwork'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeFragment target = this.target;
		// The target is cleared below, so a second unbind on the same binding ends here with this
		// exception.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.BindData = null;
		target.btnReload = null;
		target.divNetwork = null;
	}
}
