/*
 * Shows the saved article collection as a list and opens an article's detail page when a row is
 * tapped. onCreate shows a loading notice, then initAdapter reads every collected ArcData on a
 * worker thread and posts the list to handler. The handler either hides the notice and installs a
 * CollectAdapter, or shows the no-data text. The worker also stores the list in the articles
 * field, and the adapter is built from that same list, so onItemClick can map a tapped position
 * straight into it.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zph.mobi.zphapp.adapter.CollectAdapter;
import zph.mobi.zphapp.dao.ArcCollectionDao;
import zph.mobi.zphapp.entity.ArcData;

/**
 * @desc 文章收藏夹.
 */
public class CollectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private CollectAdapter adapter;
    private Context context;
    private ListView listView;
    private List<ArcData> articles;
    private TextView meetNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        context = this;
        meetNotice = findViewById(R.id.meetNotice);
        // The loading text stays visible until handler learns whether any data came back.
        meetNotice.setText(getResources().getString(R.string.loading));
        listView = findViewById(R.id.collectListView);
        listView.setOnItemClickListener(this);
        initAdapter();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("收藏夹");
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
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread where the views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ArcData> list = (List<ArcData>)msg.obj;
            // An empty list leaves the notice visible and only swaps its text to the no-data
            // message.
            if (list.size() > 0) {
                meetNotice.setVisibility(View.GONE);
                adapter = new CollectAdapter(context, list);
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
                ArcCollectionDao collectionDao = new ArcCollectionDao();
                // Kept in the field so onItemClick can look up the tapped row later.
                articles = collectionDao.findAllArcData();
                Message message = Message.obtain();
                message.obj = articles;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes articles directly because the adapter was built from this same
        // list.
        ArcData arcData = articles.get(position);
        String arcId = arcData.getEnId();
        Intent intent = new Intent(context, DetailActivity.class);
        // DetailActivity reads the "arcId" and "title" extras under these exact keys.
        intent.putExtra("arcId", arcId);
        intent.putExtra("title", arcData.getTitle());
        startActivity(intent);
    }

}
