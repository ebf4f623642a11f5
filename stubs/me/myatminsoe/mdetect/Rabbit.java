/*
 * Stand-in for Rabbit, the Myanmar Unicode to Zawgyi converter of the MDetect library, which is not served:
 * written for this app, with only the member that it calls. Zawgyi is the legacy encoding that fonts without
 * Unicode shaping draw: it has its own code points for the medials, asat and stacked consonants, writes the
 * kinzi after its consonant, and stores the vowel sign E and the medial RA in front of the consonant.
 */
package me.myatminsoe.mdetect;

public class Rabbit {
    /** Unicode asat, medials YA, RA, WA, HA and great SA, then their Zawgyi code points. */
    private static final String UNICODE = "\u103A\u103B\u103C\u103D\u103E\u103F";
    private static final String ZAWGYI = "\u1039\u103A\u103B\u103C\u103D\u1086";
    /** Consonants that stack under another (after the Unicode VIRAMA), then their Zawgyi stacked forms. */
    private static final String STACKED = "\u1000\u1001\u1002\u1003\u1005\u1006\u1007\u1008\u100B\u100C"
            + "\u100F\u1010\u1011\u1012\u1013\u1014\u1015\u1016\u1017\u1018\u1019\u101C";
    private static final String ZAWGYI_STACKED = "\u1060\u1061\u1062\u1063\u1065\u1066\u1068\u1069\u106C\u106D"
            + "\u1070\u1071\u1073\u1075\u1076\u1077\u1078\u1079\u107A\u107B\u107C\u1085";

    /**
     * Every medial RA becomes the single Zawgyi code point U+103B here, whereas Rabbit picks among
     * several Zawgyi RA forms according to the width of the consonant they wrap.
     */
    public static String uni2zg(String text) {
        // Kinzi (NGA, ASAT, VIRAMA before a consonant) is written after the consonant.
        text = text.replaceAll("\u1004\u103A\u1039([\u1000-\u1021])", "$1\u1064");
        StringBuilder zawgyi = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int stacked = c == '\u1039' && i + 1 < text.length() ? STACKED.indexOf(text.charAt(i + 1)) : -1;
            if (stacked >= 0) {
                zawgyi.append(ZAWGYI_STACKED.charAt(stacked));
                i++;
            } else {
                int mapped = UNICODE.indexOf(c);
                zawgyi.append(mapped >= 0 ? ZAWGYI.charAt(mapped) : c);
            }
        }
        // Consonant, stacked consonant or kinzi, YA, RA, WA and HA, E: E and then RA go in front.
        return zawgyi.toString().replaceAll(
                "([\u1000-\u1021])([\u1060-\u1085]?)(\u103A?)(\u103B?)([\u103C\u103D]*)(\u1031?)", "$6$4$1$2$3$5");
    }
}
