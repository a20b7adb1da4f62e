/*
 * Converts between compact fourteen-digit timestamps ("yyyyMMddHHmmss"), epoch milliseconds and
 * dashed display strings, and builds Chinese relative-time labels such as "yesterday", "N minutes
 * ago" or "N days ago". The relative labels come from comparing the fields of a parsed Calendar
 * with a fresh Calendar for the current moment. getOffsetTime(String) parses the text and hands it
 * to getOffsetTime(Calendar). The field-based formatters zero-pad their numbers through
 * getFormatTime. Each method creates its own SimpleDateFormat and Calendar on every call, and most
 * parsing methods catch failure and return the input string.
 */
package dev.elmerix.ixiaocun.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	public static final String YYYYMMDDHHMMSS = "yyyyMMddhhmmss";
	public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyyMMddHHmmss";
	/**
	 * Filled once by the static block with the four pattern constants above.
	 */
	private static final Set<String> dateFormatSet = new HashSet<String>();
	
	
	static{
		dateFormatSet.add(YYYY_MM_DD_HH_MM);
		dateFormatSet.add(YYYY_MM_DD);
		dateFormatSet.add(YYYY_MM_DD_HH_MM_SS);
		dateFormatSet.add(YYYYMMDDHHMMSS);
		
	}

	public static long spanstep = 0;
	@SuppressLint("SimpleDateFormat")
	public static String getOffsetTime(Calendar time) {
		Calendar nowTime = Calendar.getInstance();
		Calendar todayFrom = Calendar.getInstance();
		Calendar yesdarFrom = Calendar.getInstance();
		Calendar befor2Day = Calendar.getInstance();
		Calendar thisYear = Calendar.getInstance();
		int y = nowTime.get(Calendar.YEAR);
		int m = nowTime.get(Calendar.MONTH);
		int d = nowTime.get(Calendar.DAY_OF_MONTH);

		// Midnight at the start of today, with milliseconds cleared so that the before/after tests
		// compare whole instants.
		todayFrom.set(y, m, d, 0, 0, 0);
		todayFrom.set(Calendar.MILLISECOND, 0);

		// Calendar is lenient by default, so day d - 1 or d - 2 on the first of a month rolls back
		// into the previous month instead of failing.
		yesdarFrom.set(y, m, d - 1, 0, 0, 0);
		yesdarFrom.set(Calendar.MILLISECOND, 0);

		befor2Day.set(y, m, d - 2, 0, 0, 0);
		befor2Day.set(Calendar.MILLISECOND, 0);

		thisYear.set(y, Calendar.JANUARY, 1, 0, 0, 0);
		thisYear.set(Calendar.MILLISECOND, 0);

		// With today starting at 00:00 on day 15, a time on day 14 at 18:30 falls in the second
		// branch and gives "昨天 18:30" (yesterday). A time on day 13 gives the "前天" (day before
		// yesterday) prefix. An earlier time this year gives "MM-dd HH:mm", and anything older
		// gives the full year.
		if (time.after(todayFrom)) {
			return new SimpleDateFormat("HH:mm").format(time.getTime());

		} else if (time.after(yesdarFrom) && time.before(todayFrom)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(time.getTime());
		} else if (time.after(befor2Day) && time.before(yesdarFrom)) {
			return "前天 " + new SimpleDateFormat("HH:mm").format(time.getTime());
		} else if (time.after(thisYear) && time.before(befor2Day)) {
			return new SimpleDateFormat("MM-dd HH:mm").format(time.getTime());

		} else {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime());
		}

	}
	public static String getOffsetTime(String ymdhms){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Calendar time = Calendar.getInstance();
			// The text must follow the fourteen-digit pattern. If parsing fails, the exception is
			// printed and the original string is returned unchanged.
			time.setTime(sdf.parse(ymdhms));
			ymdhms = getOffsetTime(time);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		return ymdhms ;
	}
	public static String getDataFormat(long ymdhms) {
		
		try {
			// Zero is treated as "no time" and yields an empty string rather than a 1970 date.
			if (ymdhms==0) {
				return "";
			}
			Calendar time = Calendar.getInstance();
			time.setTime(new Date(ymdhms));
			Calendar nowTime = Calendar.getInstance();
			int nowday = nowTime.get(Calendar.DAY_OF_MONTH);
			// A time on today's date shows only "HH:mm", for example "09:05". A time in the
			// current month shows "MM-dd HH:mm". Any other time also shows the year.
			if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH)) {
				return getFormatTime(time.get(Calendar.HOUR_OF_DAY)) + ":" + getFormatTime(time.get(Calendar.MINUTE));
			} else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
					&& nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)) {
				return getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH)) + " "
						+ getFormatTime(time.get(Calendar.HOUR_OF_DAY)) + ":" + getFormatTime(time.get(Calendar.MINUTE));
			} else {
				return time.get(Calendar.YEAR) + "-" + getFormatTime(time.get(Calendar.MONTH) + 1) + "-"
						+ getFormatTime(time.get(Calendar.DAY_OF_MONTH)) + " " + getFormatTime(time.get(Calendar.HOUR_OF_DAY)) + ":"
						+ getFormatTime(time.get(Calendar.MINUTE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception was caught; it returns the raw millisecond count as text.
		return ""+ymdhms;
	}
	
	public static String getDataFormatByStr(String ymdhms) {
		
		try {
			// A null argument throws here, is caught below, and produces the text "null".
			if (ymdhms.equals("")) {
				return "";
			}
			Calendar time = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			time.setTime(sdf.parse(ymdhms));
			Calendar nowTime = Calendar.getInstance();
			int nowday = nowTime.get(Calendar.DAY_OF_MONTH);
			// Both the today branch and the same-year branch produce "MM-dd HH:mm". Only a time
			// from another year changes shape, to "yyyy-MM-dd " with a trailing space and no time
			// of day.
			if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH)) {
				return getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH)) + " "
						+ getFormatTime(time.get(Calendar.HOUR_OF_DAY)) + ":" + getFormatTime(time.get(Calendar.MINUTE));
			} else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
					) {
				return getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH)) + " "
						+ getFormatTime(time.get(Calendar.HOUR_OF_DAY)) + ":" + getFormatTime(time.get(Calendar.MINUTE));
			} else {
				return time.get(Calendar.YEAR) + "-" + getFormatTime(time.get(Calendar.MONTH) + 1) + "-"
						+ getFormatTime(time.get(Calendar.DAY_OF_MONTH)) + " ";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ""+ymdhms;
	}
	private static String getFormatTime(int time) {
		// Pads a single digit with a leading zero, so 7 becomes "07" while 12 stays "12".
		return time < 10 ? "0" + time : "" + time;
	}
	
	public static String getTopicDataFormat(String longtimeStr) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Calendar time = Calendar.getInstance();
			time.setTime(sdf.parse(longtimeStr));
			Calendar nowTime = Calendar.getInstance();

			int nowday = nowTime.get(Calendar.DAY_OF_MONTH);
			int hour = nowTime.get(Calendar.HOUR_OF_DAY);
			// A time in the current clock hour yields "刚刚" (just now) when the minutes match,
			// otherwise the minute difference followed by "分钟前".
			if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH) && hour == time.get(Calendar.HOUR_OF_DAY)) {
				// 刚刚
				if (nowTime.get(Calendar.MINUTE) - time.get(Calendar.MINUTE) == 0) {
					return "刚刚";
				} else {
					// 几分钟
					return (nowTime.get(Calendar.MINUTE) - time.get(Calendar.MINUTE)) + "分钟前";
				}
			} else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH)) {
				// The first test holds only when the current minute is below the stored minute,
				// meaning the hour boundary was crossed. For a stored 10:50 and a current 11:10,
				// 10 + 60 - 50 = 20 and 20 minutes have passed, giving "20分钟前". For 10:20 and
				// 11:40 the sum is 80, so the result is the hour difference, "1小时前".
				if ((nowTime.get(Calendar.MINUTE) + 60 - time.get(Calendar.MINUTE)) < 60
						&& ((nowTime.getTimeInMillis() - time.getTimeInMillis() < 60 * 60 * 1000))) {
					return (nowTime.get(Calendar.MINUTE) - time.get(Calendar.MINUTE) + 60) + "分钟前";
				} else {
					// 几小时前
					return (hour - time.get(Calendar.HOUR_OF_DAY)) + "小时前";
				}

			} else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday - time.get(Calendar.DAY_OF_MONTH) <= 7) {
				// 7天内
				return (nowday - time.get(Calendar.DAY_OF_MONTH)) + "天前";
			} else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)) {
				// A time in the current month more than seven days back shows only "MM-dd". Any
				// other month or year falls to the next branch and includes the year.
				return getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH));
			} else {
				return time.get(Calendar.YEAR) + "-" + getFormatTime(time.get(Calendar.MONTH) + 1) + "-"
						+ getFormatTime(time.get(Calendar.DAY_OF_MONTH));
			}
		} catch (Exception e) {
		}
		// Any parse or other failure is swallowed silently and the input text comes back
		// unchanged.
		return longtimeStr;
	}
	
	/**
	 * Follows the same branches as getTopicDataFormat, but takes absolute values of every
	 * difference, so a time later than now still yields a positive count. The final branch also
	 * drops the year, so a date from another year shows only "MM-dd".
	 */
	public static String getTopicDateFormat(String yyyyMMddHHmmss) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Calendar time = Calendar.getInstance();
			time.setTime(sdf.parse(yyyyMMddHHmmss));
			Calendar nowTime = Calendar.getInstance();
			
			int nowday = nowTime.get(Calendar.DAY_OF_MONTH);
			int hour = nowTime.get(Calendar.HOUR_OF_DAY);
			if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH) &&  hour == time.get(Calendar.HOUR_OF_DAY)) {
				//刚刚
				if(nowTime.get(Calendar.MINUTE) -  time.get(Calendar.MINUTE)==0){
					return "刚刚" ;
				}
				//几分钟
				return (Math.abs(nowTime.get(Calendar.MINUTE) -  time.get(Calendar.MINUTE)))+"分钟前" ;
			}else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday == time.get(Calendar.DAY_OF_MONTH)){
				if((nowTime.get(Calendar.MINUTE) + 60  -  time.get(Calendar.MINUTE)) < 60 &&  ((nowTime.getTimeInMillis() - time.getTimeInMillis()< 60 * 60 * 1000))){
					return (Math.abs(nowTime.get(Calendar.MINUTE) -  time.get(Calendar.MINUTE) + 60))+"分钟前" ;
				}else{
					//几小时前
					return (Math.abs(hour - time.get(Calendar.HOUR_OF_DAY)))+"小时前" ;
				}
				
			}else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)
					&& nowday - time.get(Calendar.DAY_OF_MONTH) <= 7) {
				//7天内
				return (Math.abs(nowday -  time.get(Calendar.DAY_OF_MONTH)))+"天前" ;
			}else if (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR) && nowTime.get(Calendar.MONTH) == time.get(Calendar.MONTH)) {
				return  getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH));
			}  else {
				return  getFormatTime(time.get(Calendar.MONTH) + 1) + "-" + getFormatTime(time.get(Calendar.DAY_OF_MONTH));
			}
		} catch (Exception e) {
		}
		return yyyyMMddHHmmss;
	}
	

	
	/**
	 * The argument must be epoch milliseconds as decimal text. Long.parseLong throws
	 * NumberFormatException for anything else, and it is not caught here.
	 */
	public static String simpleFormate(String longtime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(Long.parseLong(longtime));
		
		String str = sdf.format(date);
		return str ;
	}
	public static String simpleFormate2(String yyyyMMddHHmmss){
		if(yyyyMMddHHmmss==null){
			return "";
		}
			// Appending fourteen zeros and cutting back to fourteen characters fills any missing
			// trailing fields. An eight-digit "yyyyMMdd" becomes midnight, and a twelve-digit
			// value gains "00" seconds. Longer input is truncated.
			yyyyMMddHHmmss = yyyyMMddHHmmss +"00000000000000";
			yyyyMMddHHmmss = yyyyMMddHHmmss.substring(0, 14);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date  = new SimpleDateFormat("yyyyMMddHHmmss").parse(yyyyMMddHHmmss);
				yyyyMMddHHmmss = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		// If parsing failed, this returns the padded fourteen-character string, not the caller's
		// original text.
		return yyyyMMddHHmmss ;
	}
	
	public static String simpleFormateDel_(String yyyyMMddHHmmss){
		if(yyyyMMddHHmmss==null){
			return "";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// Inverse of the dashed "yyyy-MM-dd HH:mm:ss" display form; it returns the input
			// unchanged when it does not match.
			Date date  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(yyyyMMddHHmmss);
			yyyyMMddHHmmss = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yyyyMMddHHmmss ;
	}
	public static String simpleFormateDel_2(String yyyyMMddHHmmss){
		if(yyyyMMddHHmmss==null){
			return "";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// Accepts the minute-precision dashed form, so the compact result always ends in "00"
			// seconds.
			Date date  = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(yyyyMMddHHmmss);
			yyyyMMddHHmmss = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yyyyMMddHHmmss ;
	}
	
	/**
	 * The current time in the same fourteen-digit form that the parsing methods above expect.
	 */
	public static String getCurrentString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date) ;
	}
	public static String getCurrentFormate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date) ;
	}
	public static String getDateFormate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date) ;
	}
}
