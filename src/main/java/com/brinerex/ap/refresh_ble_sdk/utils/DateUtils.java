/*
 * Converts between epoch milliseconds, formatted date text and six-byte device timestamps, and
 * tests whether a time falls today or in this year. Each conversion goes through one of the static
 * SimpleDateFormat fields, which all callers share and which work in the default time zone, except
 * sSDFHourMinSecond once it has been switched to UTC. The convertLongTo methods that take a String
 * parse it as a long first. Like the parsers, they print the exception and return "" or 0 instead
 * of throwing. The CURRENT_* fields feed the age calculation.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * convertMillionSecondsToTimeFormatString sets this instance to UTC and the change stays, so
     * it formats durations rather than local clock times.
     */
    private static SimpleDateFormat sSDFHourMinSecond = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat TimeTagForMeasuringRecord = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat sSDFHourMinutes = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat sSDFFullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sSDFFullFormat8 = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat sSDFFullFormat7 = new SimpleDateFormat("HH:mm:ss.SSS");
    private static SimpleDateFormat sSDFFullFormat6 = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat sSDFFullFormat5 = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat sSDFFullFormat4 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sSDFFullFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat sSDFFullFormat3 = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat sSDFFullFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static SimpleDateFormat sSDFFullFormat0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sSDFFullFormat10 = new SimpleDateFormat("mm:ss");
    private static SimpleDateFormat sSDFDayHourMinSecond = new SimpleDateFormat("dd:HH:mm:ss");

    /**
     * These are read once when the class loads, so a process still running after midnight or a
     * year change keeps the old values.
     */
    public static final int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
     */
    public static final int CURRENT_MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
    public static final int CURRENT_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Formats a duration as HH:mm:ss with hours not wrapped at 24. For 3,725,000 ms, sec = 5,000 /
     * 1000 = 5, minute = 62 % 60 = 2 and hour = 1, giving "01:02:05". 90,000,000 ms gives
     * "25:00:00".
     */
    public static String convertMillionSecondsToTimeFormat(long millionSeconds) {
        long sec = (millionSeconds % (1000 * 60)) / 1000;
        long minute = (millionSeconds / (1000 * 60)) % 60;
        long hour = millionSeconds / (1000 * 60 * 60);
        long day = millionSeconds / (1000 * 60 * 60 * 24);

        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", sec);
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" pattern as local time. Text that does not parse yields 0,
     * which is also the epoch itself.
     */
    public static long convertYMDtoLong(String date) {
        long time = 0;
        try {
            Date time4 = sSDFFullFormat2.parse(date);
            time = time4.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * This is the shape of every String-taking formatter below. A value that is null or not a
     * decimal long fails Long.parseLong, is caught and yields "". Otherwise the epoch milliseconds
     * are formatted, here as "MM-dd HH:mm" in local time.
     */
    public static String convertLongToMDHM(String date) {
        String dateStr = "";

        try {
            long timeLong = Long.parseLong(date);
            dateStr = sSDFFullFormat3.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToHM(String date) {
        String dateStr = "";

        try {
            long timeLong = Long.parseLong(date);
            dateStr = sSDFFullFormat6.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToMS(String date) {
        String dateStr = "";

        try {
            long timeLong = Long.parseLong(date);
            dateStr = sSDFFullFormat10.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToYMDHM(String time) {
        String dateStr = "";

        try {
            long timeLong = Long.parseLong(time);
            dateStr = sSDFFullFormat2.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToYMDHMS(long time) {
        String dateStr = "";

        try {
            dateStr = sSDFFullFormat0.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToYM(long time) {
        String dateStr = "";

        try {
            dateStr = sSDFFullFormat5.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToMD(long time) {
        String dateStr = "";

        try {
            dateStr = sSDFFullFormat8.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    public static String convertLongToYMD(String time) {
        String dateStr = "";

        try {
            long timeLong = Long.parseLong(time);
            dateStr = sSDFFullFormat4.format(new Date(timeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * Reads the argument as epoch milliseconds and reports whether it falls on the current local
     * calendar day, by matching both YEAR and DAY_OF_YEAR.
     */
    public static boolean isToday(long year) {
        Calendar calendar = Calendar.getInstance();
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);

        Date date = new Date(year);
        // The same Calendar is reused, so the current year and day must be read before setTime
        // overwrites them.
        calendar.setTime(date);

        int year1 = calendar.get(Calendar.YEAR);
        if (currentYear == year1) {
            int i = calendar.get(Calendar.DAY_OF_YEAR);
            if (i == currentDayOfYear) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThisYear(long year) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        Date date = new Date(year);
        calendar.setTime(date);
        int date2Year = calendar.get(Calendar.YEAR);
        if (currentYear == date2Year) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for empty input, as for input that parses with neither pattern. Otherwise it is
     * only a year difference, ignoring month and day. If "yyyy-MM-dd" does not parse, it falls
     * back to the millisecond pattern.
     */
    public static int calculateYears(String birthdayStr) {
        if (TextUtils.isEmpty(birthdayStr)) {
            return 0;
        }
        int birthdatYear = 0;
        try {
            Date date = sSDFFullFormat4.parse(birthdayStr);
            // Date.getYear counts from 1900, hence the offset.
            birthdatYear = date.getYear() + 1900;

            return CURRENT_YEAR - birthdatYear;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calculateYears2(birthdayStr);
    }

    /**
     * Fallback for full timestamps in "yyyy-MM-dd HH:mm:ss.SSS". It returns 0 when that also
     * fails, so 0 stands both for an error and for a birthday in the current year.
     */
    public static int calculateYears2(String birthdayStr) {
        if (TextUtils.isEmpty(birthdayStr)) {
            return 0;
        }
        int birthdatYear = 0;
        try {
            Date date = sSDFFullFormat1.parse(birthdayStr);
            birthdatYear = date.getYear() + 1900;

            return CURRENT_YEAR - birthdatYear;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Fills only index 0, unpadded, and leaves entries 1 to 3 null, so 3,725,000 ms gives "1:2:5".
     * Hours come from total minutes and are not wrapped at 24.
     */
    public static String[] convertMillionSecondsToTimeFormatArray(long millionSeconds) {
        String[] time = new String[4];

        int sec = (int) ((millionSeconds % (1000 * 60)) / 1000);
        long totalMinutes = millionSeconds / (1000 * 60);
        int minute = (int) (totalMinutes % 60);
        int hour = (int) (totalMinutes / 60);

        time[0] = hour + ":" + minute + ":" + sec;

        return time;
    }

    public static String convertMillionSecondsToTimeFormatString(long millionSeconds) {
        // UTC keeps the local offset out, so the millisecond count reads as elapsed time. As a
        // clock pattern it wraps at 24 hours, so 90,000,000 ms gives "01:00:00".
        sSDFHourMinSecond.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sSDFHourMinSecond.format(new Date(millionSeconds));
    }

    public static String formatDateByLongTime(long timeLong) {
        String dateStr = "";
        dateStr = sSDFFullFormat.format(new Date(timeLong));

        return dateStr;
    }


    public static String formatLongToHourMinutesSeconds(long timeLong) {
        String dateStr = "";
        dateStr = TimeTagForMeasuringRecord.format(new Date(timeLong));
        return dateStr;
    }

    public static String formatLongToHMSMS(long timeLong) {
        String dateStr = "";
        dateStr = sSDFFullFormat7.format(new Date(timeLong));
        return dateStr;
    }

    public static String formatLongToHourMinutes(long timeLong) {
        String dateStr = "";
        dateStr = sSDFHourMinutes.format(new Date(timeLong));

        return dateStr;
    }

    /**
     * month is compared with Calendar.MONTH, so callers pass it 0-based (0 for January), while day
     * is 1-based.
     */
    public static boolean isToday(int year, int month, int day) {
        boolean isToday = false;

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (year == curYear && month == curMonth && day == curDay) {
            isToday = true;
        }

        return isToday;
    }

    /**
     * Reads the six timestamp bytes from index 0, so the array needs at least six entries.
     */
    public static long convertSpecialTagToLong(byte[] bytes) {
        return convertSpecialTagToLong(bytes, 0);
    }

    /**
     * 回傳時間的年份有加2000。
     */
    public static long convertSpecialTagToLong(byte[] bytes, int startIndex) {
        long timeLong = 0;

        // Bytes are signed, so a field byte above 0x7F reads as negative. Fields are not
        // zero-padded, so a month byte of 5 builds "-5-", which the MM pattern still parses.
        int year = bytes[startIndex + 0] + 2000;
        int month = bytes[startIndex + 1];
        int date = bytes[startIndex + 2];

        int hour = bytes[startIndex + 3];
        int minute = bytes[startIndex + 4];
        int second = bytes[startIndex + 5];

        String dateStr = year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;

        try {
            LogUtil.d("HistoryDataHandleBean", " -> " + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second);
            // Parses in the default time zone. The parser is lenient by default, so an
            // out-of-range field such as month 13 rolls over instead of failing.
            Date date4 = sSDFFullFormat0.parse(dateStr);
            timeLong = date4.getTime();
        } catch (Exception e) {
            ToastUtil.makeShortToast("History Data Parse ERROR.");
            e.printStackTrace();
        }

        return timeLong;
    }


    public  static  long formatDateSixByte(byte year, byte month, byte day, byte hour, byte min, byte sec){
        Calendar calendar = Calendar.getInstance();
        // The bytes widen to int with sign extension, so any negative field makes the OR negative,
        // and the OR is 0 only when all six are 0.
        if((year | month | day | hour | min | sec) <= 0){
            calendar.set(2000, 0, 0, 0, 0, 0);
            return calendar.getTimeInMillis();
        }
        // The year offset is widened to a full year in an int. month is 1-based, so it is shifted
        // for Calendar, which is 0-based.
        int fullYear = year < 50 ? year + 2000 : year + 1900;

        calendar.set(fullYear, month - 1, day, hour, min, sec);
        return calendar.getTimeInMillis();
    }

}
