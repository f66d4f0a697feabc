/*
 * Single-method callback that hands its implementer an int position when invoked.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus;

public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
