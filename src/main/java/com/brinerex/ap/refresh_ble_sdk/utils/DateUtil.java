/*
 * Formats and parses dates, durations and six-byte device time tags. Most formatting goes through
 * static SimpleDateFormat instances that are created once and shared by all callers, using the
 * device's default time zone, while device tags are read and written in GMT+08:00. Many
 * conversions catch their own exception, print the stack trace and return an empty string or 0, so
 * callers see a blank value rather than an error. The CURRENT_* constants are fixed when the class
 * loads.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * Created once and reused by every method below; all of them format and parse in the default
	 * time zone.
	 */
	private static SimpleDateFormat sSDFHourMinSecond = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat sSDFHourMinutes = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sSDFFullFormat9 = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat sSDFFullFormat8 = new SimpleDateFormat("mm:ss");
	private static SimpleDateFormat sSDFFullFormat7 = new SimpleDateFormat("HH:mm:ss.SSS");
	private static SimpleDateFormat sSDFFullFormat6 = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sSDFFullFormat5 = new SimpleDateFormat("yyyy-MM");
	private static SimpleDateFormat sSDFFullFormat4 = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sSDFFullFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat sSDFFullFormat3 = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat sSDFFullFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static SimpleDateFormat sSDFFullFormat0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	//format a time stamp in ms as yyyy-MM-dd HH:mm:ss
	public static String stampToDate(String stampms){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unlike the other converters, a non-numeric string is not caught here and throws
		// NumberFormatException.
		long value = new Long(stampms);
		
		Date date = new Date(value);
		String res = format.format(date);
		return res;
	}

	/**
	 * unit ms
	 */
	public static String convertMillionSecondsToTimeFormat(long time){
		// 3,725,000 ms gives 5 s, 2 min and 1 h, formatted as "01:02:05"; hours are not wrapped at
		// 24, so 90,000,000 ms gives "25:00:00".
		int second = (int)((time % 60000L)/1000L);
		int minute = (int)((time/60000L) % 60L);
		long hour = time/60000L/60L;

		String sSecond = Integer.toString(second);
		String sMinute = Integer.toString(minute);
		String sHour = Integer.toString((int)(hour/24L));
		return String.format("%02d",hour)+":"+String.format("%02d",minute)+":"+String.format("%02d",second);
	}


	public static long convertYMDHMtoLong(String yyyymm) {
		long longTime = 0;
		try {
			SimpleDateFormat formatter = sSDFFullFormat2;
			// Parses "yyyy-MM-dd HH:mm" in the default zone; text that fails to parse returns 0.
			longTime = formatter.parse(yyyymm).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longTime;
	}

	public static String convertLongToMDHM(String timeString) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat3;
			// The string must hold decimal epoch milliseconds; anything else leaves the result
			// empty.
			long longTime = Long.parseLong(timeString);
			sTime = formatter.format(new Date(longTime));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}


	public static String convertLongToHM(String timeString) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat6;
			long longTime = Long.parseLong(timeString);
			sTime = formatter.format(new Date(longTime));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}

	public static String convertLongToHM(long longTime) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat6;
			// Same output as the string overload, without the parse step.
			sTime = formatter.format(new Date(longTime));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}


	/**
	 * PS: 36000 -> 00:36
	 * @param time
	 * @return
	 */
	public static String convertLongToMS(long time) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat8;
			// Minutes and seconds are taken from the instant in the default zone, so the hour part
			// is dropped: with a whole-hour zone offset, 3,636,000 ms also gives "00:36".
			sTime = formatter.format(new Date(time));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}

	public static String convertLongToMD(long time) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat9;
			sTime = formatter.format(new Date(time));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}


    public static String convertLongToYM(long timeString) {
        String sTime = "";
        try {
            SimpleDateFormat formatter = sSDFFullFormat5;
            sTime = formatter.format(new Date(timeString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }

    public static String convertLongToYMDHM(String timeString) {
        String sTime = "";
        try {
            SimpleDateFormat formatter = sSDFFullFormat2;
            long longTime = Long.parseLong(timeString);
            sTime = formatter.format(new Date(longTime));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }

    public static String convertLongToHMS(long timeString) {
        String sTime = "";
        try {
            SimpleDateFormat formatter = sSDFHourMinSecond;
            sTime = formatter.format(new Date(timeString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }


	/**
	 * 根据生日算出年龄
	 * @param birthday
	 * @return
     */
	public static String calcAgeBaseOnBirthday(String birthday) {
		String sTime = "";
		try {
			SimpleDateFormat formatter = sSDFFullFormat4;
			Date birthY = formatter.parse(birthday);

			long currentTs = System.currentTimeMillis();

			// Half a 365-day year is added before dividing, which rounds to the nearest whole
			// year: 29.6 years of elapsed time becomes 30, while 29.4 stays 29.
			long ageMilliS = currentTs - birthY.getTime()+ 365L*24L*3600L*1000/2;

			long ageYears = ageMilliS/(365L*24L*3600L*1000);//year
			// Future birthdays and ages over 100 collapse to 0; an unparsable birthday leaves the
			// result empty.
			if(ageYears<0 || ageYears>100){
				ageYears = 0;
			}
			sTime = ""+ageYears;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sTime;
	}

    public static String convertLongToYMDHMS(long timeString) {
        String sTime = "";
        try {
            SimpleDateFormat formatter = sSDFFullFormat0;
            sTime = formatter.format(new Date(timeString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }

	public static String convertLongToYMD(String timeString) {
		String sTime = "";
		try {
			long time = Long.parseLong(timeString);
			// Parses the decimal string, then defers to the long overload.
			sTime = convertLongToYMD(time);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sTime;
	}

    public static String convertLongToYMD(long timeString) {
        String sTime = "";
        try {
            SimpleDateFormat formatter = sSDFFullFormat4;
            // Uses yyyy-MM-dd in the default zone; the same shared formatter also parses birthdays
            // for the age methods.
            sTime = formatter.format(new Date(timeString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }

	/**
	 * Computed once at class initialization, so they do not advance while the process keeps
	 * running.
	 */
	public final static int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
	public final static int CURRENT_MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
	public final static int CURRENT_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	//缺陷:无法精确到天 2015-12-6 --> 2016-3-6 这样的输入会算成1
	public static int calculateYears(String birthdateStr) {
		Date birthdateDate;
		try {
			birthdateDate = sSDFFullFormat4.parse(birthdateStr);
			// Date.getYear counts from 1900, so adding 1900 gives the calendar year; months and
			// days are ignored.
			return CURRENT_YEAR - (birthdateDate.getYear() + 1900);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when the yyyy-MM-dd parse fails; calculateYears2 retries with a millisecond
		// timestamp pattern and returns 0 if that also fails.
		return calculateYears2(birthdateStr);
	}


	public static int calculateYears2(String dateStr){
		Date birthdateDate;
		try {
			birthdateDate = sSDFFullFormat1.parse(dateStr);
			return CURRENT_YEAR - (birthdateDate.getYear() + 1900);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

    public static String[] convertMillionSecondsToTimeFormatArray(long time){
        // Only the first slot is filled, with unpadded fields such as "1:2:5"; the other three
        // stay null.
        String[] res = new String[4];
        int second = (int)((time % 60000L)/1000L);
        int minute = (int)((time/60000L) % 60L);
        int hour = (int)(time/60000L/60L);

        res[0] = hour+":"+minute+":"+second;
        return res;
    }

    public static String convertMillionSecondsToTimeFormatString(long time) {
        int second =(int) ((time % 60000L)/1000L);
        int minute =(int) ((time/60000L) % 60L);
        int hour =(int) (time/60000L/60L);
        // Hours stay unpadded while minutes and seconds take two digits: 3,725,000 ms gives
        // "1:02:05".
        return hour+":"+String.format("%02d",minute)+":"+String.format("%02d", second);
    }

    public static boolean isThisYear(long timestamp) {
        Calendar now = Calendar.getInstance();

        int nowYear = now.get(Calendar.YEAR);

        // The same Calendar is reused: the current year is read before the timestamp replaces its
        // time, and both years are taken in the default zone.
        now.setTime(new Date(timestamp)); //put the prevTimestamp to it.

        int timeYear = now.get(Calendar.YEAR);


        if(timeYear == nowYear){
            return true;
        }

        return false;
    }
	/***
	 *
	 * @param longTime time0 in the unit of ms
     * @return
     */
	public static boolean isToday(long longTime){
		Calendar now = Calendar.getInstance();

		int nowDay = now.get(Calendar.DAY_OF_YEAR);
		int nowYear = now.get(Calendar.YEAR);

		now.setTime(new Date(longTime)); //put the prevTimestamp to it.

		// prevDayOfYear holds the year and prevDayYear the day of year; both must match today's
		// values for a true result.
		int prevDayOfYear = now.get(Calendar.YEAR);;
		int prevDayYear = now.get(Calendar.DAY_OF_YEAR);;

		if(prevDayOfYear == nowYear
				&& prevDayYear == nowDay){
			return true;
		}
		return false;
	}

	public static String formatLongToHourMinutesSeconds(long millions) {
		// No try/catch here; these methods call the shared default-zone formatters directly.
		return sSDFHourMinSecond.format(new Date(millions));
	}


	public static String formatLongToHMSMS(long longTime) {
		return sSDFFullFormat7.format(new Date(longTime));
	}

	public static String formatLongToHourMinutes(long millions){
		return sSDFHourMinutes.format(new Date(millions));
	}

	public static long convertSpecialTagToLong(byte[] buffer){
		return convertSpecialTagToLong(buffer, 0);
	}

	/**
	 * buffer holds: year-2000, month, day, hour, minute, second
	 *
	 * @param buffer
	 * @param startPos index of the year byte
	 * @return long
	 */
	public static long convertSpecialTagToLong(byte[] buffer, int startPos){
		long longTimestamp = 0;

		// Bytes are read signed, so a year byte above 127 gives a year before 2000; fields are not
		// zero-padded, which the pattern still parses.
		int year = 2000+(buffer[0+startPos]);
		int month = buffer[1+startPos];
		int day = buffer[2+startPos];
		int hour = buffer[3+startPos];
		int minutes = buffer[4+startPos];
		int seconds = buffer[5+startPos];

		try {
			LogUtil.debug("HistoryDataHandleBean", " -> "+year+"-"+month+"-"+day+" "+hour+":"+minutes+":"+seconds);
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The tag is interpreted in GMT+08:00, matching getCurrentTimeSixBytesLong and
			// BytesUtil.transCurrentTimeToBytes.
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			String timeString =  year+"-"+month+"-"+day+" "+hour+":"+minutes+":"+seconds;

			// The default lenient parser rolls out-of-range fields over, so month 13 becomes
			// January of the next year; a failed parse shows a short toast and returns 0.
			longTimestamp = timeFormat.parse(timeString).getTime();
		} catch (Exception e) {
			ToastUtil.makeShortToast("HD Parse ERROR.");
			e.printStackTrace();
		}

		return longTimestamp;
	}

	public static byte[] getCurrentTimeSixBytesLong() {
		return getCurrentTimeSixBytesLong(System.currentTimeMillis());
	}

	public static byte[] getCurrentTimeSixBytesLong(long currentTimestamp) {
		// Writes the layout that convertSpecialTagToLong reads; for years 2000 to 2099, feeding
		// the result back gives the timestamp truncated to whole seconds.
		Calendar clt = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		clt.setTime(new Date(currentTimestamp));

		byte[] bytes = new byte[6];
		bytes[0] = (byte) (clt.get(Calendar.YEAR) % 100);
		bytes[1] = (byte) (clt.get(Calendar.MONTH) + 1);
		bytes[2] = (byte) (clt.get(Calendar.DAY_OF_MONTH));
		bytes[3] = (byte) (clt.get(Calendar.HOUR_OF_DAY));
		bytes[4] = (byte) (clt.get(Calendar.MINUTE));
		bytes[5] = (byte) (clt.get(Calendar.SECOND));
		return bytes;
	}
}
