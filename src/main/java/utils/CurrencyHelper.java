/*
 * Builds a currency formatter for the device locale. When given an ISO currency code, it switches
 * to that currency and its usual number of decimals.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyHelper {

    private static CurrencyHelper currencyHelper;

    private CurrencyHelper() {
    }

    /**
     * The context is not used; one instance serves every caller.
     */
    public static synchronized CurrencyHelper getInstance(Context context) {
        if (currencyHelper == null) {
            currencyHelper = new CurrencyHelper();
        }
        return currencyHelper;
    }

    public NumberFormat getCurrencyFormat(String currencyCode) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(currencyCode)) {
            try {
                // Trimmed and upper-cased, so " usd " resolves like USD. An unknown code throws
                // IllegalArgumentException, which is logged and leaves the locale's own currency
                // in place.
                Currency currency = Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US));
                // A negative default, reported for currencies with no fixed decimals, becomes 2.
                // JPY gives 0, so its amounts print without cents.
                int digits = currency.getDefaultFractionDigits() < 0 ? 2 : currency.getDefaultFractionDigits();
                numberFormat.setCurrency(currency);
                numberFormat.setMinimumFractionDigits(digits);
                numberFormat.setMaximumFractionDigits(digits);
            } catch (IllegalArgumentException e) {
                AppLog.handleException(CurrencyHelper.class.getSimpleName(), e);
            }
        }
        return numberFormat;
    }
}
