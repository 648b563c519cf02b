/*
 * Reads the two-digit supplement that follows a UPC/EAN barcode. decodeRow clears a shared buffer,
 * then decodeMiddle decodes and checks two digits starting at the end of extensionStartRange.
 * decodeRow then builds a Result spanning from the middle of that range to the end of the second
 * digit, with the number as ISSUE_NUMBER metadata. The counter array and string buffer are reused
 * across calls, so an instance handles one decode at a time.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * <p>Decodes 2-digit UPC/EAN extensions.</p>
 */
public final class UpcEanExtension2Reader {

    private final int[] decodeMiddleCounters;
    private final StringBuilder decodeRowStringBuffer;

    public UpcEanExtension2Reader() {
        decodeMiddleCounters = new int[4];
        decodeRowStringBuffer = new StringBuilder();
    }

    public Result decodeRow(int rowNumber, BinaryBitmap image, int[] extensionStartRange)
            throws NotFoundException {
        // Emptied first because the same builder still holds the digits of the previous call.
        StringBuilder result = decodeRowStringBuffer;
        result.setLength(0);
        int end = decodeMiddle(image, extensionStartRange, result);
        String resultString = result.toString();
        Map<ResultMetadataType, Object> extensionData = buildMetadata(resultString);

        Result extensionResult =
                new Result(resultString,
                        null,
                        new ResultPoint[]{
                                new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowNumber),
                                new ResultPoint(end, rowNumber),
                        },
                        BarcodeFormat.UPC_EAN_EXTENSION);
        if (extensionData != null) {
            extensionResult.putMetadata(extensionData);
        }
        return extensionResult;
    }

    public final int decodeMiddle(BinaryBitmap row, int[] startRange, StringBuilder resultString)
            throws NotFoundException {

        int[] counters = decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getWidth();
        int rowOffset = startRange[1];

        // Bit 1 records a first-digit match of 10 or more, and bit 0 the same for the second
        // digit; the two-digit value mod 4 must equal this.
        int checkParity = 0;

        for (int x = 0; x < 2 && rowOffset < end; x++) {
            int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
            // The match index mod 10 is the digit, so a match of 13 appends '3'.
            resultString.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                // Summing the counters moves rowOffset past the digit just decoded.
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                checkParity |= 1 << (1 - x);
            }
            if (x != 1) {
                // Skips the separator between the two digits: over its space to its bar, then past
                // the bar to the space that starts the second digit.
                rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
            }
        }

        // Fewer than two digits means the row ended before the second one.
        if (resultString.length() != 2) {
            throw NotFoundException.getNotFoundInstance();
        }

        // For "34", 34 % 4 is 2, so the check passes only with a first match of 10 or more and a
        // second below 10, which gives checkParity 2.
        if (Integer.parseInt(resultString.toString()) % 4 != checkParity) {
            throw NotFoundException.getNotFoundInstance();
        }

        return rowOffset;
    }

    public static Map<ResultMetadataType, Object> buildMetadata(String extensionText) {
        if (extensionText.length() != 2) {
            return null;
        }
        Map<ResultMetadataType, Object> result = new EnumMap<>(ResultMetadataType.class);
        // Integer.valueOf drops leading zeros, so "05" is stored as 5.
        result.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(extensionText));
        return result;
    }

}
