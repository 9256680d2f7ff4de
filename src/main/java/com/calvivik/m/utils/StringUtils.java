/*
 * Stateless string helpers: list joining and de-duplication, null-tolerant checks, random digit
 * strings, number formatting, and regex validation of codes and phone numbers. Each method depends
 * only on its arguments; removeDuplicateSegments builds on join.
 */
package com.calvivik.m.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class StringUtils {

	//拼接数组成字符串，类似javascript方法
	public static String join(String[] ss, String separator) {
		// Prepends the separator to every element, then deletes the first copy: [a,b] with ","
		// gives ",a,b" and then "a,b". An empty array yields "" because delete clamps its end.
		// Null elements appear as "null".
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < ss.length; i++) {
			buffer.append(separator).append(ss[i]);
		}
		return buffer.delete(0, separator.length()).toString();
	}
	
	//按separator，分割取重
	public static String removeDuplicateSegments(String target, String separator) {
		if(target==null || target.length()==0){
			
		} else{
			// split reads separator as a regex but join inserts it literally, so the two agree
			// only for separators without regex metacharacters. Empty segments are dropped and
			// first occurrences keep their order, so "a,b,,a" gives "a,b".
			String[] ss = target.split(separator);
			List list = new ArrayList();
			for (int i = 0; i < ss.length; i++) {
				if(ss[i]==null||ss[i].length()==0){
					
				} else if (list.contains(ss[i])) {
				} else {
					list.add(ss[i]);
				}
			}
			target = join((String[]) list.toArray(new String[list.size()]), separator);
		}
		return target;
	}
	
	public static boolean isEmpty(String str){
		return str == null || "".equals(str);
	}
	
	public static boolean isEmptyCharSequence(CharSequence str){
		return str == null || str.length() == 0;
	}
	
	public static String getEmpty(String str){
		// Ignores its argument and always returns "", so printSamples prints four blank lines.
		return "";
	}

	public static void printSamples(String[] args) {
		System.out.println(getEmpty("张三"));
		System.out.println(getEmpty("张三1"));
		System.out.println(getEmpty("张三2"));
		System.out.println(getEmpty("张三123"));
	}
	
	public static int intValueOrZero(Integer data) {
		return data == null ? 0 : data;
	}
	
	public static long longValueOrZero(Long data) {
		return data == null ? 0 : data;
	}

	/**
	 * 随机出n位数字串并返回
	 * @param n 位数
	 * @return n位数字串
	 */
	public static String randomDigits(int n) {
		char[] str = "0123456789".toCharArray();
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<n; i++){
			// n of zero or less returns ""; randomNumericString behaves the same way.
			int index = random.nextInt(str.length);
			buf.append(str[index]);
		}
		return buf.toString();
	}
	
	public static String formatTwoDecimals(double num) {
		// Uses the default locale's decimal separator and HALF_EVEN rounding, so 0.125 gives
		// "0.12".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(num);
	}
	
	/**
	 * 给正数、负数和小数的字符串，添加千分位分隔符，如：1000.00 -> 1,000.00
	 */
	public static String addThousandsSeparators(String value) {
		boolean negative  = value.startsWith("-");
		if(negative){
			value = value.substring(1);
		}
		
		String suffix = null;
		if(value.indexOf('.')!=-1) {
			suffix = value.substring(value.indexOf('.'));
			value = value.substring(0, value.indexOf('.'));
		}
		
		StringBuilder sb = new StringBuilder(value);
		sb.reverse();
		// After reversing, a comma goes in at every fourth position: "7654321" becomes
		// "765,432,1", which reverses to "1,234,567". The sign and fraction were split off first
		// so they are not grouped.
		for(int i=3; i<sb.length(); i+=4){
			sb.insert(i, ',');
		}
		sb.reverse();
		
		if (negative) {
			sb.insert(0, '-');
		}
		if(suffix != null){
			sb.append(suffix);
		}
		
		return sb.toString();
	}
	
	public static Double roundTwoDecimals(double d) {
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Formatting uses a dot as the decimal separator whatever the default locale, so
		// Double.valueOf can read it back.
		return Double.valueOf(df.format(d));
	}
	
    public static boolean equalsNullSafe(String str1, String str2) {
        if(isEmptyCharSequence(str1) && isEmptyCharSequence(str2)) {
            return true;
        } else if(!isEmptyCharSequence(str1) && !isEmptyCharSequence(str2)) {
            return str1.equals(str2);
        } else {
            return false;
        }
    }
    
    public static String toChineseNumeral(int n) {
        String[] chineseNum = { "〇","一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
        // Covers 0 to 10. A larger n returns "", and a negative n throws
        // ArrayIndexOutOfBoundsException.
        return n < chineseNum.length ? chineseNum[n] : "";
    }
    
    /**
	 * 拼接数组元素，返回值对象之间以逗号","分隔，如：a,b,c
	 */
	public static String joinElements(Object[] args) {
		if(args==null) return "";
		// Arrays.toString separates elements with a comma and a space, so {a,b,c} gives "a, b, c".
		// Every bracket is removed, including any inside an element's text.
		return Arrays.toString(args).replace("[", "").replace("]", "");
	}
	
	
	/**
	 * 随机出n位数字串并返回
	 * @param n 位数
	 * @return n位数字串
	 */
	public static String randomNumericString(int n) {
		char[] str = "0123456789".toCharArray();
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<n; i++){
			int index = random.nextInt(str.length);
			buf.append(str[index]);
		}
		return buf.toString();
	}
	
    /** 
     * 把超过指定长度的字符串截断。 
     * <br>
     * <br>被截断的字符串末尾会加上"..."
     *   
     * @param s 字符串
     * @param len 指定长度
     * @return 截断后的字符串 
     */  
    public static String truncateWithEllipsis(String s, int len) {
    	// The result can be len + 3 characters long: ("abcdef", 3) gives "abc...".
    	return s.length() > len ? s.substring(0, len) + "..." : s;
    }
	

    /**
     * 短信验证码：4到6位数字
     */
    public static boolean checkVCode(String code) {
        // matches requires the whole string to fit, so "12345" passes while "123" and "1234567"
        // fail.
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * 固定电话：区号(0开头3到4位，可带"-")加7到8位号码，可带"-分机号"
     */
    public static boolean checkPhone(String phone) {
        // Both "010-12345678-123" and a bare "12345678" pass, since the area code and extension
        // groups are optional.
        return phone != null && phone.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?");
    }
}
