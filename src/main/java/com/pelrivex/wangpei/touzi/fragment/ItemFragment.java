/*
 * Lists news articles for one category passed in as the `tab` argument. `getNewsList` posts
 * `method=newslist` with a Base64-encoded JSON `cat_id` to `CommonData.appURL`. On a status-1
 * reply it appends the entries to the shared `datas` list and rebuilds the adapter. A pull-down
 * clears the list and resets `page` before fetching again. Each row shows a title, a time and an
 * image, and opens `XiangqingActivity` with the article id when tapped.
 */
package com.pelrivex.wangpei.touzi.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelrivex.wangpei.touzi.R;
import com.pelrivex.wangpei.touzi.activity.XiangqingActivity;
import com.pelrivex.wangpei.touzi.common.CommonData;
import com.pelrivex.wangpei.touzi.entitys.Daili;
import com.pelrivex.wangpei.touzi.utils.Util;

import java.util.LinkedList;
import java.util.List;

public class ItemFragment extends Fragment {

    /**
     * The same list instance is handed to each adapter, so clearing it also empties what the
     * adapter shows.
     */
    private List<Daili.DataEntity> datas;
    private PullToRefreshListView list;

    private String cat_id;
    private ItemListAdapter adapter;
    private SVProgressHUD progress;//旋转加载框
    private Daili daili;

    public Context context;

    /**
     * `page` and `tos` together decide whether another fetch runs. See the trace at the increment
     * in `onSuccess`.
     */
    private int page=1;
    private int tos=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category id must be stored under `tab` in the arguments; it is read here, before any
        // view exists.
        cat_id = (String) getArguments().getSerializable("tab");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_item, container, false);
        progress=new SVProgressHUD(getActivity());
        initView(v);
        return v;
    }

    private void initView(View v) {
        Log.i("cat_id",cat_id);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("cat_id", cat_id);
        list=(PullToRefreshListView)v.findViewById(R.id.item_list);
        datas=new LinkedList<>();
        // `getNewsList` only queues an asynchronous request, so `datas` is still the new empty
        // list when its size is checked below.
        getNewsList();

        // At 20 items or fewer, only pull-down is offered; above that, both pull directions are
        // enabled.
        if(datas.size()<=20){
            list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Clears the old items and restarts at page 1, so the reply replaces the list
                    // instead of extending it.
                    datas.clear();
                    page=1;
                    getNewsList();
                }
            });
        }else{
            list.setMode(PullToRefreshBase.Mode.BOTH);
            list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    datas.clear();
                    page=1;
                    getNewsList();
                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    list.onRefreshComplete();
                    // Fetches only while `page` has not passed `tos`; otherwise it just closes the
                    // indicator.
                    if(page<=tos)
                        getNewsList();
                    else

                        list.onRefreshComplete();
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getNewsList(){
        RequestParams params_dongtai=new RequestParams();
        params_dongtai.addBodyParameter("method", "newslist");
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("cat_id",cat_id);
        // Serialises `{"cat_id":…}`, then Base64-encodes it. `Base64.DEFAULT` adds line breaks,
        // including a trailing newline.
        String enToStr = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
        params_dongtai.addBodyParameter("value", enToStr);

        HttpUtils httpUtils_dongtai=new HttpUtils();
        httpUtils_dongtai.send(HttpRequest.HttpMethod.POST, CommonData.appURL, params_dongtai, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                list.onRefreshComplete();

                String res=responseInfo.result;
                Log.i("------", res);
                try {
                    Gson mGson= new Gson();
                    daili=mGson.fromJson(res, Daili.class);

                    // Only status 1 with a non-empty data array changes the list. Other replies
                    // leave the list unchanged, and the indicator has already been closed.
                    if(daili.getStatus()==1){
                        if(daili.getData().size()>0){

                            datas.addAll(daili.getData());
                            // A new adapter is built over the same list on each success, so the
                            // view always redraws from `datas`.
                            adapter=new ItemListAdapter(datas);
                            list.setAdapter(adapter);

                            // Trace: 10 items sets `tos=1`, and page 1 ≤ 1 moves `page` to 2. A
                            // later pull-up then sees 2 > 1 and does not fetch. With more than 20
                            // items, `tos` stays 0 and `page` stays 1.
                            if(datas.size()<=20)
                                tos=1;

                            if(page<=tos)
                                page++;
                        }

                    }else if(daili.getStatus()==0){

                    }


                }catch(Exception e){
                    e.printStackTrace();
                    // Ends the pull indicator again so it stops even when parsing fails.
                    list.onRefreshComplete();
                }
                if(progress!=null)
                    progress.dismiss();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("动态获得数据","失败");
                list.onRefreshComplete();

                Log.i("------error", e.toString());

                if(progress!=null)
                    progress.dismiss();


            }
        });

    }


    /**
     * Reads from the list it was given, which is the fragment's own `datas`.
     */
    private class ItemListAdapter extends BaseAdapter{
        private List<Daili.DataEntity> datas;

        public ItemListAdapter(List<Daili.DataEntity> datas){
            this.datas=datas;
        }

        @Override
        public int getCount() {
            // Reports zero rows when no list was supplied.
            return datas != null ? datas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New rows are inflated once and their child views cached in a tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dujiazixun_list, parent, false);
                vh.title= (TextView) convertView.findViewById(R.id.title);
                vh.time=(TextView)convertView.findViewById(R.id.time);
                vh.image=(SimpleDraweeView)convertView.findViewById(R.id.zhanghu_image);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Util.Lkuangaobi(getActivity(), vh.image, 15, 15, 0, 0, 100);

            vh.title.setText(datas.get(position).getTitle());
            vh.time.setText(datas.get(position).getAdd_time());
            // The image address is parsed as is, and `SimpleDraweeView` loads it through Fresco.
            Uri uri = Uri.parse(datas.get(position).getArticle_img());
            vh.image.setImageURI(uri);

            // A listener is attached on every bind, so a recycled row opens the article at its
            // current position. The extra `come=qita` goes along with the article id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), XiangqingActivity.class);
                    intent.putExtra("article_id",datas.get(position).getArticle_id());
                    intent.putExtra("come","qita");
                    startActivity(intent);
                }
            });
            return convertView;
        }
        private final class ViewHolder {
            private TextView title;
            private TextView time;
            private SimpleDraweeView image;

        }
    }

}
