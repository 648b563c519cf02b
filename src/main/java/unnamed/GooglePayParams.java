/*
 * Pairs a Google Pay environment code with the PaymentDataRequest for a token request; both final
 * fields are set once in the constructor and read back through getters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.wallet.PaymentDataRequest;

/**
 * The GooglePayParams object contains fields that describe a GooglePay token request.
 */
public class GooglePayParams {

  private final int googlePayEnvironment;
  private final PaymentDataRequest paymentDataRequest;

  public GooglePayParams(int env, @NonNull PaymentDataRequest request) {
    googlePayEnvironment = env;
    paymentDataRequest = request;
  }

  public int getGooglePayEnvironment() {
    return googlePayEnvironment;
  }

  public PaymentDataRequest getPaymentDataRequest() {
    return paymentDataRequest;
  }
}
