package app.barcode;

public abstract class UpcEExpander extends com.google.zxing.oned.UPCEANReader {

    private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

    /**
     * Two rows of ten parity bit patterns, one entry per digit.
     */
    static final int[][] parityPatterns = {
        {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
        {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };


    /**
     * Expands a UPC-E value back into its full, equivalent UPC-A code value.
     *
     * @param upce UPC-E code as string of digits
     * @return equivalent UPC-A code as string of digits
     */
    public static String expandUpce(String upce) {

        // Space for the six main digits
        char[] main = new char[6];

        // Copy the main digits
        upce.getChars(1, 7, main, 0);

        // Input needs at least 7 chars or getChars throws; the prefix plus ten body digits make
        // 11, and the check digit makes 12.
        StringBuilder builder = new StringBuilder(12);

        // Copy the prefix
        builder.append(upce.charAt(0));

        // The last main digit selects the expansion format
        char lastChar = main[5];
        switch (lastChar) {
        case '0':
        case '1':
        case '2':
            // Example: main "123450" with prefix 0 gives 0120000345.
            builder.append(main, 0, 2);
            builder.append(lastChar);
            builder.append("0000");
            builder.append(main, 2, 3);
            break;

        // Example: "123453" gives 01230000045.
        case '3':
            builder.append(main, 0, 3);
            builder.append("00000");
            builder.append(main, 3, 2);
            break;

        case '4':
            builder.append(main, 0, 4);
            builder.append("00000");
            builder.append(main[4]);
            break;

        // For digits 5 to 9 the last digit stays at the end.
        default:
            builder.append(main, 0, 5);
            builder.append("0000");
            builder.append(lastChar);
            break;
        }

        // Finally add the checksum
        if (upce.length() >= 8) {
            builder.append(upce.charAt(7));
        }

        return builder.toString();
    }
}
