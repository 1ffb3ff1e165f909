package utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Builds the number formats used for prices in the provider's currency.
 */
public class CurrencyHelper {

    private static CurrencyHelper currencyHelper;

    private CurrencyHelper() {
    }

    public static synchronized CurrencyHelper getInstance(Context context) {
        if (currencyHelper == null) {
            currencyHelper = new CurrencyHelper();
        }
        return currencyHelper;
    }

    /**
     * A currency format for the given ISO 4217 code (for example "USD"). An empty or unknown code
     * keeps the currency of the default locale.
     */
    public NumberFormat getCurrencyFormat(String currencyCode) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(currencyCode)) {
            try {
                Currency currency = Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US));
                numberFormat.setCurrency(currency);
                numberFormat.setMinimumFractionDigits(currency.getDefaultFractionDigits() < 0
                        ? 2 : currency.getDefaultFractionDigits());
                numberFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits() < 0
                        ? 2 : currency.getDefaultFractionDigits());
            } catch (IllegalArgumentException e) {
                AppLog.handleException(CurrencyHelper.class.getSimpleName(), e);
            }
        }
        return numberFormat;
    }
}
