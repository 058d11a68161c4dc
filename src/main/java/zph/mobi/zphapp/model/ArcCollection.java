/*
 * A Realm row marking one collected meeting. id is the primary key, so a meeting has at most one
 * row, and both dates are set only through the setters.
 */
package zph.mobi.zphapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A collected meeting, keyed by the meeting's numeric id.
 */
public class ArcCollection extends RealmObject {
    @PrimaryKey
    private long id;
    private Date collectTime;
    private Date pubtime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }
}
