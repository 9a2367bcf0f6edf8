/*
 * Parses two date strings with one SimpleDateFormat pattern and returns 1, -1 or 0 depending on
 * which date is later, printing the outcome as well.
 */
package com.zalrerio.cynodex.orderext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static void main(String[] args) {
		compareDate("2015-06-17", "2015-06-17","yyyy-MM-dd");
	}

	/**
	 * @param strDateFormat
	 *            日期格式，如："yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"等
	 */
	public static int compareDate(String date1, String date2, String strDateFormat) {
		DateFormat df = new SimpleDateFormat(strDateFormat);
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1大");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt2大");
				return -1;
			} else {
				System.out.println("一样大");
				return 0;
			}
		} catch (Exception exception) {
			// A parse failure prints its stack trace and also returns 0, the same result as two
			// equal dates.
			exception.printStackTrace();
		}
		return 0;
	}

}
