/*
 * Supplies one list row per ArcData in the given list, each built from the meeting_item layout. A
 * row that the list view hands back for reuse keeps its ItemViewHolder in its tag, so the
 * findViewById lookups run only when a row is first inflated. Every title is drawn in the unRead
 * colour, and each school logo is loaded by Glide from a 60 by 60 thumbnail URL.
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

import java.util.List;

import zph.mobi.zphapp.R;
import zph.mobi.zphapp.entity.ArcData;

public class CollectAdapter extends BaseAdapter {

    /**
     * Held as passed in; getCount, getItem and getView read it on every call, so a change to its
     * size must be followed by a refresh of the list.
     */
    private List<ArcData> collections;
    private Context context;
    private LayoutInflater inflater;

    public CollectAdapter(Context context, List<ArcData> collections) {
        this.context = context;
        this.collections = collections;
        // The inflater comes from the given context, so the context must not be null.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.collections.size();
    }

    @Override
    public Object getItem(int position) {
        return this.collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the root of meeting_item
            // are not applied from a parent here.
            convertView = this.inflater.inflate(R.layout.meeting_item, null);
            holder = new ItemViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.mainItemArcTitle);
            holder.txtAddress = convertView.findViewById(R.id.mainItemArcAddress);
            holder.txtTime = convertView.findViewById(R.id.mainItemArcTime);
            holder.txtSchoolName = convertView.findViewById(R.id.mainItemSchoolName);
            holder.imageView = convertView.findViewById(R.id.mainItemSchoolLogo);
            convertView.setTag(holder);
        } else {
            // Every recycled row was inflated by the branch above, so its tag is always an
            // ItemViewHolder.
            holder = (ItemViewHolder) convertView.getTag();
        }

        ArcData arc = this.collections.get(position);
        holder.txtTitle.setText(arc.getTitle());
        // This adapter keeps no read state, so every title gets the same colour on every bind.
        holder.txtTitle.setTextColor(context.getResources().getColor(R.color.unRead));
        holder.txtAddress.setText(arc.getAddress());
        holder.txtTime.setText(arc.getTime());
        holder.txtSchoolName.setText(arc.getSchoolName());
        // The thumbnail query is appended to the logo string as it is, e.g. "…/logo.png" becomes
        // "…/logo.png?thumbnail=w-60/h-60".
        Glide.with(this.context).load(arc.getSchoolLogo() + "?thumbnail=w-60/h-60").into(holder.imageView);
        return convertView;
    }

    class ItemViewHolder {
        ImageView imageView;
        TextView txtTitle;
        TextView txtAddress;
        TextView txtTime;
        TextView txtSchoolName;
    }
}
