/*
 * Builds ConfirmSetupIntentParams for the setup intent named by the stored client secret, from
 * either an existing PaymentMethod or creation params.
 */
package app.payments;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.MandateDataParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.PaymentMethodOptionsParams;

public final class SetupIntentStrategy extends PaymentStrategy {
    private final String clientSecret;

    public SetupIntentStrategy(String clientSecret) {
        super(null);
        this.clientSecret = clientSecret;
    }

    @Override
    public ConfirmSetupIntentParams toConfirmParams(PaymentMethod paymentMethod) {
        ConfirmSetupIntentParams.a_2 companion = ConfirmSetupIntentParams.y;
        String id = paymentMethod.a;
        if (id == null) {
            id = "";
        }
        // Attaches an online mandate whenever the payment method type is non-null, without
        // checking requiresMandate, and replaces a null id with an empty string.
        return ConfirmSetupIntentParams.a_2.d(companion, id, this.clientSecret, paymentMethod.e != null ? new MandateDataParams(MandateDataParams.Type.Online.e.a()) : null, null, 8, null);
    }

    /**
     * The options and setupFutureUsage arguments are ignored; only the creation params and the
     * client secret are passed on.
     */
    @Override
    public ConfirmSetupIntentParams createConfirmParams(PaymentMethodCreateParams createParams, PaymentMethodOptionsParams paymentMethodOptionsParams, ConfirmPaymentIntentParams.SetupFutureUsage setupFutureUsage) {
        return ConfirmSetupIntentParams.a_2.c(ConfirmSetupIntentParams.y, createParams, this.clientSecret, null, null, 12, null);
    }
}
