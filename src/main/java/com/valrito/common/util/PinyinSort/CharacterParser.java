/*
 * A lazily created singleton that converts each character of a string to its first toneless
 * lower-case pinyin reading through pinyin4j. Characters that have no reading are kept as they
 * are.
 */
package com.valrito.common.util.PinyinSort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (without tones, lower case); other characters stay as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;
    /**
     * Configured once in the constructor and shared by every call made through the single
     * instance.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** For example "北方理工" gives "beifangligong". */
    public String getSelling(String chs) {
        StringBuilder out = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // For a character with several readings only pinyin[0] is appended, so the
                // surrounding text does not choose the reading.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format is fixed in the constructor, so this exception is rethrown unchecked
                // instead of being declared.
                throw new IllegalStateException(e);
            }
            out.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return out.toString();
    }
}
