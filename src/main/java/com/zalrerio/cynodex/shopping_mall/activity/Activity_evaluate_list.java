/*
 * Shows a paginated list of reviews for one product together with its average star rating and
 * review count. init reads the product id, sets up the pull-to-refresh list and fetches page 1.
 * Pulling down resets to page 1, and pulling up fetches the next page while the server's max_page
 * allows it. Each reply comes back to _MyHandler tagged with index, which stops the refresh
 * animation, updates the summary views, replaces or extends the shared list, and advances p and
 * max_page for the next pull.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_evaluate_list;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_evaluate;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：评价列表
 */

public class Activity_evaluate_list extends BaseFragmentActivity {

    /**
     * Intent extra key for the product id; intent() puts it, and init reads it with a default of
     * 0.
     */
    public static final String GOODS_ID = "GOODS_ID";
    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    @ViewInject(R.id.rb_evaluate)
    private RatingBar rb_evaluate;
    @ViewInject(R.id.tv_evaluate_average)
    private TextView tv_evaluate_average;
    @ViewInject(R.id.tv_evaluate_quantity)
    private TextView tv_evaluate_quantity;
    private Adapter_evaluate_list adapter;
    private int goods_id;
    private List<Entity_evaluate> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; after each reply it becomes the returned page plus one.
     */
    private int p = 1;
    /**
     * Last page reported by the server. It stays -1 until the first reply, so a pull-up before
     * then counts as no more data, because -1 >= 1 is false.
     */
    private int max_page = -1;
    /**
     * True when the latest load came from a pull-up; it decides whether the header or the footer
     * gets the last-updated label.
     */
    private boolean isUp = false;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including the 99 sent when there are no more pages, so the
            // list's refresh spinner always stops.
            ptr.onRefreshComplete();
            if (msg.what == index) {
                if (!isUp) {
                    ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                } else {
                    ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                }
                try {
                    JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
                    tv_evaluate_quantity.setText("评价(" + data.optInt("goods_comment_total_nums") + ")");
                    rb_evaluate.setRating((float) data.optDouble("star_avg"));
                    tv_evaluate_average.setText(data.optDouble("star_avg") + "");
                    List<Entity_evaluate> list_entity = JSON.parseArray(data.getJSONArray("comments_list").toString(), Entity_evaluate.class);
                    // Page 1 replaces the list and later pages append to it, so a pull-down does
                    // not duplicate rows.
                    if (p == 1)
                        list.clear();
                    list.addAll(list_entity);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();

                    // Example: a reply with page 2 and max_page 3 sets p to 3. The next pull-up
                    // loads page 3, after which p is 4, and 4 > 3 shows the no-more-data toast.
                    p = data.optInt("page") + 1;
                    max_page = data.optInt("max_page");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private final int index = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("评价");
        tb_ib_right.setVisibility(View.GONE);
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        goods_id = getIntent().getIntExtra(GOODS_ID, 0);
        adapter = new Adapter_evaluate_list(this);
        ptr.setAdapter(adapter);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = false;
                p = 1;
                index();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // Fetches only while the next page is within max_page. Otherwise it sends message
                // 99, which matches no request code and only ends the pull-up animation.
                if (max_page >= p)
                    index();
                else {
                    ToastUtil.show(Activity_evaluate_list.this, "暂无更多数据");
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
        index();
    }

    private void index() {
        // Request code index routes the reply back to handleMessage; the page number goes in the
        // path.
        HttpUtil.getInstance(this).get("Mall/Mallcomments/index/goods_id/" + goods_id + "/p/" + p, null, true, index, _MyHandler);
    }

    public static void intent(Context context, int goods_id) {
        context.startActivity(new Intent(context, Activity_evaluate_list.class).putExtra(GOODS_ID, goods_id));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_evaluate_list;
    }
}
