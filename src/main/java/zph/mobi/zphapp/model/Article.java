/*
 * The Realm copy of a meeting, with every field ArcData has except body. ArcData.toArticle fills
 * it field by field and toArcData reverses that, so the two classes must gain or lose fields
 * together.
 */
package zph.mobi.zphapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import zph.mobi.zphapp.entity.ArcData;

/**
 * A stored meeting: what the collection list shows and what opening its detail page needs.
 */
public class Article extends RealmObject {
    /**
     * Primary key: no two Articles in one Realm can share an id.
     */
    @PrimaryKey
    private long id;
    private String enId;
    private String title;
    private String schoolName;
    private String schoolLogo;
    private String address;
    private String time;
    private Date pubtime;

    public void setId(long id) {
        this.id = id;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }

    /**
     * Returns a plain ArcData with no tie to Realm. Its body is null because Article has no such
     * field.
     */
    public ArcData toArcData() {
        ArcData arcData = new ArcData();
        arcData.setId(id);
        arcData.setEnId(enId);
        arcData.setTitle(title);
        arcData.setSchoolName(schoolName);
        arcData.setSchoolLogo(schoolLogo);
        arcData.setAddress(address);
        arcData.setTime(time);
        arcData.setPubtime(pubtime);
        return arcData;
    }
}
