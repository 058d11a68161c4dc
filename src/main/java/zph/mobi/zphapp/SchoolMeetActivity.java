/*
 * Lists one school's events grouped by week, in a list whose section headers stay pinned while
 * scrolling. onCreate reads the school from the Intent, shows a loading notice and calls
 * initAdapter. initAdapter fetches the week data on a worker thread and posts it to handler. The
 * handler flattens each week into a header row followed by that week's article rows and stores
 * them in items, so a list position indexes items directly. Tapping an article row marks it
 * selected and opens DetailActivity.
 */
package zph.mobi.zphapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import zph.mobi.zphapp.adapter.MeetingAdapter;
import zph.mobi.zphapp.api.ZphApi;
import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.entity.SchoolData;
import zph.mobi.zphapp.entity.WeekData;
import zph.mobi.zphapp.entity.WeekItem;

/**
 * @desc 校园资讯的一个高校的资讯详情。
 */
public class SchoolMeetActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private PinnedSectionListView listView;

    /**
     * Flattened rows: type 0 is a week header holding WeekData, and type 1 is an article holding
     * ArcData.
     */
    private List<WeekItem> items;
    private MeetingAdapter adapter;
    private Context context;
    private String schoolId;
    private TextView meetNotice;
    private SchoolData school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        schoolId = bundle.getString("schoolId");
        // The school arrives as a Parcelable and its name is read at once for the title, so this
        // extra is required.
        school = bundle.getParcelable("school");
        setTitle(school.getName());
        setContentView(R.layout.activity_school_meet);
        context = this;
        meetNotice = findViewById(R.id.meetNotice);
        meetNotice.setText(getResources().getString(R.string.loading));
        listView = findViewById(R.id.meetPinnedList);
        listView.setOnItemClickListener(this);
        initAdapter();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Created on the main thread, so the flattening and setAdapter below run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<WeekData> weekDataList = (List<WeekData>)msg.obj;
            // An empty result keeps the notice visible and switches its text to the no-data
            // message.
            if (weekDataList.size() > 0) {
                meetNotice.setVisibility(View.GONE);
                items = new ArrayList<>();
                // Example: two weeks with 2 and 1 articles give the rows header, arc, arc, header,
                // arc, which is five items in total.
                for (WeekData data : weekDataList) {
                    WeekItem weekItem = new WeekItem();
                    weekItem.setType(0);
                    weekItem.setWeekData(data);
                    items.add(weekItem);

                    List<ArcData> arcList = data.getList();
                    for (ArcData arcData : arcList) {
                        WeekItem item = new WeekItem();
                        item.setType(1);
                        item.setArcData(arcData);
                        items.add(item);
                    }
                }
                adapter = new MeetingAdapter(context, items, true);
                listView.setAdapter(adapter);
            } else {
                meetNotice.setText(getResources().getString(R.string.no_week_data));
            }
        }
    };

    private void initAdapter() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // schoolId comes from the "schoolId" extra read in onCreate, not from the
                // Parcelable school.
                List<WeekData> weekDataList = ZphApi.getWeekData(schoolId);
                Message message = Message.obtain();
                message.obj = weekDataList;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeekItem weekItem = items.get(position);
        // Header rows (type 0) ignore taps, so only article rows open a detail page.
        if (weekItem.getType() == 1) { //是文章
            // Stores the tapped position in the adapter and redraws the list so that row shows as
            // selected.
            adapter.setSelectPositionId(position);
            adapter.notifyDataSetChanged();
            // Uses the same extras, under the same keys, that CollectActivity passes to
            // DetailActivity.
            String arcId = weekItem.getArcData().getEnId();
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("arcId", arcId);
            intent.putExtra("title", weekItem.getArcData().getTitle());
            startActivity(intent);
        }
    }
}
