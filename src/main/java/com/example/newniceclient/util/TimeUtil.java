/*
 * Converts timestamps to formatted date text or numbers and reports parts of the current time. The
 * str2Date family and time4Video take a seconds timestamp as text, append three zeros to get
 * milliseconds, and format it with SimpleDateFormat in the device's default time zone. The getTime
 * methods format new Date() the same way. getHour and getMillis parse "yyyy-MM-dd HH:mm:ss" text
 * back into time. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.example.newniceclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @类功能说明： 日期操作相关的工具类
 */
public class TimeUtil {

	
	
	
	
	
	/**
	 * 将传过来的字符串转成日期格式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return yyyyMMddHHmm 形式的数值
	 */
	public static Long str2Date(String time) {
		Long date = null;
		// Empty or null input returns null. Any other text must be all digits, or Long.parseLong
		// throws NumberFormatException.
		if ("".equals(time) || time == null) {

		} else {
			// Appending "000" multiplies seconds by 1000: "60" becomes 60000 ms, one minute past
			// the epoch, and the formatted digits are then parsed back into a Long.
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
			String dateStr = sf.format(d);
			date = Long.parseLong(dateStr);
		}
		return date;
	}

	/**
	 * 将传过来的字符串转成日期格式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return yyyyMMdd 形式的数值
	 */
	public static Long str2Date2(String time) {
		Long date = null;
		if ("".equals(time) || time == null) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
			String dateStr = sf.format(d);
			date = Long.parseLong(dateStr);
		}
		return date;
	}
	
	/**
	 * 将传过来的字符串转成yyyy-MM-dd HH:mm格式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return 日期字符串
	 */
	public static String str2Date3(String time) {
		// This placeholder is returned unchanged for null, empty, or the literal text "null".
		String date = "00-00 00:00";
		if (time == null || "".equals(time) || "null".equals(time)) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			date = sf.format(d);
		}
		return date;
	}
	/**
	 * 将传过来的字符串转成MM-dd HH:mm格式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return 日期字符串
	 */
	public static String str2Date4(String time) {
		String date = "00-00 00:00";
		// Unlike str2Date3, the literal text "null" is not caught here; it reaches Long.parseLong,
		// which throws.
		if ("".equals(time) || time == null) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
			date = sf.format(d);
		}
		return date;
	}
	/**
	 * 将传过来的字符串转成yyyy-MM-dd
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return 日期字符串
	 */
	public static String str2Date5(String time) {
		String date = "00-00 00:00";
		if ("".equals(time) || time == null) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			date = sf.format(d);
		}
		return date;
	}
	/**
	 * 将传过来的字符串转成yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return 日期字符串
	 */
	public static String str2Date6(String time) {
		String date = "00-00 00:00";
		if (time == null || "".equals(time) || "null".equals(time)) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sf.format(d);
		}
		return date;
	}
	/**
	 * 获取当前时间 投票记录需要当前时间
	 * 
	 * @return 时间字符串
	 */
	public static String getTime2VoteRecord() {
		Date now = new Date();
		// Gives ten digits, year through hour, with no separators.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH");
		String datestr = sf.format(now);
		return datestr;
	}
	/**
	 * 获取当前年月，格式yyyy-MM
	 * 
	 * @return 时间字符串
	 */
	public static String getTime2ListenHistory() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
		String datestr = sf.format(now);
		return datestr;
	}

	/**
	 * 格式是：yyyyMMddHHmm
	 * 获取当前时间 活动详情页面需要时间吗字符串做前缀
	 * 
	 * @return 时间字符串
	 */
	public static String getTime2ActivityDetail() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
		String datestr = sf.format(now);
		return datestr;
	}

	/**
	 * 获取当前年份
	 * 
	 * @return 年份
	 */
	public static int getTimeYear() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		String datestr = sf.format(now);
		return Integer.parseInt(datestr);
	}

	/**
	 * 获取当前月份
	 * 
	 * @return 月份
	 */
	public static int getTimeMoths() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("MM");
		String datestr = sf.format(now);
		return Integer.parseInt(datestr);
	}

	/**
	 * 获取当前天
	 * 
	 * @return 天
	 */
	public static int getTimeDays() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("dd");
		String datestr = sf.format(now);
		return Integer.parseInt(datestr);
	}
	/**
	 * 获取当前小时
	 * 
	 * @return 小时
	 */
	public static int getTimeHour() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("HH");
		String datestr = sf.format(now);
		return Integer.parseInt(datestr);
	}
	/**
	 * 获取当前分钟
	 * 
	 * @return 分钟
	 */
	public static int getTimeMin() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("mm");
		String datestr = sf.format(now);
		return Integer.parseInt(datestr);
	}

	/**
	 * 将传过来的字符串转成HH:mm样式
	 * 
	 * @param time
	 *            需要转换的时间字符串
	 * @return 时间字符串
	 */
	public static String time4Video(String time) {
		// Only hour and minute are kept, so timestamps on different days with the same clock time
		// give the same result.
		String date = "00-00 00:00";
		if ("".equals(time) || time == null) {

		} else {
			time = time + "000";
			long long_time = Long.parseLong(time);
			Date d = new Date(long_time);
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
			date = sf.format(d);
		}
		return date;
	}
	/**
	 * 获取时间和格式,yy-MM-dd HH:mm
	 * 
	 * @return 时间字符串
	 */
	public static String getTimeFormat() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat(
				"yy-MM-dd HH:mm");
		String datestr = sf.format(now);
		return datestr;
	}
	/*
	 * 当前时间-年月日时分毫秒
	 */
	public static String getTime2SaveImage() {
		Date now = new Date();
		// The pattern goes from minute straight to SSS milliseconds, with no seconds field.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_SSS");
		String datestr = sf.format(now);
		return datestr;
	}
	
	public static String getTime2LiveProgram() {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String datestr = sf.format(now);
		return datestr;
	}

	//3天后的时间
		public static String getAfter3Date() {
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			// Calendar.add rolls the month and year over, so three days after the last day of a
			// month lands in the next month.
			cal.add(Calendar.DATE, 3);
			Date newDate = cal.getTime();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String datestr = sf.format(newDate);
			return datestr;
		}
		/**
		 * 计算时间
		 * 24小时内显示几小时前，超过24小时显示日期
		 */
		public static String getHour(String dateStr) {
			long mill = 0;
			Date date = null;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				 date = simpleDateFormat.parse(dateStr); 
				 mill = date.getTime();   
			} catch (ParseException e) {
				e.printStackTrace();
				// Text that does not match the pattern is returned as given.
				return dateStr;
			} 
			long nowTime = System.currentTimeMillis();
			// Integer division truncates to whole hours, so 5.5 hours ago gives 5, shown as
			// "5小时前". From 24 full hours on, only the date is shown.
			int hour = (int)((nowTime - mill)/(1000*60*60));
			String str;
			if (hour > 23) {
				 simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				 str = simpleDateFormat.format(date);
			}else{
				str = hour+"小时前";
			}
			return str;
		}
		public static long getMillis(String dateStr){
			long mill = 0;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Returns 0 when the text cannot be parsed, and callers cannot tell that apart
				// from the epoch itself.
				mill = format.parse(dateStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			return mill;
		}
}
