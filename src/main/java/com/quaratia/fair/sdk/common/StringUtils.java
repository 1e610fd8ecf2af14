/*
 * Validates an 18-character ID number in three steps: format, a strictly parsed birth date, then
 * the check character.
 */
package com.quaratia.fair.sdk.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 位身份证号码：前 17 位是数字，第 7 到 14 位是真实的出生日期，最后一位是校验码
     */
    public static boolean checkIdCardNo(String idCardNo) {
        if (idCardNo == null || !idCardNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            format.parse(idCardNo.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCardNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits mod 11 indexes CHECK_CODES; e.g. a remainder of
        // 2 expects 'X', and a lowercase x passes after toUpperCase.
        return Character.toUpperCase(idCardNo.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
