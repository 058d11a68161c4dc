/*
 * Hosts the app's three top-level screens in a ViewPager and links a bottom tab bar to it.
 * onCreate builds the fragment list first, then the pager adapter from that list, and then the tab
 * bar. That order matters because setupWithViewPager needs mViewPager to be assigned and to have
 * its adapter. The tab order must match the fragmentList order: home, schools, about.
 */
package zph.mobi.zphapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import zph.mobi.zphapp.adapter.ViewPagerFragmentAdapter;
import zph.mobi.zphapp.fragment.AboutFragment;
import zph.mobi.zphapp.fragment.MainFragment;
import zph.mobi.zphapp.fragment.SchoolFragment;

/**
 * @desc 主页面
 * 3个Fragment MainFragment  SchoolFragment AboutFragment
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in initViewPager, which has to run before the tab bar is bound to it.
     */
    ViewPager mViewPager; // 用于放置3个Fragment的ViewPager
    FragmentManager fragmentManager;
    /**
     * An index in this list is both the pager page index and the tab index.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // 初始化Fragment
        initFragmentList();
        // 初始化ViewPager
        initViewPager();
        // 底部导航栏
        PageNavigationView tab = findViewById(R.id.tab);
        // Registers the FontAwesome font with Iconify before any IconDrawable is built from
        // FontAwesomeIcons.
        Iconify.with(new FontAwesomeModule());
        // Each tab gets two drawables of the same glyph, both sized to the action bar. The colorB8
        // one is the unselected state and the colorPrimary one is the selected state.
        IconDrawable iconDrawableHome = new IconDrawable(this, FontAwesomeIcons.fa_home).colorRes(R.color.colorB8).actionBarSize();
        IconDrawable iconDrawableHomeSelected = new IconDrawable(this, FontAwesomeIcons.fa_home).colorRes(R.color.colorPrimary).actionBarSize();

        IconDrawable iconDrawableSchool = new IconDrawable(this, FontAwesomeIcons.fa_university).colorRes(R.color.colorB8).actionBarSize();
        IconDrawable iconDrawableSchoolSelected = new IconDrawable(this, FontAwesomeIcons.fa_university).colorRes(R.color.colorPrimary).actionBarSize();

        IconDrawable iconDrawableAbout = new IconDrawable(this, FontAwesomeIcons.fa_question_circle).colorRes(R.color.colorB8).actionBarSize();
        IconDrawable iconDrawableAboutSelected = new IconDrawable(this, FontAwesomeIcons.fa_question_circle).colorRes(R.color.colorPrimary).actionBarSize();

        // The items are added in the same order as fragmentList, so tapping the second tab, for
        // example, selects SchoolFragment at index 1.
        tab.material()
                .addItem(iconDrawableHome, iconDrawableHomeSelected,"首页")
                .addItem(iconDrawableSchool, iconDrawableSchoolSelected,"高校")
                .addItem(iconDrawableAbout, iconDrawableAboutSelected,"关于")
                .build()
                .setupWithViewPager(mViewPager);
    }

    /**
     * Order matters here: MainFragment goes at 0, SchoolFragment at 1 and AboutFragment at 2,
     * matching the tab items.
     */
    public void initFragmentList() {
        MainFragment mainFragment = new MainFragment();
        fragmentList.add(mainFragment);

        SchoolFragment schoolFragment = new SchoolFragment();
        fragmentList.add(schoolFragment);

        AboutFragment aboutFragment = new AboutFragment();
        fragmentList.add(aboutFragment);
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.myViewPager);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(fragmentManager,fragmentList));
        // Opens on the first page, which is MainFragment.
        mViewPager.setCurrentItem(0);
    }
}
