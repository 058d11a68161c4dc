/*
 * Fills a list view with one row per SchoolData, using the fragment_school_item layout to show the
 * logo, name, telephone and address. Rows are recycled through a ViewHolder stored in the view's
 * tag, so the id lookups happen only when a row is first inflated, and every bind rewrites all
 * four views.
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
import zph.mobi.zphapp.entity.SchoolData;

public class SchoolFragmentAdapter extends BaseAdapter {
    /**
     * Held as passed in; the count and rows are read from it on every call.
     */
    private List<SchoolData> schools;
    private Context context;
    private LayoutInflater inflater;

    public SchoolFragmentAdapter(Context context, List<SchoolData> schools) {
        this.schools = schools;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.schools.size();
    }

    public Object getItem(int position) {
        return this.schools.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    class ViewHolder {
        ImageView schoolItemLogo;
        TextView schoolItemTitle;
        TextView schoolItemTelephone;
        TextView schoolItemAddress;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null convertView means the list has no row to reuse, so a new one is inflated with
            // a null parent.
            convertView = this.inflater.inflate(R.layout.fragment_school_item, null);
            holder = new ViewHolder();
            holder.schoolItemLogo = convertView.findViewById(R.id.schoolItemLogo);
            holder.schoolItemAddress = convertView.findViewById(R.id.schoolItemAddress);
            holder.schoolItemTitle = convertView.findViewById(R.id.schoolItemTitle);
            holder.schoolItemTelephone = convertView.findViewById(R.id.schoolItemTelephone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolData schoolData = this.schools.get(position);
        // The thumbnail query is appended to the logo string as it is, e.g. "…/logo.png" becomes
        // "…/logo.png?thumbnail=w-60/h-60".
        Glide.with(this.context).load(schoolData.getLogo() + "?thumbnail=w-60/h-60").into(holder.schoolItemLogo);
        holder.schoolItemTitle.setText(schoolData.getName());
        holder.schoolItemTelephone.setText(schoolData.getTelephone());
        holder.schoolItemAddress.setText(schoolData.getAddress());
        return convertView;
    }


}
