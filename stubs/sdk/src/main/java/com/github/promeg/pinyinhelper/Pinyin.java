// Stand-in for TinyPinyin's Pinyin, because com.github.promeg:tinypinyin is not served; it hands on to pinyin4j (com.belerweb:pinyin4j).
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Pinyin of single characters, as the friend list and contact selector index names by it. */
public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Upper case, no tone marks, "ü" written as "V": the form the index letters are taken from.
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** Whether c is a Chinese character, that is, one the pinyin dictionary has a reading for. */
    public static boolean isChinese(char c) {
        return readingOf(c) != null;
    }

    /** The first reading of c in upper case without tone; a character that is not Chinese comes back as itself. */
    public static String toPinyin(char c) {
        String reading = readingOf(c);
        return reading != null ? reading : String.valueOf(c);
    }

    private static String readingOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 && !readings[0].isEmpty() ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format above is a valid combination, so this does not happen.
            throw new IllegalStateException(e);
        }
    }
}
