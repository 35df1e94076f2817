/*
 * Spells numbers as English words with Indian grouping: convert recurses through hundreds,
 * thousands, lakhs and crores, using units for 0 to 19 and tens for the tens digit. Both
 * doubleConvert methods split the Double.toString text at the point and spell the whole part with
 * convert; they differ only in how they spell the fraction.
 */
package com.talvolio.app.xeniamobi.utils;

import java.util.StringTokenizer;

public class NumberToWordsConverter {   public static final String[] units = {
        "",
        "One",
        "Two",
        "Three",
        "Four",
        "Five",
        "Six",
        "Seven",
        "Eight",
        "Nine",
        "Ten",
        "Eleven",
        "Twelve",
        "Thirteen",
        "Fourteen",
        "Fifteen",
        "Sixteen",
        "Seventeen",
        "Eighteen",
        "Nineteen"
};

    /**
     * Indexed by n / 10 for n from 20 to 99, so entries 0 and 1 are never read.
     */
    public static final String[] tens = {
            "",    // 0
            "",    // 1
            "Twenty",    // 2
            "Thirty",    // 3
            "Forty",    // 4
            "Fifty",    // 5
            "Sixty",    // 6
            "Seventy",    // 7
            "Eighty",    // 8
            "Ninety"        // 9
    };

    /**
     * Splits the double's text at the point. Example: 1250.5 with "Rupees" and "Paise" gives "One
     * Thousand Two Hundred Fifty Rupees and Fifty Paise Only".
     */
    public static String doubleConvert(double number, String prepend, String append) {
        String numStr = number+"";
        StringTokenizer st = new StringTokenizer(numStr, ".");
        String whole = st.nextToken();
        String decimal = st.nextToken();
        // A one-digit fraction counts as tenths and is padded to hundredths: 3.7 gives "7", then
        // "70", read as Seventy.
        if (decimal.length() == 1) {
            decimal = decimal + "0";
        }
        try {
            numStr =  convert(Integer.parseInt(whole))+" "+prepend+" ";
            if(Integer.parseInt(decimal)>0) {
                numStr = numStr + "and " + convert(Integer.parseInt(decimal)) + " " + append;
            }
        }catch (NumberFormatException ex) {

        }

        return  numStr+" Only";
    }

    /**
     * Reads the fraction digit by digit; a zero digit reads "Zero". Example: 12.05 gives
     * "Twelve  point Zero Five Only".
     */
    public static String  doubleConvert(double number) {
        String numStr = number+"";
        StringTokenizer st = new StringTokenizer(numStr, ".");
        String whole = st.nextToken();
        String decimal = st.nextToken();
        try {
            numStr =  convert(Integer.parseInt(whole))+" ";
            // A zero fraction skips the point clause; 12.0 gives "Twelve  Only".
            if(Integer.parseInt(decimal)>0) {
                numStr = numStr + " point";
                for(int i=0; i<decimal.length(); i++) {
                    // convert(0) is the empty units[0], hence the explicit Zero.
                    String value = convert(Integer.parseInt(decimal.charAt(i)+""));
                    if(value.isEmpty()) {
                        numStr = numStr + " Zero";
                    }else {
                        numStr = numStr + " " + value;
                    }
                }
            }
        }catch (NumberFormatException ex) {

        }

        return  numStr+" Only";
    }

    public static String convert(final int n) {
        // Negatives spell their magnitude after Minus: -45 gives "Minus Forty Five".
        if(n < 0){
            return "Minus " + convert(-n);
        }

        if (n < 20) {
            return units[n];
        }

        if (n < 100) {
            return tens[n / 10] + ((n % 10 != 0) ? " " : "") + units[n % 10];
        }

        if (n < 1000) {
            // Each branch spells the leading group and recurses on the remainder, adding a space
            // only if that is non-zero: 250 gives "Two Hundred Fifty".
            return units[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + convert(n % 100);
        }

        if (n < 100000) {
            return convert(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + convert(n % 1000);
        }

        // A zero remainder adds nothing: 2500000 gives "Twenty Five Lakh".
        if (n < 10000000) {
            return convert(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + convert(n % 100000);
        }

        // The crore count recurses too: 1234567890 gives "One Hundred Twenty Three Crore Forty
        // Five Lakh Sixty Seven Thousand Eight Hundred Ninety".
        return convert(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + convert(n % 10000000);
    }

}
