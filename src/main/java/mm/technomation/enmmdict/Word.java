/*
 * Carries one row of the words table from DatabaseAccess to the screens, as nine values set once
 * in the constructor and read back through getters.
 */
package mm.technomation.enmmdict;

/**
 * One dictionary entry of mm_en.db. A word with several entries has one Word per entry, numbered
 * by serial; a word with a single entry has a null serial.
 */
public class Word {
    private long id;
    private String word;
    private String part_of_speech;
    private String phonetics;
    private String meaning;
    private String refer;
    private String img;
    private String region;
    /**
     * Read with getString, so it is text rather than a number.
     */
    private String serial;

    /**
     * Parameters follow the column order of the SELECT in DatabaseAccess.getWords, which fills
     * them from cursor indexes 0 to 8; changing either order means changing both.
     */
    public Word(long id, String word, String part_of_speech, String phonetics, String meaning,
                String refer, String img, String region, String serial) {
        this.id = id;
        this.word = word;
        this.part_of_speech = part_of_speech;
        this.phonetics = phonetics;
        this.meaning = meaning;
        this.refer = refer;
        this.img = img;
        this.region = region;
        this.serial = serial;
    }

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getPart_of_speech() {
        return part_of_speech;
    }

    public String getPhonetics() {
        return phonetics;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getRefer() {
        return refer;
    }

    public String getImg() {
        return img;
    }

    public String getRegion() {
        return region;
    }

    public String getSerial() {
        return serial;
    }
}
