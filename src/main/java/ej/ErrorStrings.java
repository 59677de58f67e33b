package ej;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class ErrorStrings {
    public static int GENERIC_ERROR = R.string.GENERIC_ERROR;
    public static int INVALID_RECEIPT = R.string.INVALID_RECEIPT;
    public static int PAYMENT_PENDING = R.string.PAYMENT_PENDING;
    public static int PRODUCT_ALREADY_PURCHASED = R.string.PRODUCT_ALREADY_PURCHASED;
    public static int PURCHASE_CANCELLED = R.string.PURCHASE_CANCELLED;
    public static int PURCHASE_INVALID = R.string.PURCHASE_INVALID;
    public static int PURCHASE_NOT_ALLOWED = R.string.PURCHASE_NOT_ALLOWED;
    public static int RESTORE_SUCCESS = R.string.RESTORE_SUCCESS;
}
