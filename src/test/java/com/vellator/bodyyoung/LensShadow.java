package com.vellator.bodyyoung;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Stand-in for the phone camera's lens under Robolectric: hands the JPEG bytes it is given to the app; remembers the camera last shown on a surface. */
@Implements(Camera.class)
public class LensShadow extends ShadowCamera {
    /**
     * Set by a test before capture; takePicture hands over exactly these bytes.
     */
    static byte[] jpeg;
    static LensShadow last;
    @RealObject Camera camera;

    @Implementation
    protected void setPreviewDisplay(SurfaceHolder holder) {
        super.setPreviewDisplay(holder);
        // Remembers the camera last attached to a surface, so tests can compare cameras across
        // pause and resume.
        last = this;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
        // Only the JPEG callback is called, synchronously; the shutter and raw callbacks are
        // ignored.
        jpg.onPictureTaken(jpeg, camera);
    }
}
