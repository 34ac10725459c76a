/*
 * Static helpers: pixel and measuring helpers based on the system display metrics, formatters for
 * transponder numbers, plates and phones, validators, and a connectivity check through the
 * application context. The phone helpers build on each other: formatPhone calls isPhoneValid,
 * which calls preparePhone to reduce any input to "7" and ten digits. The plate helpers share
 * PLATE_LETTERS, so formatting and validation accept the same letters.
 */
package com.selrora.whsdapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class Utils {

    /**
     * Letters a Russian number plate may hold, in Cyrillic and in their Latin look-alikes.
     */
    private static final String PLATE_LETTERS = "[АВЕКМНОРСТУХABEKMHOPCTYX]";

    /**
     * Uses the system resources, so it needs no context; 16 dp at density 2.625 gives 42 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The height the view wants at any width.
     */
    public static int getViewHeight(View view) {
        // AT_MOST the screen width lets the view wrap up to that width, and an UNSPECIFIED height
        // lets it take all the height it needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The height of the text view's text in the typeface when it wraps at maxWidth.
     */
    public static int getTextViewHeight(TextView textView, Typeface typeface, int maxWidth) {
        // A fresh copy is measured, so the shown view's typeface and layout are left untouched.
        TextView copy = new TextView(textView.getContext());
        copy.setTypeface(typeface);
        // SPANNABLE keeps any spans of the source text, which can change the measured height.
        copy.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        // getTextSize returns pixels, so the size is copied in pixels to avoid scaling it a second
        // time.
        copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        copy.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                textView.getPaddingRight(), textView.getPaddingBottom());
        copy.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return copy.getMeasuredHeight();
    }

    public static String getYoutubeVideoPreviewById(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    /**
     * Groups a number's digits by four ("6372200000123456" gives "6372 2000 0012 3456"); text
     * that is not a number is returned as it is.
     */
    public static String formatTransponderNumber(String number) {
        // Spaces are stripped before the check, so an already grouped number is regrouped; null,
        // empty text and text with other characters come back unchanged.
        if (number == null || !number.replace(" ", "").matches("\\d+")) {
            return number;
        }
        // The lookahead adds a space only when another digit follows, so there is never a trailing
        // space: "123456789" gives "1234 5678 9".
        return number.replace(" ", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /**
     * "А123ВС78" gives "А 123 ВС 78"; anything else is returned as it is.
     */
    public static String formatPanPlate(String plate) {
        if (plate == null) {
            return null;
        }
        // The pattern is anchored at both ends, so a plate with spaces, lowercase letters or extra
        // characters does not match and is returned unchanged; a three-digit region is kept:
        // "А123ВС777" gives "А 123 ВС 777".
        return plate.replaceFirst("^(" + PLATE_LETTERS + ")(\\d{3})(" + PLATE_LETTERS + "{2})(\\d{2,3})$",
                "$1 $2 $3 $4");
    }

    /**
     * A Russian number plate without spaces: a letter, three digits, two letters and a region of
     * two or three digits.
     */
    public static boolean isTsNumberValid(String number) {
        // Uppercasing with Locale.ROOT lets lowercase input pass whatever the device language;
        // matches needs the whole string, so a plate with spaces fails.
        return number != null && number.toUpperCase(Locale.ROOT)
                .matches(PLATE_LETTERS + "\\d{3}" + PLATE_LETTERS + "{2}\\d{2,3}");
    }

    /**
     * The digits of a Russian phone number as the server takes them, "7" and ten digits: "+7
     * (999) 123-45-67" and "89991234567" both give "79991234567".
     */
    public static String preparePhone(String phone) {
        if (phone == null) {
            return null;
        }
        // Drops every non-digit, including the plus sign, brackets, dashes and spaces.
        String digits = phone.replaceAll("\\D", "");
        // Any other length is returned as its bare digits, so the result is not always eleven
        // digits; isPhoneValid checks it.
        if (digits.length() == 11 && digits.startsWith("8")) {
            digits = "7" + digits.substring(1);
        } else if (digits.length() == 10) {
            digits = "7" + digits;
        }
        return digits;
    }

    public static boolean isPhoneValid(CharSequence phone) {
        // Letters and other symbols are rejected here because preparePhone would drop them
        // silently, so "+7 abc 9991234567" would otherwise pass.
        if (phone == null || !phone.toString().matches("[\\d\\s+()\\-]+")) {
            return false;
        }
        String digits = preparePhone(phone.toString());
        // "9991234567" passes once preparePhone adds the 7, while "12345" and "19991234567" do
        // not.
        return digits.length() == 11 && digits.startsWith("7");
    }

    /**
     * "79991234567" gives "+7 (999) 123-45-67"; what is not such a number is returned as it is.
     */
    public static String formatPhone(String phone) {
        // Null is returned as null, since isPhoneValid rejects it.
        if (!isPhoneValid(phone)) {
            return phone;
        }
        // A valid number is always "7" and ten digits, so the pattern matches the whole string:
        // "89991234567" gives "+7 (999) 123-45-67".
        return preparePhone(phone).replaceFirst("7(\\d{3})(\\d{3})(\\d{2})(\\d{2})", "+7 ($1) $2-$3-$4");
    }

    public static boolean isEmailValid(String email) {
        // Null and empty give false before the platform pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Minutes and seconds: 65 gives "01:05".
     */
    public static String formatSeconds(int seconds) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isNetworkAvailable() {
        // Reads the service through TheApplication, so it works only after the application's
        // onCreate has run.
        ConnectivityManager cm = (ConnectivityManager) TheApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
