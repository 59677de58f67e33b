/*
 * Turns an integer amount into a plain decimal string, using the currency's default fraction
 * digits to build a DecimalFormat pattern with Locale.ROOT symbols and no grouping. The pattern
 * has no currency sign, so no symbol is printed.
 */
package app.payments;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyFormatter {
    public static final CurrencyFormatter INSTANCE = new CurrencyFormatter();

    private CurrencyFormatter() {
    }

    public static final String formatAmount(long price, Currency currency) {
        int fractionDigits = currency.getDefaultFractionDigits();
        int pricePlaces = String.valueOf(price).length();
        StringBuilder options = new StringBuilder();
        // With zero fraction digits the integer is printed as is; for example, 500 yen gives
        // "500".
        if (fractionDigits == 0) {
            for (int i = 0; i < pricePlaces; i++) {
                options.append('#');
            }
            DecimalFormat decimalFormat = new DecimalFormat(options.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
            decimalFormat.setCurrency(currency);
            decimalFormat.setGroupingUsed(false);
            return decimalFormat.format(price);
        }
        int wholeDigits = pricePlaces - fractionDigits;
        for (int i2 = 0; i2 < wholeDigits; i2++) {
            options.append('#');
        }
        // Amounts with no more digits than the fraction digits need a leading zero. For example, 5
        // with two digits builds the pattern "0.00" and prints "0.05", while 1234 builds "##.00"
        // and prints "12.34".
        if (pricePlaces <= fractionDigits) {
            options.append('0');
        }
        options.append('.');
        for (int i2 = 0; i2 < fractionDigits; i2++) {
            options.append('0');
        }
        double decimalPrice = price / Math.pow(10.0d, fractionDigits);
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        DecimalFormat decimalFormat2 = new DecimalFormat(options.toString(), symbols);
        decimalFormat2.setCurrency(currency);
        decimalFormat2.setGroupingUsed(false);
        return decimalFormat2.format(decimalPrice);
    }
}
