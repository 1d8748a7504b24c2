/*
 * Stand-in for JSR-135's javax.microedition.media.control.VideoControl, which
 * MicroEmulator's MMAPI lacks and no registry serves: the members MGCamera uses.
 * The host has no camera, so no player ever hands one out.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    int USE_GUI_PRIMITIVE = 0;

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    byte[] getSnapshot(String imageType) throws MediaException;

    int getSourceWidth();

    int getSourceHeight();

    /**
     * JSR-135 also declares getDisplayWidth, omitted here.
     */
    int getDisplayHeight();
}
