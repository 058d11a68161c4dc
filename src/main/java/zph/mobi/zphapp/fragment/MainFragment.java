/*
 * Shows weekly schedule data as a pinned-section list. onCreateView starts a background thread
 * that fetches week data through ZphApi and posts it to a Handler. The Handler flattens the data
 * into section headers and article rows and installs a new MeetingAdapter. Tapping an article row
 * opens DetailActivity for that article.
 */
package zph.mobi.zphapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import zph.mobi.zphapp.DetailActivity;
import zph.mobi.zphapp.R;
import zph.mobi.zphapp.adapter.MeetingAdapter;
import zph.mobi.zphapp.api.ZphApi;
import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.entity.WeekData;
import zph.mobi.zphapp.entity.WeekItem;

public class MainFragment extends Fragment implements AdapterView.OnItemClickListener{
    View view;
    private Context context;
    private PinnedSectionListView listView;
    private TextView meetNotice;
    private MeetingAdapter adapter;
    private List<WeekItem> items;

    /**
     * The Handler is created when the fragment is constructed, so messages are handled on that
     * thread's looper, normally the main thread, which lets handleMessage update views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<WeekData> wds = (List<WeekData>)msg.obj;
            if(wds.size()>0){
                meetNotice.setVisibility(View.GONE);
                // Flattening example: two weeks with three articles and one article give six
                // items, with headers at positions 0 and 4 and articles at 1-3 and 5. Item
                // positions must match list positions, because onItemClick indexes this list
                // directly.
                items = new ArrayList<>();
                for(WeekData wd : wds){
                    WeekItem wi = new WeekItem();
                    // section header
                    wi.setType(0);
                    wi.setWeekData(wd);
                    items.add(wi);
                    List<ArcData> adlist = wd.getList();
                    for(ArcData ad : adlist){
                        WeekItem adi = new WeekItem();
                        // article row
                        adi.setType(1);
                        adi.setArcData(ad);
                        items.add(adi);
                    }
                }

                adapter = new MeetingAdapter(context,items,true);
                listView.setAdapter(adapter);
           }else{
               meetNotice.setText(R.string.no_week_data);
           }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is recreated, but the lookups,
        // loading text and data fetch below run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, null);
            context = container.getContext();
        }

        meetNotice = view.findViewById(R.id.meetNotice);
        meetNotice.setText(getResources().getString(R.string.loading));
        listView = view.findViewById(R.id.pinnedList);
        initAdapter();
        listView.setOnItemClickListener(this);
        return view;
    }

    private void initAdapter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeekData> wlist = ZphApi.getWeekData(null);
                Message msg = Message.obtain();
                msg.obj = wlist;
                handler.sendMessage(msg);
            }
        }).start();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeekItem wi = items.get(position);
        // Header rows (type 0) ignore clicks. An article row is first marked selected in the
        // adapter, then its en id and title are passed as extras.
        if(wi.getType()==1){
            adapter.setSelectPositionId(position);
            adapter.notifyDataSetChanged();
            String arcId = wi.getArcData().getEnId();
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("arcId",arcId);
            intent.putExtra("title",wi.getArcData().getTitle());
            startActivity(intent);
        }
    }
}
