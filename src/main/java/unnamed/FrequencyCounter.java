/*
 * Counts how often each integer key occurs and reports the keys tied for the highest count,
 * converted to an int array via PDF417Common.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.zxing.pdf417.PDF417Common;

public final class FrequencyCounter {

    private final Map<Integer, Integer> values = new HashMap<>();

    // Returns every key that shares the highest count.
    public int[] getMostFrequent() {
        Collection<Integer> result = new ArrayList<>();
        // Every stored count is at least 1, so the first entry always sets the maximum, and an
        // empty map yields an empty array. For counts {3:2, 7:2, 5:1} the result holds 3 and 7, in
        // map iteration order.
        int maxCount = -1;

        for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                result.clear();
                result.add(entry.getKey());
            } else if (entry.getValue() == maxCount) {
                result.add(entry.getKey());
            }
        }

        return PDF417Common.toIntArray(result);
    }

    public void increment(int key) {
        Integer currentValue = values.get(key);

        int value;
        // A missing key starts at zero, so its first increment stores 1.
        if (currentValue == null) {
            value = 0;
        } else {
            value = currentValue;
        }

        value++;

        values.put(key, Integer.valueOf(value));
    }
}
