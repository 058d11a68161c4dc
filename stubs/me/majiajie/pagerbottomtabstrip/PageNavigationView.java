/*
 * Stand-in for pager-bottom-tab-strip's PageNavigationView, which no registry serves: a bottom
 * bar with one item (icon over title) per addItem. The item of the pager's current page shows its
 * selected icon; a tap on an item shows that page, and swiping the pager moves the selection.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<Drawable[]> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MaterialBuilder addItem(Drawable drawable, Drawable selectedDrawable, String title) {
            icons.add(new Drawable[]{drawable, selectedDrawable});
            titles.add(title);
            return this;
        }

        public NavigationController build() {
            final NavigationController controller = new NavigationController(icons);
            removeAllViews();
            for (int i = 0; i < titles.size(); i++) {
                final int index = i;
                TextView item = new TextView(getContext());
                item.setText(titles.get(i));
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.select(index);
                    }
                });
                addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            controller.show(0);
            return controller;
        }
    }

    public class NavigationController {
        private final List<Drawable[]> icons;
        private ViewPager viewPager;

        NavigationController(List<Drawable[]> icons) {
            this.icons = icons;
        }

        public void setupWithViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    show(position);
                }
            });
            show(viewPager.getCurrentItem());
        }

        void select(int index) {
            show(index);
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }

        private void show(int index) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView item = (TextView) getChildAt(i);
                item.setSelected(i == index);
                item.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(i)[i == index ? 1 : 0], null, null);
            }
        }
    }
}
