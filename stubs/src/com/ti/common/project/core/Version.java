// Stand-in for the IDE host: a product or tool version, numbers separated by '.' or '_'.
package com.ti.common.project.core;

import java.util.Arrays;

public class Version {
    private final int[] numbers;

    private Version(int[] numbers) {
        int length = numbers.length;
        while (length > 1 && numbers[length - 1] == 0) {
            length--;
        }
        this.numbers = Arrays.copyOf(numbers, length);
    }

    /**
     * @return the version, or null when the text holds none
     */
    public static Version parse(String text) {
        if (text == null || !text.trim().matches("\\d+([._]\\d+)*")) {
            return null;
        }
        return new Version(Arrays.stream(text.trim().split("[._]")).mapToInt(Integer::parseInt).toArray());
    }

    /** Equal by value: 3.25 and 3_25_0 are the same version. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Version && Arrays.equals(numbers, ((Version) other).numbers);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(numbers);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder().append(numbers[0]);
        for (int i = 1; i < numbers.length; i++) {
            text.append('.').append(numbers[i]);
        }
        return text.toString();
    }
}
