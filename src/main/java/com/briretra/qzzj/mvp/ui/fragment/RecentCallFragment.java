/*
 * Loads the call records from the database on a background thread and shows them in a recycler
 * list, newest first, with one entry per phone number. The fragment registers on EventBus in init
 * and unregisters in onDestroy. lazyLoad creates the shared contacts list, builds the adapter
 * around it and starts the first load. Event 39 starts another load, and each load refills that
 * same list in place. Tapping a row opens RecentCallActivity with the chosen record.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.RecentCallActivity;
import com.briretra.qzzj.mvp.ui.adapter.RecentCallAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;

import app.capture.AppState;
import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class RecentCallFragment extends BaseLazyFragment {

    @BindView(R.id.call_list)
    RecyclerView mCallList;
    @BindView(R.id.recall_load_status_layout)
    LoadStatusLayout mLoadStatusLayout;

    private ContainerActivity containerActivity;
    private RecentCallAdapter adapter;

    /**
     * Holds the most recently started load task; each loadRecentCalls call overwrites it.
     */
    private AsyncTask loadTask;

    /**
     * One list is shared by the adapter, the item-click handler and AppState, so it is changed in
     * place rather than replaced after setup.
     */
    private List contacts;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Throws ClassCastException if the host activity is not a ContainerActivity.
        containerActivity= (ContainerActivity) getActivity();
        mLoadStatusLayout.setLoadingToast("读取最近通话记录中...");
        mLoadStatusLayout.setNoDataToast("没有找到最近通话记录信息");
    }

    @Override
    protected void lazyLoad() {
        // The list must exist before setupRecyclerView, because the adapter is built around this
        // exact instance and later loads fill it.
        contacts = new ArrayList<>();
        setupRecyclerView();
        loadRecentCalls();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_recent_call;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        // Only event type 39 is handled; every other type is ignored.
        switch (messageEvent.getEventType()) {
            //刷新最近通话列表
            case 39:
                loadRecentCalls();
                break;
        }
    }

    private void loadRecentCalls() {
        // An event can arrive before lazyLoad has run; then contacts is still null and adapter is
        // null too, so showResult skips the notify call.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }



        loadTask = new AsyncTask<Void,Void,List<ContactsInfo>>() {
            @Override
            protected List<ContactsInfo> doInBackground(Void... voids) {
                // Runs off the main thread; a null or empty result falls through to the empty list
                // below.
                List<ContactsInfo> infos = DatabaseHelper.getInstance().queryCallRecords();
                if (infos != null && infos.size() > 0) {
                    Map<String, ContactsInfo> map = new HashMap<String, ContactsInfo>();
                    for (ContactsInfo contactsInfo : infos) {
                        // Records are grouped by phone, and a null phone is a valid HashMap key. A
                        // repeated number takes the stored entry's count plus one and replaces it,
                        // so the map keeps the last record per number. With three records for one
                        // number whose first count is c, the kept record ends with c+2.
                        if (map.containsKey(contactsInfo.getPhone())) {
                            contactsInfo.setCount(map.get(contactsInfo.getPhone()).getCount() + 1);
                        }
                        map.put(contactsInfo.getPhone(), contactsInfo);
                    }
                    AppLog.info("map=" + map.toString());
                    // HashMap values come in no fixed order, so the list is sorted before it is
                    // returned.
                    List<ContactsInfo> list = new ArrayList<>(map.values());
                    AppLog.info("mapValueList=" + list.size());
                    //按时间降序排序
                    Collections.sort(list, new ContactDateComparator());
                    return list;
                }
                // When the query finds nothing, this returns an empty list.
                return new ArrayList<>();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadStatusLayout.setLayoutStatus(3);
            }

            @Override
            protected void onPostExecute(List<ContactsInfo> list) {
                showResult(list);
            }


            private void showResult(List<ContactsInfo> list) {
                super.onPostExecute(list);
                // Clearing and refilling the list the adapter already holds lets
                // notifyDataSetChanged show the new rows without building a new adapter.
                contacts.clear();
                if (list != null) {
                    contacts.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (list != null && list.size() > 0) {
                    mLoadStatusLayout.setVisibility(View.GONE);
                    // AppState receives the list only when the load found rows; on an empty result
                    // the status layout is switched to state 1 instead.
                    AppState.getInstance().setVideoFiles(contacts);
                } else {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
            }
        }.execute();
    }

    /**
     * Orders records by getData in descending order. For example, data 200 against data 100
     * returns -1, so the record with 200 comes first; equal values return 0.
     */
    class ContactDateComparator implements Comparator {
        /*降序*/
        public int compareByDate(ContactsInfo object1, ContactsInfo object2) {
            if (object1.getData() < object2.getData()) {
                return 1;
            } else if (object1.getData() == object2.getData()) {
                return 0;
            }
            return -1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDate((ContactsInfo) o1, (ContactsInfo) o2);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mCallList.setLayoutManager(manager);
        adapter = new RecentCallAdapter(contacts);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mCallList.setAdapter(adapter);
        //对最近通话列表条目监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The position indexes contacts directly because the adapter displays that same
                // list. The cast throws if ContactsInfo is not Serializable.
                bundle.putSerializable("contacts_bean",(Serializable) contacts.get(position));
                gotoActivity(RecentCallActivity.class,false,bundle);
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter or view is used; the base class receives null from both factory methods.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


}
