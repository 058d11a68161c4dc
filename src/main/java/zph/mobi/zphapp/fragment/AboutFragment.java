package zph.mobi.zphapp.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ezy.boost.update.OnFailureListener;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateManager;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

import zph.mobi.zphapp.CollectActivity;
import zph.mobi.zphapp.R;
import zph.mobi.zphapp.utils.Utility;

public class AboutFragment extends Fragment {

    View aboutPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the built view is cached, the day-mode request and the element builders run only
        // on the first onCreateView of this fragment instance.
        if(aboutPage==null){
            // Passing 0 requests day mode; simulateDayNight changes the global setting only when
            // the current configuration differs.
            simulateDayNight(0);

            aboutPage = new AboutPage(container.getContext())
                    .isRTL(false)
                    .setImage(R.mipmap.ic_launcher)
                    .addItem(getCollectElement())
                    .addItem(getVersionElement())
                    .addEmail(getString(R.string.email),"联系我们")
                    .addWebsite(getString(R.string.web),"访问官网")
                    .addItem(getCopyRightsElement())
                    .addItem(new Element())
                    .setDescription(getString(R.string.about_us))
                    .create();
        }

        return aboutPage;
    }

    Element getVersionElement(){
        // Version data is read once when the element is built and captured by the click listener.
        final String versionName = Utility.getVersionName(getContext());
        final String versionStr = "版本号：" + versionName;
        final int versionCode = Utility.getVersionCode(getContext());
        final String channel = Utility.getFlavorChannel(getContext());

        Element versionElement = new Element();
        versionElement.setTitle(versionStr);
        versionElement.setIconDrawable(R.drawable.version_icon);
        versionElement.setIconTint(R.color.about_item_icon_color);
        versionElement.setIconNightTint(android.R.color.white);
        versionElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String updateUrl = getString(R.string.update_url);
                // Appends the build as query parameters: version code 12, name 1.2 and channel web
                // give update_url?versionCode=12&versionName=1.2&channel=web.
                updateUrl = updateUrl+"?versionCode="+versionCode+"&versionName="+versionName+"&channel="+channel;

                UpdateManager.create(getContext()).
                        setManual(true).
                        setUrl(updateUrl).
                        setWifiOnly(false).
                        setOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(UpdateError error) {
                                // Any update error, not only the case of no newer version, shows
                                // the "already the latest version" message.
                                Toast.makeText(getContext(),"已经是最新版本了",Toast.LENGTH_LONG).show();
                            }
                        }).
                        check();
            }
        });
        return  versionElement;
    }

    Element getCollectElement(){
        Element collectElement = new Element();
        collectElement.setTitle("收藏夹");
        collectElement.setIconDrawable(R.drawable.collection_icon);
        collectElement.setIconTint(R.color.about_item_icon_color);
        collectElement.setIconNightTint(android.R.color.white);
        collectElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),CollectActivity.class);
                startActivity(intent);
            }
        });
        return  collectElement;
    }

    Element getCopyRightsElement(){
        Element copyRightsElement = new Element();
        final String copyrights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyrights);
        copyRightsElement.setIconDrawable(R.drawable.about_icon_copy_right);
        copyRightsElement.setIconTint(R.color.about_item_icon_color);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        copyRightsElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), copyrights, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightsElement;
    }

    /**
     * Maps 0 to forced day, 1 to forced night and 3 to follow-system; any other value, such as 2,
     * changes nothing.
     */
    void simulateDayNight(int current) {
        final int DAY = 0;
        final int NIGHT = 1;
        final int FOLLOW_SYSTEM = 3;
        // Masking uiMode keeps only the night bits, so the comparisons below ignore the other UI
        // mode flags.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The global default is set only when the current configuration differs. For example,
        // requesting day while the UI is already in day mode leaves the setting untouched.
        if (current == DAY && currentNightMode != Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (current == NIGHT && currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (current == FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
