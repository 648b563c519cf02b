/*
 * A plain enum with no data; each constant names one scan state.
 */
package unnamed;

/**
 * Where the showcase's QR scan stands: nothing scanned yet, a demo configuration read, or a scan
 * that gave none.
 */
public enum QrStatus {
    QR_EMPTY,
    QR_SUCCESS,
    QR_ERROR
}
