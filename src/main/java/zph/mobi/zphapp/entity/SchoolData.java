/*
 * Holds one school's id, name, logo, phone and address and makes it Parcelable so it can travel as
 * an Intent extra. writeToParcel and CREATOR.createFromParcel must handle the five strings in the
 * same order, because a Parcel is read back by position, not by name.
 */
package zph.mobi.zphapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school of the school list; passed to SchoolMeetActivity as a Parcelable extra.
 */
public class SchoolData implements Parcelable {
    private String enId;
    private String name;
    private String logo;
    private String telephone;
    private String address;

    public String getEnId() {
        return enId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: enId, name, logo, telephone, address. Any new field
        // must be written and read at the same place in both methods. A null string round-trips as
        // null.
        dest.writeString(enId);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(telephone);
        dest.writeString(address);
    }

    /**
     * The Parcelable contract looks up a static field named CREATOR when rebuilding the object.
     */
    public static final Creator<SchoolData> CREATOR = new Creator<SchoolData>() {
        @Override
        public SchoolData createFromParcel(Parcel in) {
            // Sets the private fields directly, which works because this anonymous class is nested
            // inside SchoolData.
            SchoolData school = new SchoolData();
            school.enId = in.readString();
            school.name = in.readString();
            school.logo = in.readString();
            school.telephone = in.readString();
            school.address = in.readString();
            return school;
        }

        @Override
        public SchoolData[] newArray(int size) {
            return new SchoolData[size];
        }
    };
}
