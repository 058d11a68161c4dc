/*
 * Lists schools fetched from ZphApi and opens SchoolMeetActivity for the tapped school. Each
 * onCreateView starts a background thread that fetches the list and posts it to a Handler, which
 * replaces the adapter.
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
import android.widget.ListView;

import java.util.List;

import zph.mobi.zphapp.R;
import zph.mobi.zphapp.SchoolMeetActivity;
import zph.mobi.zphapp.adapter.SchoolFragmentAdapter;
import zph.mobi.zphapp.api.ZphApi;
import zph.mobi.zphapp.entity.SchoolData;

public class SchoolFragment extends Fragment implements AdapterView.OnItemClickListener{
    View view;
    private Context context;
    private ListView listView;
    private SchoolFragmentAdapter adapter;
    private List<SchoolData> schools;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fetched list replaces schools entirely; onItemClick reads this field, so click
            // positions index the same list the adapter shows.
            schools = (List<SchoolData>)msg.obj;
            adapter = new SchoolFragmentAdapter(context,schools);
            listView.setAdapter(adapter);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its context are kept from the first inflation, while the listener and a
        // fresh fetch are set up on every call.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_school,null);
            context = container.getContext();
        }
        listView = view.findViewById(R.id.schoolList);
        listView.setOnItemClickListener(this);
        initAdapter();
        return view;
    }

    private void initAdapter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local variable shadows the field; the field is assigned only in
                // handleMessage, on the handler's thread.
                List<SchoolData> schools = ZphApi.getSchoolList();
                Message msg = Message.obtain();
                msg.obj = schools;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolData sd = schools.get(position);
        Intent intent = new Intent(context, SchoolMeetActivity.class);
        // Both the school's en id and the whole SchoolData object are sent as extras, so
        // SchoolData must be a type an Intent can carry.
        intent.putExtra("schoolId",sd.getEnId());
        intent.putExtra("school",sd);
        startActivity(intent);
    }
}
