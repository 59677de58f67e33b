package errors;

import com.cysarex.envisionai.R;

/**
 * Codes the subscription page shows as messages: each is the id of the string resource it shows.
 */
public interface IErrorCodes {
    /** A restore of purchases that failed. */
    int BILLING_ERROR = R.string.errorRestoringPurchase;
}
