package zph.mobi.zphapp.entity;

/**
 * One row of a meeting list: type 0 is a week header holding weekData, type 1 a meeting holding
 * arcData.
 */
public class WeekItem {
    private int type;
    private WeekData weekData;
    private ArcData arcData;
    private boolean read;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WeekData getWeekData() {
        return weekData;
    }

    public void setWeekData(WeekData weekData) {
        this.weekData = weekData;
    }

    public ArcData getArcData() {
        return arcData;
    }

    public void setArcData(ArcData arcData) {
        this.arcData = arcData;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
