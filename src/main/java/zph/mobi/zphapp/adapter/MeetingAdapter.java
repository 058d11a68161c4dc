/*
 * Binds a mixed list of WeekItem rows for a PinnedSectionListView: type 0 items are week headers
 * showing a title and date, and they stay pinned while scrolling; type 1 items are meeting rows.
 * At construction, the enIds of all type 1 items go to ArcHistoryDao in one query, and each item
 * found there is marked read, which changes the caller's WeekItem objects. getView dispatches on
 * the item type to getHeaderView or getItemView, and each of those recycles rows through its own
 * holder class. With titleChangeColor on, a meeting title turns to the Read colour once its item
 * is marked read or its position is the selected one.
 */
package zph.mobi.zphapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zph.mobi.zphapp.R;
import zph.mobi.zphapp.dao.ArcHistoryDao;
import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.entity.WeekData;
import zph.mobi.zphapp.entity.WeekItem;
import zph.mobi.zphapp.model.ArcHistory;
import zph.mobi.zphapp.view.ListViewForScrollView;

public class MeetingAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeekItem> items;

    /**
     * -1 matches no position, so at first no row counts as selected.
     */
    private int selectPositionId = -1;


    /**
     * Stores the chosen row and marks its item read in place, so the mark survives a later change
     * of selection; the position must be in range, and no redraw is triggered here.
     */
    public void setSelectPositionId(int selectPositionId) {
        this.selectPositionId = selectPositionId;
        this.items.get(selectPositionId).setRead(true);
    }

    /**
     * When false, every meeting title is drawn in the unRead colour, whatever its read state or
     * selection.
     */
    private boolean titleChangeColor = true;

    public MeetingAdapter(Context context, List<WeekItem> items, boolean titleChangeColor) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titleChangeColor = titleChangeColor;

        // An empty or null list skips the database lookup altogether.
        if (items != null && items.size() > 0) {
            List<String> arcEnIds = new ArrayList<String>();
            for (WeekItem weekItem : items) {
                // Only type 1 items contribute an enId; headers are never passed to the lookup.
                if (weekItem.getType() == 1) {
                    arcEnIds.add(weekItem.getArcData().getEnId());
                }
            }
            if (arcEnIds.size() > 0) {
                ArcHistoryDao arcHistoryDao = new ArcHistoryDao();
                // One query serves all rows, and the result is keyed by enId: for ids [a, b, c]
                // with history only for b, only b's item is marked read.
                Map<String, ArcHistory> arcHistoryMap = arcHistoryDao.findListByArcEnIds(arcEnIds);
                for (WeekItem weekItem : items) {
                    if (weekItem.getType() == 1 && arcHistoryMap.containsKey(weekItem.getArcData().getEnId())) {
                        weekItem.setRead(true);
                    }
                }
            }
        }

        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        WeekItem item = this.items.get(position);
        // This must be 0 or 1, within getViewTypeCount, because ListView uses the type as an index
        // into its recycling pools.
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only week headers pin; meeting rows scroll normally.
        return viewType == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes in a convertView of the same view type, so each branch gets back a
        // view it inflated itself, and the tag casts below hold.
        if (getItemViewType(position) == 0) {
            convertView = getHeaderView(position, convertView, parent);
        } else {
            convertView = getItemView(position, convertView, parent);
        }
        return convertView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, like the meeting rows.
            convertView = this.inflater.inflate(R.layout.meeting_head, null);
            holder = new HeaderViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.mainItemTitle);
            holder.txtDate = convertView.findViewById(R.id.mainItemDate);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        WeekItem weekItem = this.items.get(position);
        WeekData weekData = weekItem.getWeekData();
        holder.txtTitle.setText(weekData.getTitle());
        holder.txtDate.setText(weekData.getDate());
        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.meeting_item, null);
            holder = new ItemViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.mainItemArcTitle);
            holder.txtAddress = convertView.findViewById(R.id.mainItemArcAddress);
            holder.txtTime = convertView.findViewById(R.id.mainItemArcTime);
            holder.txtSchoolName = convertView.findViewById(R.id.mainItemSchoolName);
            holder.imageView = convertView.findViewById(R.id.mainItemSchoolLogo);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        WeekItem weekItem = this.items.get(position);
        ArcData arcData = weekItem.getArcData();
        holder.txtTitle.setText(arcData.getTitle());

        // Either condition is enough: for example, selecting position 5 colours that row even if
        // it was never stored as read. Both branches set a colour because a recycled row still
        // carries the colour of the row it last showed.
        if (titleChangeColor && (selectPositionId == position || weekItem.isRead())) {
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.Read));
        } else {
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.unRead));
        }


        holder.txtAddress.setText(arcData.getAddress());
        holder.txtTime.setText(arcData.getTime());
        holder.txtSchoolName.setText(arcData.getSchoolName());
        // Same 60 by 60 thumbnail query as the header-free adapters, appended directly to the logo
        // string.
        Glide.with(this.context).load(arcData.getSchoolLogo() + "?thumbnail=w-60/h-60").into(holder.imageView);
        return convertView;
    }


    class ItemViewHolder {
        ImageView imageView;
        TextView txtTitle;
        TextView txtAddress;
        TextView txtTime;
        TextView txtSchoolName;

    }

    class HeaderViewHolder {
        TextView txtTitle;
        TextView txtDate;
        ListViewForScrollView listView;
    }
}
