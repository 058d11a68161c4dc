package zph.mobi.zphapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A meeting that was opened once, keyed by its numeric id; arcId holds its enId.
 */
public class ArcHistory extends RealmObject {
    @PrimaryKey
    private long id;
    private String arcId;
    private Date pubtime;

    public String getArcId() {
        return arcId;
    }

    public void setArcId(String arcId) {
        this.arcId = arcId;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }
}
