package zph.mobi.zphapp.entity;

import java.util.List;

/**
 * One week of meetings: its title, its date range and the meetings in it.
 */
public class WeekData {
    private String title;
    private String date;
    private List<ArcData> list;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public List<ArcData> getList() {
        return list;
    }
}
