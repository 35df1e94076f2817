/*
 * Collects static helpers for a sales app: price, tax, cess and discount arithmetic, rounding to
 * the company's decimal places, date formatting and period boundaries, text-to-number parsing,
 * bitmap and Base64 conversion, QR code generation, and small device, permission and settings
 * queries. The class keeps no state of its own. Company decimal places come through
 * SessionManager, and setting flags come through CompanySettingService on each call. Invoice QR
 * codes follow one path: formatNumber renders the amounts, convertDateFormat re-renders the date,
 * QRBarcodeEncoder joins the five fields into one string, and the string is drawn either as a
 * ZXing bitmap for thermal output or as an iText Image.
 */
package com.talvolio.app.xeniamobi.model.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.AccessRights;
import com.talvolio.app.xeniamobi.model.dictionary.DinningTypes;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceConfigService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.zatco.InvoiceDate;
import com.talvolio.app.xeniamobi.utils.zatco.InvoiceTaxAmount;
import com.talvolio.app.xeniamobi.utils.zatco.InvoiceTotalAmount;
import com.talvolio.app.xeniamobi.utils.zatco.QRBarcodeEncoder;
import com.talvolio.app.xeniamobi.utils.zatco.Seller;
import com.talvolio.app.xeniamobi.utils.zatco.TaxNumber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GeneralMethods {

    public static final String DISPLAY_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DISPLAY_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String ALTERNATE_DISPLAY_DATE_FORMAT = "dd-MMM-yyyy";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String LOCAL_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * hh with aa gives a 12-hour clock followed by the AM/PM marker; the HH patterns use a 24-hour
     * clock.
     */
    public static final String LOCAL_DATE_TIME_FORMAT = "yyyy-MM-dd hh:mm aa";
    public static final String LOCAL_DATE_INVOICE_FORMAT = "dd-MM-yyyy";
    public static final String LOCAL_DATE_TIME_INVOICE_FORMAT = "dd-MM-yyyy hh:mm aa";
    public static final String LOCAL_TIME_INVOICE_FORMAT = "hh:mm aa";
    /**
     * The quoted 'T' is a literal separator between the date and the time, so text like
     * 2024-01-05T13:45:00 parses with this pattern but not with SERVER_DATE_TIME_FORMAT_2.
     */
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String SERVER_DATE_TIME_FORMAT_2 = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null and empty input return false before the platform email pattern is consulted, and the
     * whole sequence must match the pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A network still being connected also counts as online, and no active network gives null,
     * which returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the company's decimal places only when a user is logged in and a company is stored;
     * otherwise it uses 2. For example, 3.14159 with 2 places gives "3.14". String.format uses the
     * device's default locale, so the decimal separator may be a comma.
     */
    public static String formatNumber(Context context, double number) {
        SessionManager sessionManager = new SessionManager(context);
        int decimalPoints = 2;
        if (sessionManager.getLoggedInUser() != null) {
            Company company = sessionManager.getCompany();
            if (company != null) {
                decimalPoints = company.getDecimalPlaces();
            }
        }
        String.format("%." + decimalPoints + "f", number);
        return String.format("%." + decimalPoints + "f", number);
    }

    /**
     * Truncates toward negative infinity at three decimals: 2.9999 gives 2.999 and -1.0005 gives
     * -1.001. BigDecimal.valueOf goes through Double.toString, so 0.1 is read as exactly 0.1. Null
     * and NaN give 0.0.
     */
    public static Double formatToFloor(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        BigDecimal df = BigDecimal.valueOf(amount).setScale(3, RoundingMode.FLOOR);
        return df.doubleValue();
    }

    /**
     * The amount, written with two decimals, in the smallest currency unit: "1,234.56" (Locale.US
     * grouping) gives 123456.
     */
    public static Long formatToLongValue(String number) {
        // the last three characters are the decimal separator and the two decimals
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        Number n1 = null;
        try {
            // Parses only the whole part. Locale.US makes the comma a grouping separator, so
            // "1,234" reads as 1234.
            n1 = format.parse(number.substring(0,number.length()-3));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Long.parseLong on the last two characters throws NumberFormatException unless both are
        // digits.
        Long paisa = n1.longValue()*100 + Long.parseLong(number.substring(number.length()-2));
        return paisa;
    }

    /**
     * Rounds half up at four decimals, so 1.23456 gives 1.2346. Null and NaN give 0.0.
     */
    public static Double formatQuantity(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        BigDecimal df = BigDecimal.valueOf(amount).setScale(4, RoundingMode.HALF_UP);
        return df.doubleValue();
    }

    public static String formatQtyToString(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        // The pattern keeps at most three decimals, drops trailing zeros and has no grouping: 2.0
        // gives "2" and 2.5 gives "2.5". The symbols follow the default locale.
        DecimalFormat format = new DecimalFormat("###.###");
        return format.format(amount);
    }

    public static Double formatQty(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        // US symbols guarantee a '.' decimal point, so Double.valueOf can read the text back. For
        // example, 1.23456 becomes "1.235", which gives 1.235.
        DecimalFormat format = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(format.format(amount));
    }

    public static Double formatRazorPayAmount(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        // Same round trip as formatQty but with two decimals: 10.456 gives 10.46.
        DecimalFormat format = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(format.format(amount));
    }

    /**
     * Converts to the smallest currency unit, rounded to the nearest unit, e.g. 10.5 gives 1050.
     */
    public static Integer parseRazorPayAmount(Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        // Math.round rounds half up, and the long it returns is cast to int.
        return (int) Math.round(amount * 100);
    }

    public static Double getKFCessPerc() {
        // A fixed rate of 1 percent, for use as the kfCessPerc argument of getKFCess.
        return 1.0;
    }

    /**
     * Takes the percentage of price and rounds it to four decimals: 250 at 1 percent gives 2.5. A
     * null or NaN price or rate counts as 0.
     */
    public static Double getKFCess(Context context, Double price, Double kfCessPerc) {
        if (price == null || price.isNaN()) price = 0.0;
        if (kfCessPerc == null || kfCessPerc.isNaN()) kfCessPerc = 0.0;
        Double cessPerc = price * (kfCessPerc / 100);
        Double cessAmount = roundToMoneyFormat(context, cessPerc);
        return cessAmount;
    }

    // get CESS Amount From CESS PRECENTAGE
    public static Double getCessAmount(Context context, Double price, Double cessPerc) {
        if (price == null || price.isNaN()) price = 0.0;
        if (cessPerc == null || cessPerc.isNaN()) cessPerc = 0.0;
        // Example: a price of 200 at 12 percent gives 24.0. The result is rounded to four decimals
        // by roundToMoneyFormat.
        Double cessAmt = price * (cessPerc / 100);
        Double amount = roundToMoneyFormat(context, cessAmt);
        return amount;
    }

    // get Base Price
    public static Double getBasePrice(Context context, Double price, Double taxPerc, Boolean isTaxInclusive) {
        if (price == null || price.isNaN()) price = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        Double basePrice = 0.0;
        if (isTaxInclusive) {
            basePrice = price / (1 + (taxPerc / 100));
        } else {
            basePrice = price;
        }
        return basePrice;
    }

    /**
     * Removes additionalCost first, then divides by one plus the sum of the discount, cess and tax
     * percentages, and rounds to four decimals. For example, price 123, additionalCost 3, cess 2
     * and tax 18 give 120 / 1.20 = 100.0. A non-inclusive price comes back unchanged apart from
     * rounding, ignoring additionalCost and the discount.
     */
    public static Double getBasePrice(Context context, Double price, Double discountPerc, Boolean isTaxInclusive, Double cessPerc, Double taxPerc, Double additionalCost) {
        if (price == null || price.isNaN()) price = 0.0;
        if (discountPerc == null || discountPerc.isNaN()) discountPerc = 0.0;
        if (cessPerc == null || cessPerc.isNaN()) cessPerc = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        if (additionalCost == null || additionalCost.isNaN()) additionalCost = 0.0;
        Double basePrice = 0.0;
        Double taxPerc1 = 0.0;
        taxPerc1 = discountPerc + cessPerc + taxPerc;
        if (isTaxInclusive) {
            basePrice = (price - additionalCost) / (1 + (taxPerc1 / 100));
        } else {
            basePrice = price;
        }
        basePrice = roundToMoneyFormat(context, basePrice);
        return basePrice;
    }

    /**
     * Works out the pre-tax price after the discount. For an inclusive price it takes off
     * additionalCost and strips cess, tax and kfCess together, then applies the discount. For
     * example, price 121, additionalCost 1, tax 18, kfCess 2 and discount 10 give 120 / 1.2 = 100,
     * then 90.0. An exclusive price only loses the discount.
     */
    public static Double getGrossPrice(Context context, Double price, Double discountPerc, Double cessPerc, Boolean isTaxInclusive, Double taxPerc, Double kfCessPerc, Double additionalCost) {
        if (price == null || price.isNaN()) price = 0.0;
        if (discountPerc == null || discountPerc.isNaN()) discountPerc = 0.0;
        if (cessPerc == null || cessPerc.isNaN()) cessPerc = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        if (kfCessPerc == null || kfCessPerc.isNaN()) kfCessPerc = 0.0;
        if (additionalCost == null || additionalCost.isNaN()) additionalCost = 0.0;
        Double basePrice = 0.0;
        Double taxPerc1 = 0.0;
        taxPerc1 = cessPerc + taxPerc + kfCessPerc;
        // Comparing the Boolean with == true unboxes it, so a null isTaxInclusive throws
        // NullPointerException.
        if (isTaxInclusive == true) {
            basePrice = (price - additionalCost) / (1 + (taxPerc1 / 100));
        } else {
            basePrice = price;
        }
        Double discount = basePrice * (discountPerc / 100);
        basePrice = basePrice - discount;
        Double grossPrice = roundToMoneyFormat(context, basePrice);
        return grossPrice;
    }

    // get Net Price
    public static Double getNetPrice(Context context, Double price, Double discountPerc, Double cessPerc, Boolean isTaxInclusive, Double taxPerc, Double otherPerc, Double additionalCost) {
        if (price == null || price.isNaN()) price = 0.0;
        if (discountPerc == null || discountPerc.isNaN()) discountPerc = 0.0;
        if (cessPerc == null || cessPerc.isNaN()) cessPerc = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        if (otherPerc == null || otherPerc.isNaN()) otherPerc = 0.0;
        if (additionalCost == null || additionalCost.isNaN()) additionalCost = 0.0;
        Double taxPerc1 = 0.0;
        Double taxAmt = 0.0;
        taxPerc1 = cessPerc + taxPerc + otherPerc;
        Double discount = price * (discountPerc / 100);
        Double grossPrice = price - discount;
        if (isTaxInclusive == false) {
            taxAmt = grossPrice * (taxPerc1 / 100);
            grossPrice = grossPrice + taxAmt;
            grossPrice = grossPrice + additionalCost;
        }
        Double netPrice = roundToMoneyFormat(context, grossPrice);
        return netPrice;
    }

    /**
     * This method is return the final tax amount
     * This is not round to MoneyFormatDecimal
     *
     * @param price
     * @param taxPerc
     * @param isTaxInclusive
     * @return tax amount (Not round to Money Format Decimal)
     */
    public static Double getTaxAmount(Context context, Double price, Double taxPerc, Boolean isTaxInclusive) {
        if (price == null || price.isNaN()) price = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        Double taxAmount = 0.0;
        if (isTaxInclusive == true) {
            // An inclusive price of 118 at 18 percent gives 118 - 100 = 18, up to floating-point
            // error. An exclusive 100 at 18 percent also gives 18.
            taxAmount = price - (price / (1 + (taxPerc / 100)));
        } else {
            taxAmount = price * (taxPerc / 100);
        }
        return taxAmount;
    }

    /**
     * Adds tax only for an exclusive price, so 100 at 5 percent gives 105.0, while an inclusive
     * 100 stays 100.0. Both results are rounded to four decimals.
     */
    public static Double getNetAmount(Context context, Double price, Double taxPerc, Boolean isTaxInclusive) {
        if (price == null || price.isNaN()) price = 0.0;
        if (taxPerc == null || taxPerc.isNaN()) taxPerc = 0.0;
        Double netAmount = price;
        Double taxAmt = 0.0;
        if (isTaxInclusive == false) {
            taxAmt = price * (taxPerc / 100);
        }
        netAmount = price + taxAmt;
        netAmount = roundToMoneyFormat(context, netAmount);
        return netAmount;
    }

    /**
     * Returns the unrounded discount: 80 at 12.5 percent gives 10.0.
     */
    public static Double getDiscountAmount(Context context, Double price, Double discountPerc) {
        if (price == null || price.isNaN()) price = 0.0;
        if (discountPerc == null || discountPerc.isNaN()) discountPerc = 0.0;
        return price * (discountPerc / 100);
    }

    /**
     * round to Money Format Decimal
     */
    public static Double roundToMoneyFormat(Context context, Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        // Always rounds to four decimals, whatever the company setting. Building from
        // Double.toString rounds the shortest decimal text, so 2.00005 gives 2.0001 instead of
        // following the binary value.
        BigDecimal df = new BigDecimal(Double.toString(amount)).setScale(4, RoundingMode.HALF_UP);
        return df.doubleValue();
    }


    /**
     * Rounds half up to the company's decimal places, or 2 without a logged-in user or company.
     * For example, 1.23456 at 3 places gives 1.235, and 2.345 at 2 places gives 2.35. A negative
     * setting throws IllegalArgumentException.
     */
    public static Double roundOfDigitDecimalFormat(Context context, Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        SessionManager sessionManager = new SessionManager(context);
        int decimalPoints = 2;
        if (sessionManager.getLoggedInUser() != null) {
            Company company = sessionManager.getCompany();
            if (company != null) {
                decimalPoints = company.getDecimalPlaces();
            }
        }
        if (decimalPoints < 0)
            throw new IllegalArgumentException();
        BigDecimal df = new BigDecimal(Double.toString(amount)).setScale(decimalPoints, RoundingMode.HALF_UP);
        return df.doubleValue();
    }



    public static Double roundOfMoneyThreeFormat(Context context, Double amount) {
        if (amount == null || amount.isNaN()) amount = 0.0;
        SessionManager sessionManager = new SessionManager(context);
        int decimalPoints = 2;
        if (sessionManager.getLoggedInUser() != null) {
            Company company = sessionManager.getCompany();
            if (company != null) {
                decimalPoints = company.getDecimalPlaces();
            }
        }
        if (decimalPoints < 0)
            throw new IllegalArgumentException();
        // With more than two decimal places the amount is rounded up to the next multiple of 0.05:
        // 1.21 gives ceil(24.2) = 25, times 0.05, about 1.25, and the product is not rounded
        // again. Otherwise Math.round gives a whole number, with halves going up: 2.5 gives 3 and
        // -2.5 gives -2.
        if (decimalPoints > 2) {
            return Math.ceil(amount / 0.05) * 0.05;
        } else {
            return Double.valueOf(Math.round(amount));
        }
    }

    /**
     * Maps the dining type to an entry of the DiningTypes string array: deluxe is index 1, take
     * away 2, door delivery 3, and anything else index 0. The array therefore needs at least four
     * entries.
     */
    public static String getDiningType(Context context, int dineInType) {
        List<String> diningTypes = Arrays.asList(context.getResources().getStringArray(R.array.DiningTypes));
        if (DinningTypes.DINNING_DELUXE == DinningTypes.valueOf(dineInType)) {
            return diningTypes.get(1);
        } else if (DinningTypes.TAKE_AWAY == DinningTypes.valueOf(dineInType)) {
            return diningTypes.get(2);
        } else if (DinningTypes.DOOR_DELIVERY == DinningTypes.valueOf(dineInType)) {
            return diningTypes.get(3);
        } else {
            return diningTypes.get(0);
        }
    }

    public static String getDateInSpecifiedFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        // SimpleDateFormat uses the default locale and time zone. A null date gives an empty
        // string instead of an exception.
        DateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Returns null both for null input and for text that does not parse. DateFormat.parse reads
     * from the start of the text and may ignore trailing characters.
     */
    public static Date getDateFromSpecifiedFormatString(String strDate, String strFormat) {
        if (strDate == null) {
            return null;
        }
        DateFormat dateFormat = new SimpleDateFormat(strFormat);
        try {
            Date date = dateFormat.parse(strDate);
            return date;
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Null input gives an empty string but unparseable text gives null, so callers must handle
     * both. Passing the same pattern as input and output re-renders the text in that pattern.
     */
    public static String convertDateFormat(String strDate, String inputFormat, String outputFormat) {
        if (strDate == null) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat(inputFormat);
        try {
            Date date = dateFormat.parse(strDate);
            DateFormat df = new SimpleDateFormat(outputFormat);
            return df.format(date);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Moves to midnight and then adds whole days, with Calendar carrying over month and year ends:
     * the last day of a month plus 1 gives the first of the next month. HOUR_OF_DAY is set last,
     * so midnight holds in both 12- and 24-hour fields. Milliseconds stay as they were.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static Date getDayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    /**
     * Sets 23:59:59 on the same day; milliseconds keep their original value.
     */
    public static Date getDayEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return cal.getTime();
    }

    public static Date getWeekStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Day 1 is Sunday. Which Sunday is chosen depends on the default locale's first day of the
        // week.
        cal.set(Calendar.DAY_OF_WEEK, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    public static Date getWeekEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Day 7 is Saturday, within the week Calendar resolves for this date.
        cal.set(Calendar.DAY_OF_WEEK, 7);
        cal.set(Calendar.HOUR, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return cal.getTime();
    }

    public static Date getMonthStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMinimum gives day 1 for every month.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    public static Date getMonthEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum follows the month's real length, so February in a leap year gives the
        // 29th.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return cal.getTime();
    }

    public static Date getFirstDayOfQuarter(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Months are zero-based, so integer division finds the quarter's first month: August is 7,
        // 7 / 3 * 3 = 6, which is July, and the result is July 1.
        cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 3) * 3);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    public static Date getLastDayOfQuarter(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Day 1 is set before the month moves. Without it, a 31st moved into a 30-day month would
        // roll into the following month, and the maximum would be read from the wrong month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Example: August (7) gives 7 / 3 * 3 + 2 = 8, which is September, and then the 30th.
        cal.set(Calendar.MONTH, ((cal.get(Calendar.MONTH) / 3) * 3) + 2);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return cal.getTime();
    }

    /**
     * Joins the platform ANDROID_ID with a fixed suffix and returns the Base64 of those
     * default-charset bytes without line breaks. The voucher lookups below use this value as their
     * device key.
     */
    public static String getAndroidSecureID(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        sb.append(":xenia@2018");
        String xx = sb.toString();
        String md5Key = md5(xx);
        return Base64.encodeToString(xx.getBytes(), Base64.NO_WRAP);
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes(), 0, s.length());
            // BigInteger drops leading zero digits, so the loop pads the hex text back to the 32
            // characters of a 128-bit digest.
            String hash = new BigInteger(1, digest.digest()).toString(16);
            while (hash.length() < 32) {
                hash = "0" + hash;
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, after the stack trace is printed.
        return null;
    }

    public static List<String> getAvailableCurrencies() {
        List<String> currenciesList = new ArrayList<>();
        // From KitKat on, the platform lists every currency directly. Older versions build the
        // list from each available locale's currency, skipping duplicates and locales whose lookup
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Set<Currency> currencies = Currency.getAvailableCurrencies();
            for (Currency currency : currencies) {
                try {
                    currenciesList.add(currency.getCurrencyCode());
                } catch (Exception e) {
                }
            }
        } else {
            ArrayList<String> codes = new ArrayList<>();
            Locale[] locs = Locale.getAvailableLocales();
            for (Locale loc : locs) {
                try {
                    Currency currency = Currency.getInstance(loc);
                    String code = currency.getCurrencyCode();
                    if (!codes.contains(code)) {
                        codes.add(code);
                    }
                } catch (Exception e) {
                }
                Collections.sort(codes);
            }
            for (String code : codes) {
                try {
                    currenciesList.add(Currency.getInstance(code).getCurrencyCode());
                } catch (Exception e) {
                }
            }
        }
        // Both branches end with the codes in alphabetical order.
        Collections.sort(currenciesList);
        return currenciesList;
    }

    public static Currency getCurrencyCode(String countryCode) {
        try {
            // Builds an English locale for the country, so "IN" resolves to INR. An invalid
            // country returns null through the catch, and Currency.getInstance(Locale) also
            // returns null for regions without a currency.
            Currency currency = Currency.getInstance(new Locale("en", countryCode));
            return currency;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null or empty input gives "". An unknown code makes Currency.getInstance throw
     * IllegalArgumentException, which is not caught here. The symbol depends on the default
     * locale.
     */
    public static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return "";
        }
        Currency currency = Currency.getInstance(currencyCode);
        String symbol = currency.getSymbol();
        return symbol;
    }

    /**
     * Recomputes the secure device ID on each call and asks DeviceConfigService for the prefix
     * stored for that device and voucher type.
     */
    public static String getVoucherPrefix(Context context, String deviceUid, String voucherTypeUid) {
        DeviceConfigService deviceConfigService = new DeviceConfigService();
        String prefix = deviceConfigService.getVoucherPrefix(getAndroidSecureID(context), deviceUid, voucherTypeUid);
        return prefix;
    }

    /**
     * The prefix is passed in first, ahead of the same device ID and UIDs that getVoucherPrefix
     * uses.
     */
    public static Long getVoucherNumber(Context context, String deviceUid, String voucherTypeUid, String prefix) {
        DeviceConfigService deviceConfigService = new DeviceConfigService();
        Long number = deviceConfigService.getVoucherNumber(prefix, getAndroidSecureID(context), deviceUid, voucherTypeUid);
        return number;
    }

    /**
     * Only plain integers such as "-42" parse. Any text with a decimal point, including the "0.0"
     * substituted for empty input, fails parseInt and yields 0.
     */
    public static Integer getIntegerFromString(String number) {
        try {
            if (number == null || number.isEmpty()) {
                number = "0.0";
            } else if (number.startsWith(".")) {
                number = "0" + number;
            }
            return Integer.parseInt(number);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Blank text counts as zero, and text starting with '.' gets a leading "0" so ".5" reads as
     * 0.5. Anything unparseable, such as "12abc", gives 0.0.
     */
    public static Double getDoubleFromString(String number) {
        try {
            if (number == null || number.trim().isEmpty()) {
                number = "0.0";
            } else if (number.startsWith(".")) {
                number = "0" + number;
            }
            return Double.parseDouble(number);
        } catch (Exception ex) {
            return 0.0;
        }
    }

    public static Bitmap getBitmapImage(String logo) {
        if (logo != null && !logo.isEmpty()) {
            // Drops everything up to the first comma, such as a data URI header ending in
            // "base64,". With no comma, indexOf returns -1 and the whole string is decoded.
            String base64Image = logo.substring(logo.indexOf(",") + 1);
            if (base64Image != null && !base64Image.isEmpty()) {
                byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                // BitmapFactory returns null when the bytes are not an image it can decode.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                return decodedByte;
            } else {
                return null;
            }
        }
        return null;
    }

    public static String getStringImage(Bitmap bmp) {
        String encodedImage = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // DEFAULT flags insert line breaks into the text. getBitmapImage decodes this output
        // directly, since it contains no comma.
        encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Scales the longer side to maxSize and keeps the aspect ratio: 1000x500 with 200 gives
        // 200x100, and 500x1000 gives 100x200. A square image, or a smaller one, becomes maxSize
        // on both sides, so images can also be enlarged.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(image, width, height, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

        return resizedBitmap;
    }

    /**
     * Draws the bitmap over a white canvas of the same size and config, so transparent pixels come
     * back white.
     */
    public static Bitmap compressImage(Bitmap b) {
        Bitmap result = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(b, 0, 0, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return result;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Company, platform and store admins pass every check. Store users, store staff and POS users
     * pass only if the right is in their role's list, and any other role is refused.
     */
    public static boolean isAccessPermissionEnabled(User user, String accessRights) {
        if (user.getRole().equals(UserRole.CompanyAdmin) || user.getRole().equals(UserRole.PlatformAdmin) || user.getRole().equals(UserRole.StoreAdmin)) {
            return true;
        } else if (user.getRole().equals(UserRole.StoreUser)) {
            return AccessRights.STORE_USER_ACCESS_RIGHTS.contains(accessRights);
        } else if (user.getRole().equals(UserRole.StoreStaff)) {
            return AccessRights.STORE_STAFF_ACCESS_RIGHTS.contains(accessRights);
        } else if (user.getRole().equals(UserRole.Pos)) {
            return AccessRights.POS_ACCESS_RIGHTS.contains(accessRights);
        }
        return false;
    }

    /**
     * Reports true if the device has any camera, checking front-facing cameras as a separate
     * feature.
     */
    public static boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The OK button runs okListener, while Cancel has no listener and only dismisses the dialog.
     */
    public static void showMessageOKCancel(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.OKText), okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages that are not installed, so reaching
     * the return means the package exists.
     */
    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless both coordinates are non-empty. When the maps app is installed the
     * intent targets its activity directly; otherwise any handler for the URL may open it.
     * NEW_TASK lets a non-Activity context start it.
     */
    public static void openGoogleMap(Context context, String latitude, String longitude) {
        if (latitude == null || latitude.isEmpty()
                || longitude == null || longitude.isEmpty()) {
            return;
        }
        String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isPackageExisted(context, "com.google.android.apps.maps")) {
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            intent.setPackage("com.google.android.apps.maps");
        }
        context.startActivity(intent);
    }


    /**
     * Concatenates the device ID, or "SUBI" when deviceInfo is null, with the current time in
     * milliseconds since the epoch.
     */
    public static String getSubscriptionInvoiceNo(DeviceInfo deviceInfo) {
        String invoiceNo = "SUBI";
        if (deviceInfo != null) {
            invoiceNo = deviceInfo.getDeviceId().toString();
        }
        Date date= new Date();
        Long invoiceNoSeconds=  date.getTime();
        invoiceNo = invoiceNo.concat(String.valueOf(invoiceNoSeconds));
        return invoiceNo;
    }

    public static String getCurrentDateAsString() {
        // The current date as day/month/year, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    /**
     * Encodes the text as a 250x250 QR bitmap and returns null when ZXing cannot encode it.
     */
    public static Bitmap generateQRCode(String qrStr) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(qrStr, BarcodeFormat.QR_CODE, 250, 250);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            try {
                // Blocks the calling thread for two seconds before the bitmap is returned; an
                // interrupt only ends the wait early and is logged.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Formats both amounts with the company's decimal places and re-renders the date in the server
     * pattern before building a bitmap QR code. Any exception, including a null amount being
     * unboxed, gives null.
     */
    public static Bitmap generateInvoiceQRCodeImageThermal(Context context, String sellerName, String vatNumber, String invoiceDate,
                                                           Double invoiceTotalAmount, Double vatAmount) {
        try {
            return generateQRCodeImageThermal(context, sellerName, vatNumber,
                    convertDateFormat(invoiceDate, SERVER_DATE_TIME_FORMAT, SERVER_DATE_TIME_FORMAT), GeneralMethods.formatNumber(context, invoiceTotalAmount),
                    GeneralMethods.formatNumber(context, vatAmount));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same preparation as the thermal variant, but returns an iText Image for PDF output.
     */
    public static Image generateInvoiceQRCodeImage(Context context, String sellerName, String vatNumber, String invoiceDate,
                                                   Double invoiceTotalAmount, Double vatAmount) {
        try {
            return generateQRCodeImage(context, sellerName, vatNumber,
                    convertDateFormat(invoiceDate, SERVER_DATE_TIME_FORMAT, SERVER_DATE_TIME_FORMAT), GeneralMethods.formatNumber(context, invoiceTotalAmount),
                    GeneralMethods.formatNumber(context, vatAmount));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The seller, tax number, date, total and tax amount are wrapped in their field types and
     * joined by QRBarcodeEncoder. The text is drawn as a 100x100 iText QR image. Any failure
     * leaves image null.
     */
    public static Image generateQRCodeImage(Context context, String sellerName, String vatNumber, String invoiceDate, String invoiceTotalAmount, String vatAmount) {
        Image image = null;
        try {
            String desc = QRBarcodeEncoder.encode(new Seller(sellerName), new TaxNumber(vatNumber), new InvoiceDate(invoiceDate), new InvoiceTotalAmount(invoiceTotalAmount), new InvoiceTaxAmount(vatAmount));
            image = new BarcodeQRCode(desc, 100, 100, null).getImage();
        } catch (Exception e) {

        }
        return image;
    }

    /**
     * Encodes the same five fields as generateQRCodeImage and draws the resulting text through
     * generateQRCode.
     */
    public static Bitmap generateQRCodeImageThermal(Context context, String sellerName, String vatNumber, String invoiceDate, String invoiceTotalAmount, String vatAmount) {
        try {
            String desc = QRBarcodeEncoder.encode(new Seller(sellerName), new TaxNumber(vatNumber), new InvoiceDate(invoiceDate), new InvoiceTotalAmount(invoiceTotalAmount), new InvoiceTaxAmount(vatAmount));
            return generateQRCode(desc);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The view's drawable must be a BitmapDrawable, or the cast throws ClassCastException. The
     * view is given a tinted copy and the original bitmap is left unchanged.
     */
    public static void setDrawableImage(Context context, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
        Bitmap bmp = bmpDrawable.getBitmap();
        bmp = addGradient(context, bmp);
        bmpDrawable = new BitmapDrawable(context.getResources(), bmp);
        imageView.setImageDrawable(bmpDrawable);
    }

    public static Bitmap addGradient(Context context, Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(updatedBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, null);

        Paint paint = new Paint();
        // The start and end colours are the same resource, so the fill is a single colour.
        LinearGradient shader = new LinearGradient(0, 0, 0, height,
                context.getResources().getColor(R.color.app_gradient_icon_dark), context.getResources().getColor(R.color.app_gradient_icon_dark), Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // SRC_ATOP paints only where the original already has pixels and keeps their alpha, so the
        // icon's shape is recoloured and transparent areas stay clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawRect(0, 0, width, height, paint);

        return updatedBitmap;
    }


    /**
     * Builds a Configuration holding only the new locale and applies it to this context's
     * resources with no display metrics.
     */
    public static void ApplyCustomLanguage(Context context, String lang) {
        //Change the resources language
        Locale myLocale = new Locale(lang);
        Configuration resConf = new Configuration();
        resConf.locale = myLocale;
        context.getResources().updateConfiguration(resConf, null);
        context.getResources().updateConfiguration(resConf, null);
    }

    /**
     * Loads all company settings into a map on each call and reports whether the regional-name
     * flag is enabled.
     */
    public static Boolean ShowRegionalLanguage() {
        CompanySettingService companySettingService = new CompanySettingService();
        HashMap<String, String> companySettingsMap = new HashMap<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        return CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "SHOW_REGIONAL_NAME");
    }

    /**
     * Also queries all settings afresh and checks the product-image flag.
     */
    public static Boolean HideProductImage() {
        CompanySettingService companySettingService = new CompanySettingService();
        HashMap<String, String> companySettingsMap = new HashMap<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        return CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "DISABLE_PRODUCT_IMAGE");
    }


    /**
     * Returns fixed English labels, defaulting to "Dine in", unlike getDiningType, which reads the
     * localized resource array.
     */
    public static String getDiningTypes(Integer dinningType) {
        String dtype = "Dine in";
        if (DinningTypes.DINNING_DELUXE == DinningTypes.valueOf(dinningType)) {
            dtype = "Delux";
        } else if (DinningTypes.TAKE_AWAY == DinningTypes.valueOf(dinningType)) {
            dtype = "Take Away";
        } else if (DinningTypes.DOOR_DELIVERY == DinningTypes.valueOf(dinningType)) {
            dtype = "Door delivery";
        }

        return dtype;
    }

    /**
     * Loads the company through CompanyService for the logged-in user, so a user must be logged in
     * and the company must be found. Three decimal places give 10^3 = 1000.0, while zero or fewer
     * give 100.0.
     */
    public static Double CalculateDivideFactor(Context context) {
        CompanyService companyService = new CompanyService();
        SessionManager sessionManager = new SessionManager(context);
        Company company = companyService.findByUId(sessionManager.getLoggedInUser().getCompanyUid());

        if (company.getDecimalPlaces() > 0) {
            return  (Math.pow(10, company.getDecimalPlaces()));
        }else {
          return   (Math.pow(10, 2));
        }

    }


    /**
     * Counts both the large and the extra-large screen-size buckets as tablets.
     */
    public static boolean isTablet(Context context) {
        boolean tabletSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean largeSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        return (tabletSize || largeSize);
    }



    public static String getImageUrl(String url)
    {
        return "";
    }
}
