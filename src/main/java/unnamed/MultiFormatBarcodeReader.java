/*
 * Builds an ordered array of one-dimensional readers once, from the POSSIBLE_FORMATS and
 * ASSUME_CODE_39_CHECK_DIGIT hints. decode then asks each reader in that order and returns the
 * first result, so an earlier reader wins when several could match. reset is forwarded to every
 * reader in the array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Decodes one-dimensional barcodes by trying a reader for each requested format in turn.
 * Without requested formats, all supported one-dimensional formats are tried.
 */
public final class MultiFormatBarcodeReader extends BarcodeReader {

    private static final BarcodeReader[] EMPTY_ONED_ARRAY = new BarcodeReader[0];

    private final BarcodeReader[] readers;

    public MultiFormatBarcodeReader(Map<DecodeHintType,?> hints) {
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats = hints == null ? null :
                (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        // Any non-null value for this hint turns the check digit on, even Boolean.FALSE. It
        // affects only the Code 39 reader created for a requested CODE_39.
        boolean useCode39CheckDigit = hints != null &&
                hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
        Collection<BarcodeReader> readers = new ArrayList<>();
        if (formats != null) {
            // One MultiFormatUpcEanReader, which also receives the hints, covers all four UPC/EAN
            // formats.
            if (formats.contains(BarcodeFormat.EAN_13) ||
                    formats.contains(BarcodeFormat.UPC_A) ||
                    formats.contains(BarcodeFormat.EAN_8) ||
                    formats.contains(BarcodeFormat.UPC_E)) {
                readers.add(new MultiFormatUpcEanReader(hints));
            }
            if (formats.contains(BarcodeFormat.CODE_39)) {
                readers.add(new Code39Reader(useCode39CheckDigit));
            }
            if (formats.contains(BarcodeFormat.CODE_93)) {
                readers.add(new Code93Reader());
            }
            if (formats.contains(BarcodeFormat.CODE_128)) {
                readers.add(new Code128Reader());
            }
            if (formats.contains(BarcodeFormat.ITF)) {
                readers.add(new ItfReader());
            }
            if (formats.contains(BarcodeFormat.CODABAR)) {
                readers.add(new CodabarReader());
            }
            if (formats.contains(BarcodeFormat.RSS_14)) {
                readers.add(new Rss14Reader());
            }
            if (formats.contains(BarcodeFormat.RSS_EXPANDED)) {
                readers.add(new RssExpandedReader());
            }
        }
        // Also reached when formats lists only types without a reader here, for example just
        // QR_CODE, so such a request falls back to the full list.
        if (readers.isEmpty()) {
            readers.add(new MultiFormatUpcEanReader(hints));
            readers.add(new Code39Reader());
            readers.add(new CodabarReader());
            readers.add(new Code93Reader());
            readers.add(new Code128Reader());
            readers.add(new ItfReader());
            readers.add(new Rss14Reader());
            readers.add(new RssExpandedReader());
        }
        // toArray with the empty array returns a new array of the right size.
        this.readers = readers.toArray(EMPTY_ONED_ARRAY);
    }

    @Override
    public Result decode(int row, BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        for (BarcodeReader reader : readers) {
            try {
                // Only a NotFoundSignal moves on to the next reader; any other exception from a
                // reader ends the decode at once.
                return reader.decode(row, image, hints);
            } catch (NotFoundSignal re) {
                // continue
            }
        }

        // Reached only when every reader failed to find a barcode.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public void reset() {
        for (BarcodeReader reader : readers) {
            reader.reset();
        }
    }
}
