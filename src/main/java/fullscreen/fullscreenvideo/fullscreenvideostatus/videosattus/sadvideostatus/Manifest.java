/*
 * Exposes the package's custom C2D_MESSAGE permission name as a string constant in a nested
 * permission class.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.permission.C2D_MESSAGE";
    }
}
