/*
 * Builds ConfirmPaymentIntentParams for the payment intent named by the stored client secret, from
 * either an existing PaymentMethod or creation params, and attaches the stored shipping to both.
 * Per-method options are chosen by payment method type. toConfirmParams also adds an online
 * mandate when the type requires one.
 */
package app.payments;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.MandateDataParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.PaymentMethodOptionsParams;

import java.util.Objects;

public final class PaymentIntentStrategy extends PaymentStrategy {
    private final String clientSecret;

    private final ConfirmPaymentIntentParams.Shipping shipping;

    public PaymentIntentStrategy(String clientSecret, ConfirmPaymentIntentParams.Shipping shipping) {
        super(null);
        this.clientSecret = clientSecret;
        this.shipping = shipping;
    }

    @Override
    public ConfirmPaymentIntentParams toConfirmParams(PaymentMethod paymentMethod) {
        PaymentMethodOptionsParams paymentMethodOptionsParams;
        ConfirmPaymentIntentParams.a_2 companion = ConfirmPaymentIntentParams.Z;
        String id = paymentMethod.a;
        // A missing id becomes an empty string rather than null, so the confirm params always
        // receive a String.
        if (id == null) {
            id = "";
        }
        String paymentMethodId = id;
        String secret = this.clientSecret;
        PaymentMethod.Type type = paymentMethod.e;
        // Only Card and USBankAccount get options here: Card gets SetupFutureUsage.Blank and
        // USBankAccount gets OffSession. Every other type gets null options.
        if (type == PaymentMethod.Type.Card) {
            paymentMethodOptionsParams = new PaymentMethodOptionsParams.Card(null, null, ConfirmPaymentIntentParams.SetupFutureUsage.Blank, 3, null);
        } else {
            paymentMethodOptionsParams = type == PaymentMethod.Type.USBankAccount ? new PaymentMethodOptionsParams.USBankAccount(ConfirmPaymentIntentParams.SetupFutureUsage.OffSession) : null;
        }
        MandateDataParams mandateDataParams = new MandateDataParams(MandateDataParams.Type.Online.e.a());
        PaymentMethod.Type mandateType = paymentMethod.e;
        // The mandate is dropped for a null type or for a type whose requiresMandate is false, so
        // only mandate-requiring types send it.
        if (mandateType == null || !mandateType.requiresMandate) {
            mandateDataParams = null;
        }
        return ConfirmPaymentIntentParams.a_2.e(companion, paymentMethodId, secret, null, paymentMethodOptionsParams, null, mandateDataParams, null, this.shipping, 84, null);
    }

    @Override
    public ConfirmPaymentIntentParams createConfirmParams(PaymentMethodCreateParams createParams, PaymentMethodOptionsParams paymentMethodOptionsParams, ConfirmPaymentIntentParams.SetupFutureUsage setupFutureUsage) {
        PaymentMethodOptionsParams paymentMethodOptionsParams2;
        ConfirmPaymentIntentParams.a_2 companion = ConfirmPaymentIntentParams.Z;
        String secret = this.clientSecret;
        String code = createParams.h();
        // Objects.equals lets a null code fall through to the last branch. Card and USBankAccount
        // use the caller's setupFutureUsage, Blik and Konbini pass the caller's options unchanged,
        // Link gets null, and any other code gets Card options without setupFutureUsage.
        if (Objects.equals(code, PaymentMethod.Type.Card.code)) {
            paymentMethodOptionsParams2 = new PaymentMethodOptionsParams.Card(null, null, setupFutureUsage, 3, null);
        } else if (Objects.equals(code, PaymentMethod.Type.USBankAccount.code)) {
            paymentMethodOptionsParams2 = new PaymentMethodOptionsParams.USBankAccount(setupFutureUsage);
        } else if (Objects.equals(code, PaymentMethod.Type.Blik.code) || Objects.equals(code, PaymentMethod.Type.Konbini.code)) {
            paymentMethodOptionsParams2 = paymentMethodOptionsParams;
        } else {
            paymentMethodOptionsParams2 = Objects.equals(code, PaymentMethod.Type.Link.code) ? null : new PaymentMethodOptionsParams.Card(null, null, null, 3, null);
        }
        return ConfirmPaymentIntentParams.a_2.c(companion, createParams, secret, null, null, null, null, this.shipping, paymentMethodOptionsParams2, 60, null);
    }
}
