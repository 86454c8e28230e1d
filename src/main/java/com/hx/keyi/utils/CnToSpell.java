/*
 * Turns Chinese text into lowercase pinyin without tone marks using pinyin4j, working one
 * character at a time.
 */
package com.hx.keyi.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CnToSpell {

	/** 全拼(小写、无声调)，非汉字原样保留 */
	public static String getFullSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (char c : chinese.toCharArray()) {
			try {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyin != null && pinyin.length > 0) {
					// A character with several readings uses the first one pinyin4j returns.
					// Characters with no reading, such as Latin letters and digits, are copied
					// unchanged.
					sb.append(pinyin[0]);
				} else {
					sb.append(c);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A format error also keeps the original character.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
