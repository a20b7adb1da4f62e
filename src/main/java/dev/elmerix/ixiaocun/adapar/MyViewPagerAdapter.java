/*
 * Pages a fixed list of views, where page positions may exceed the list length. Each position is
 * mapped back to a view by taking it modulo the list size, so the pages repeat in a loop. getCount
 * returns the size field, which the five-argument constructor sets to the list length and the
 * four-argument one leaves at 0 until setSize is called. When a parameter list is given, each page
 * gets a click listener that reports an analytics event and starts the Intent stored for that
 * page.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;
    private Class toActivity;
    /**
     * One map per view, indexed like mListViews: key "umeng" holds the event attributes as a
     * String map, and key "intent" holds the Intent to start on click.
     */
    private List<HashMap<String, Object>> paramList;
    private int size;
    private String eventName = "";//点击umeng统计的事件名称

    private Context context;

    public MyViewPagerAdapter(Context context, List<View> mListViews, Class toActivity, String eventName) {
        this.context = context;
        this.mListViews = mListViews;
        this.toActivity = toActivity;
        this.eventName = eventName;
    }

    public MyViewPagerAdapter(Context context, List<View> mListViews, Class toActivity, List<HashMap<String, Object>> paramList, String eventName) {
        this.context = context;
        this.mListViews = mListViews;
        this.toActivity = toActivity;
        this.paramList = paramList;
        this.eventName = eventName;

        this.context = context;
        this.size = mListViews.size();
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A view can have only one parent, so a view still attached elsewhere is removed before
        // being added here; this happens when the same view serves repeated positions, and addView
        // would throw otherwise.
        ViewParent vp = mListViews.get(position % mListViews.size()).getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(mListViews.get(position % mListViews.size()));
        }

        container.addView(mListViews.get(position % mListViews.size()), 0);


        if (paramList != null) {
            mListViews.get(position % mListViews.size()).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //轮播条事件统计
                    int positionSelection = position;
                    // Same modulo mapping as above: with 3 views, position 7 reads paramList entry
                    // 1.
                    if (position >= mListViews.size()) {
                        positionSelection = position % mListViews.size();
                    }
                    HashMap<String, Object> hashMap = paramList.get(positionSelection);

                    @SuppressWarnings("unchecked")
                    HashMap<String, String> map_pkg = (HashMap<String, String>) hashMap.get("umeng");
                    // The event is sent only when the attribute map is present and non-empty.
                    if (map_pkg != null && map_pkg.size() > 0) {
                        MobclickAgent.onEvent(context, eventName, map_pkg);
                    }

                    if (hashMap.get("intent") != null) {
                        context.startActivity((Intent) hashMap.get("intent"));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return mListViews.get(position % mListViews.size());
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so identity matches a page to its view.
        return arg0 == arg1;
    }
}
