/*
 * Builds a tabbed category screen from the server. onCreateView resets the tab and page lists and
 * finds the TabLayout and ViewPager, then getCatList posts method "catlist". When the reply parses
 * with status 1 and at least one entry, each entry becomes a tab and a page, in reply order. The
 * first page is a ZhiboFragment and each later page an ItemFragment, each given its category id
 * under the "tab" argument. The two listeners make a tab selection switch the pager and a pager
 * swipe move the tab indicator.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.adapter.MyFragmentPagerAdapter;
import com.pelrivex.wangpei.touzi.entitys.Daili;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ZixunFragment extends Fragment implements View.OnClickListener {
    private TabLayout home_tablayout;
    private ViewPager home_viewpager;
    //创建的fragment数据的适配器
    private MyFragmentPagerAdapter pagerAdapter;
    //碎片对象
    private Fragment fragment;
    /**
     * 放标题的集合
     */
    private ArrayList<HashMap<String, String>> tabs;
    /**
     * viewpager需要加载的fragment的对象
     */
    private List<Fragment> fragments = new LinkedList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取fragment的布局
        View view = inflater.inflate(R.layout.fragment_zixun, container, false);
        // Both lists are reset each time the view is created; fragments is a field set up once, so
        // without the clear a recreated view would add a second set of pages after the old ones.
        tabs=new ArrayList<>();
        fragments.clear();
        //加载控件
        initView(view);
        return view;
    }
    /**
     * Nothing is shown until this succeeds; a status of 0, an empty list, a parse error or a
     * network failure leaves the tabs and pager empty and is only logged.
     */
    private void getCatList() {
        RequestParams params_dongtai = new RequestParams();
        params_dongtai.addBodyParameter("method", "catlist");
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST,
                CommonData.appURL,
                params_dongtai,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        //获取服务器数据
                        String res = responseInfo.result;
                        Log.i("------",res);
                        //优先判断安全
                        try {

                            //创建gson
                            Gson gson = new Gson();

                            //解析
                            Daili daili = gson.fromJson(res, Daili.class);

                            //当status=1 请求成功 加载数据
                            //判断是否等于1
                            if (daili.getStatus() == 1) {
                                //判断是否有数据
                                if (daili.getData().size() > 0) {

                                    // Example: two categories give two maps, and tab index i later
                                    // lines up with page index i.
                                    for (int i = 0; i < daili.getData().size(); i++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("cat_id", daili.getData().get(i).getCat_id());
                                        map.put("cat_name", daili.getData().get(i).getCat_name());
                                        tabs.add(map);
                                    }
                                    aboutTabLayout();

                                    // Order matters here: the adapter must exist before
                                    // aboutViewPager, which calls notifyDataSetChanged on it, and
                                    // it is set on the pager only after the pages have been added.
                                    pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments);
                                    aboutViewPager();
                                    home_viewpager.setAdapter(pagerAdapter);
                                    // ViewPager的滚动事件与TablayoutNo的联动
                                    home_viewpager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(home_tablayout));

                                }

                            } else if (daili.getStatus() == 0) {
                                //失败

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        Log.i("动态获得数据", "失败");
                    }
                });
    }
    private void initView(View view) {
        //找到Tablayout
        home_tablayout = (TabLayout) view.findViewById(R.id.home_tablayout);
        //找到Viewpager
        home_viewpager = (ViewPager) view.findViewById(R.id.home_viwepager);
        getCatList();
    }

    /**
     * Page 0 always gets a ZhiboFragment for tabs.get(0), then the loop starts at 1 and adds one
     * ItemFragment per remaining tab. Example: three categories give Zhibo(cat 0), Item(cat 1),
     * Item(cat 2). Needs a non-empty tabs list, which the size check in getCatList guarantees, and
     * a non-null pagerAdapter.
     */
    private void aboutViewPager() {

        fragment=new ZhiboFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("tab",tabs.get(0).get("cat_id"));
        fragment.setArguments(bundle);
        //把碎片存在集合
        fragments.add(fragment);
        Log.i("--",tabs.size()+"");
        for(int i=1;i<tabs.size();i++){
            fragment = new ItemFragment();
            //将传递的数据保存到Bundle中
            Bundle bundle1=new Bundle();
            bundle1.putSerializable("tab",tabs.get(i).get("cat_id"));
            //到碎片中设置Bundle
            fragment.setArguments(bundle1);
            //把碎片存在集合
            fragments.add(fragment);
        }
        //改变viewpager
        pagerAdapter.notifyDataSetChanged();

    }
    /**
     * Scrollable mode makes a long category list scroll sideways. One tab is added per map, titled
     * from cat_name, and selecting tab i is routed to page i of the pager.
     */
    private void  aboutTabLayout() {

        //设置Tab在手机上的显示样式
        home_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for(int i=0;i<tabs.size();i++){
            TabLayout.Tab tab = home_tablayout.newTab();
            tab.setText(tabs.get(i).get("cat_name"));
            home_tablayout.addTab(tab);
        }

        home_tablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(home_viewpager));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
