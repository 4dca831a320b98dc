// Stand-in for the IDE host: common value types of the project model.
package com.ti.common.core;

public interface ICommonTypes {
    enum Endianness {
        little, big;

        /** @return the endianness of that name, any case; null when unknown */
        public static Endianness fromString(String text) {
            return find(values(), text);
        }
    }

    enum OutputFormat {
        COFF, ELF;

        /** @return the output format of that name, any case; null when unknown */
        public static OutputFormat fromString(String text) {
            return find(values(), text);
        }
    }

    private static <E extends Enum<E>> E find(E[] values, String text) {
        for (E value : values) {
            if (value.name().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return null;
    }
}
