/*
 * Displays one article. It reads the encoded id and title from the launching Intent, then fetches
 * the full ArcData on a worker thread and renders it when handler receives it. The handler fills
 * the header fields and the WebView, passes the article to the history DAO, and sets the star icon
 * from whether the article is in the collection. A tap on the star toggles that collection entry
 * using the numeric id and pubtime of the loaded arcData. Taps made before loading finishes do
 * nothing, because arcData is still null.
 */
package zph.mobi.zphapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import zph.mobi.zphapp.api.ZphApi;
import zph.mobi.zphapp.dao.ArcCollectionDao;
import zph.mobi.zphapp.dao.ArcHistoryDao;
import zph.mobi.zphapp.entity.ArcData;

/**
 * @desc Detail Page of one article.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Encoded id taken from the "arcId" extra and passed to ZphApi.getDetail; the collection DAO
     * uses the numeric getId instead.
     */
    private String arcId;
    private ArcData arcData;
    private Context context;
    private ImageView imgSchoolLogo;
    private TextView txtMeetAddress;
    private TextView txtMeetTime;
    private TextView txtMeetTitle;
    private WebView webArcBody; // 使用WebView显示文章
    private IconTextView collectTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        context = this;
        initViews();
        Bundle bundle = getIntent().getExtras();
        // CollectActivity and SchoolMeetActivity both set these extras under the same keys.
        arcId = bundle.getString("arcId");

        String title = bundle.getString("title");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
        // Runs after initViews, so the views are already bound by the time handler fills them.
        loadData();
    }

    private void initViews() {
        txtMeetAddress = findViewById(R.id.meetAddress);
        txtMeetTitle = findViewById(R.id.meetTitle);
        txtMeetTime = findViewById(R.id.meetTime);
        imgSchoolLogo = findViewById(R.id.schoolLogo);
        webArcBody = findViewById(R.id.webArcBody);

        // Default encoding for page content that is loaded without naming a charset.
        webArcBody.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式
        collectTextView = findViewById(R.id.arcCollect);
        collectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arcData != null) {
                    long arcId = arcData.getId();
                    ArcCollectionDao collectionDao = new ArcCollectionDao();
                    // A non-null result means the article is already collected. In that case the
                    // tap removes it and shows the hollow star in the Read colour. Otherwise the
                    // tap saves it with its publication time and shows the filled star in
                    // colorPrimary.
                    if (collectionDao.findFirst(arcId) != null) {
                        collectionDao.delete(arcId);
                        collectTextView.setText("{fa-star-o}");
                        collectTextView.setTextColor(getResources().getColor(R.color.Read));
                    } else {
                        collectionDao.save(arcId, arcData.getPubtime());
                        collectTextView.setText("{fa-star}");
                        collectTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                }
            }
        });
    }

    private void loadData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                arcData = ZphApi.getDetail(arcId);
                Message message = Message.obtain();
                message.obj = arcData;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Created on the main thread, so the view updates below run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reassigns the field, so the star click listener works from this loaded article from
            // now on.
            arcData = (ArcData) msg.obj;
            if (arcData != null) {
                // The logo URL gets the thumbnail query with 60 by 60 dimensions added before
                // Glide loads it.
                Glide.with(context)
                        .load(arcData.getSchoolLogo()+"?thumbnail=w-60/h-60")
                        .into(imgSchoolLogo);
                txtMeetAddress.setText(arcData.getSchoolName() + " " + arcData.getAddress());
                txtMeetTime.setText(arcData.getTime());
                txtMeetTitle.setText(arcData.getTitle());
                // The body is passed as plain UTF-8 HTML text, so a "#" or "%" in it (CSS colours,
                // percent widths) is not read as URL syntax.
                webArcBody.loadDataWithBaseURL(null, arcData.getBody(), "text/html", "UTF-8", null);
                ArcHistoryDao dao = new ArcHistoryDao();
                // Every successful load is handed to the history DAO, including repeat visits to
                // the same article.
                dao.save(arcData);

                ArcCollectionDao collectionDao = new ArcCollectionDao();
                // The initial star state comes from the same findFirst lookup that the click
                // listener uses to decide between delete and save.
                if (collectionDao.findFirst(arcData.getId()) != null) {
                    collectTextView.setText("{fa-star}");
                    collectTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    collectTextView.setText("{fa-star-o}");
                    collectTextView.setTextColor(getResources().getColor(R.color.Read));
                }
            }
        }
    };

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
}
