/*
 * Writer base that lowers the default side margin from 10 to 9.
 */
package app.barcode;

public abstract class NarrowMarginWriter extends OneDimensionalWriter {

    @Override
    public int getDefaultMargin() {
        return 9;
    }
}
