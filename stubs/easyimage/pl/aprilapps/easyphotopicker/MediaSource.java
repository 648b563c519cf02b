// Stand-in for EasyImage: where a picked file came from.
package pl.aprilapps.easyphotopicker;

/**
 * Only these two sources exist in this stub, while EasyImage also has DOCUMENTS, CAMERA_VIDEO and
 * CHOOSER.
 */
public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
