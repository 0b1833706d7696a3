/*
 * Converts Chinese text to uppercase, toneless Hanyu Pinyin through pinyin4j, and maps letters to
 * phone-keypad digits. All conversions share one output format, which is built lazily on first
 * use. Each method treats a char above 128 as Chinese and takes the first reading the library
 * returns for it.
 */
package com.velmefen.seeyou.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinBiao {

	/**
	 * Shared by every conversion method; it stays null until the first call that needs it.
	 */
	private static HanyuPinyinOutputFormat defaultFormat;

	/**
	 * Uppercase output with no tone marks gives readings like ZHANG, so first letters come out as
	 * capitals.
	 */
	private static void initFormat() {
		defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 返回中文的首字母
	 */
	public static String getPinyin(String chinese) {
		// Null and empty input are returned as they are.
		if (chinese == null || "".equals(chinese)) {
			return chinese;
		}
		if (defaultFormat == null) {
			initFormat();
		}
		StringBuilder pinyinName = new StringBuilder();
		char[] nameChar = chinese.toCharArray();
		for (int i = 0; i < nameChar.length; i++) {
			// Only chars above 128 are looked up; ASCII letters, digits and punctuation are
			// copied. Example: "张a" gives "Za", the first letter of the first reading.
			if (nameChar[i] > 128) {
				try {
					pinyinName.append(PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0].charAt(0));
				} catch (Exception e) {
					e.printStackTrace();
					pinyinName.append(nameChar[i]);
					continue;
				}
			} else {
				pinyinName.append(nameChar[i]);
			}
		}
		return pinyinName.toString();
	}


	public static String getSplitJointPinyin(String chinese){
		if (chinese == null || "".equals(chinese)) {
			return chinese;
		}
		// Byte length equals char length when every char encodes to one byte in the default
		// charset, so input with no Chinese comes back unchanged.
		if (chinese.getBytes().length == chinese.length()) {
			return chinese;
		}
		if (defaultFormat == null) {
			initFormat();
		}
		StringBuilder pinyinName = new StringBuilder();
		char[] nameChar = chinese.toCharArray();
		boolean isChinese = false;
		// The first char is handled outside the loop so that no space comes before its reading.
		if (nameChar[0] > 128) {
			isChinese = true;
			try {
				pinyinName.append(PinyinHelper.toHanyuPinyinStringArray(
						nameChar[0], defaultFormat)[0]);
				pinyinName.append(" ");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		pinyinName.append(nameChar[0]);
		// Each Chinese char becomes its reading followed by the char itself, with spaces around
		// the reading. Trace "张三": first "ZHANG 张", then " SAN 三", giving "ZHANG 张 SAN 三".
		for ( int i = 1; i < nameChar.length;i++){
			if (nameChar[i] > 128) {
				isChinese = true;
				pinyinName.append(" ");
				try {
					pinyinName.append(PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0]);
					pinyinName.append(" ");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// isChinese records whether the previous char was Chinese, so exactly one space is
				// added where a Chinese run ends and other text begins.
				if (isChinese){
					pinyinName.append(" ");
				}
				isChinese = false;
			}
			pinyinName.append(nameChar[i]);
		}

		return pinyinName.toString();
	}

	public static String getJointPinyin(String chinese){
		if (chinese == null || "".equals(chinese)) {
			return chinese;
		}
		if (chinese.getBytes().length == chinese.length()) {
			return chinese;
		}
		if (defaultFormat == null) {
			initFormat();
		}
		StringBuilder pinyinName = new StringBuilder();
		char[] nameChar = chinese.toCharArray();
		boolean isChinese = false;
		// Unlike getSplitJointPinyin, only readings and separating spaces are written; the chars
		// themselves are never appended.
		if (nameChar[0] > 128) {
			isChinese = true;
			try {
				pinyinName.append(PinyinHelper.toHanyuPinyinStringArray(
						nameChar[0], defaultFormat)[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		for ( int i = 1; i < nameChar.length;i++){
			if (nameChar[i] > 128) {
				isChinese = true;
				try {
					pinyinName.append(PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// A space closes each Chinese run at the first non-Chinese char after it: "张三A"
				// gives "ZHANGSAN ".
				if (isChinese){
					pinyinName.append(" ");
				}
				isChinese = false;
			}
		}
		return pinyinName.toString();
	}

	/**
	 * 返回中文的全拼英文，无法转换时返回原字符
	 */
	public static String getPinyin(char chinese) {
		if (defaultFormat == null) {
			initFormat();
		}
		String pinyinName = null;
		char nameChar = chinese;
		// Chars up to 128, and any failed lookup, fall through to the null check and come back as
		// a one-char string.
		if (nameChar > 128) {
			try {
				pinyinName = PinyinHelper.toHanyuPinyinStringArray(
						nameChar, defaultFormat)[0];
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (pinyinName == null){
			pinyinName = String.valueOf(nameChar);
		}
		return pinyinName;
	}

	/**
	 * 将字母替换为手机键盘上对应的数字，其他字符保持不变
	 */
	public static String getNumberForPinyin(String pinyin) {
		if (pinyin == null || "".equals(pinyin)) {
			// Unlike the other methods, null input yields an empty string rather than null.
			return "";
		} else {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < pinyin.length(); i++) {
				int num = getNumberForPinyin(pinyin.charAt(i));
				// A result of 0 marks a non-letter, which is copied unchanged: "Li3" gives "543".
				if (num == 0) {
					buf.append(pinyin.charAt(i));
				} else {
					buf.append(num);
				}
			}
			pinyin = buf.toString();
			return pinyin;
		}
	}

	/**
	 * 返回字母在手机键盘上对应的数字（2-9），非字母返回0
	 */
	public static int getNumberForPinyin(char pinyin) {
		int i;
		// Each level tests one keypad group in both cases, and the first group that matches sets
		// the digit. For example, 'S' passes the first five tests and fails the sixth, giving 7.
		if ('a' != pinyin && 'A' != pinyin && 'b' != pinyin && 'B' != pinyin
				&& 'c' != pinyin && 'C' != pinyin) {
			if ('d' != pinyin && 'D' != pinyin && 'e' != pinyin && 'E' != pinyin
					&& 'f' != pinyin && 'F' != pinyin) {
				if ('g' != pinyin && 'G' != pinyin && 'h' != pinyin
						&& 'H' != pinyin && 'i' != pinyin && 'I' != pinyin) {
					if ('j' != pinyin && 'J' != pinyin && 'k' != pinyin
							&& 'K' != pinyin && 'l' != pinyin && 'L' != pinyin) {
						if ('m' != pinyin && 'M' != pinyin && 'n' != pinyin
								&& 'N' != pinyin && 'o' != pinyin && 'O' != pinyin) {
							if ('p' != pinyin && 'P' != pinyin && 'q' != pinyin
									&& 'Q' != pinyin && 'r' != pinyin && 'R' != pinyin
									&& 's' != pinyin && 'S' != pinyin) {
								if ('t' != pinyin && 'T' != pinyin && 'u' != pinyin
										&& 'U' != pinyin && 'v' != pinyin
										&& 'V' != pinyin) {
									if ('w' != pinyin && 'W' != pinyin && 'x' != pinyin
											&& 'X' != pinyin && 'y' != pinyin
											&& 'Y' != pinyin && 'z' != pinyin
											&& 'Z' != pinyin) {
										// Anything that is not an ASCII letter, including digits
										// and Chinese chars, maps to 0.
										i = 0;
									} else {
										i = 9;
									}
								} else {
									i = 8;
								}
							} else {
								i = 7;
							}
						} else {
							i = 6;
						}
					} else {
						i = 5;
					}
				} else {
					i = 4;
				}
			} else {
				i = 3;
			}
		} else {
			i = 2;
		}
		return i;
	}

}
