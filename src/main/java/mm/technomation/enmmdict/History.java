/*
 * A Realm-persisted search-history record holding a word, its id, part of speech, last-opened time
 * and an open count. MainActivity lists these newest first. Tapping a row in that list updates its
 * time and raises its count, or creates a record with count 1.
 */
package mm.technomation.enmmdict;

import io.realm.RealmObject;

import java.util.Date;

public class History extends RealmObject {
    private long id;
    private String word;
    private String pos;
    private Date datetime;
    /**
     * Open count, set to 1 on creation and raised by one on each later tap.
     */
    private int count;

    /**
     * Realm needs a public no-argument constructor to build managed instances.
     */
    public History() {

    }

    public long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getPos() {
        return pos;
    }

    public Date getDatetime() {
        return datetime;
    }

    public int getCount() {
        return count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
