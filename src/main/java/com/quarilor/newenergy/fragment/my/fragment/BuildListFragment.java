/*
 * Loads the progress forms for one typeId and shows them as a flat list in a SlideRecyclerView,
 * with one panel for errors and one for empty results. The server returns groups, each with a name
 * and a list of forms. The callback copies the typeId and the group's name onto every form and
 * joins the groups into formList, the list given to both the adapter and TitleItemDecoration. The
 * list is fetched in initData, by the reload button, and whenever a SubmitSuccessBean with status
 * "1" or "2" arrives on the EventBus between onResume and onDestroyView.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.next.easynavigation.utils.NavigationUtil;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseFragment;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.my.adapter.ProjectFormAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.NetUtil;
import com.quarilor.newenergy.view.LinearDividerDecoration;
import com.quarilor.newenergy.view.SlideRecyclerView;
import com.quarilor.newenergy.view.TitleItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

public class BuildListFragment extends BaseFragment {

    @BindView(R.id.fragment_build_list_layout_rv)   SlideRecyclerView projectFormRv;
    @BindView(R.id.tv_reload)   TextView tvReload;
    @BindView(R.id.rl_error_net)    RelativeLayout rlErrorNet;
    @BindView(R.id.rl_empty_data)   RelativeLayout rlEmptyData;
    /**
     * Read from the "typeId" argument in initData; used in both the URL and the request body.
     */
    private int typeId;
    private TitleItemDecoration titleItemDecoration;
    private ProjectFormAdapter formAdapter;
    /**
     * Shared with the adapter and the title decoration, so it is changed in place and never
     * reassigned.
     */
    private List<ProgressFormBean.ProgressFormListBean> formList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubmitSuccessBean bean) {
        // Null events are ignored, and statuses other than "1" and "2" trigger no reload.
        if(null == bean){
            return;
        }
        if(bean.getIsSuccess().equals("1") || bean.getIsSuccess().equals("2")){
            getProgressFormList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_build_list_layout;
    }

    @Override
    public void initView(View view) {
        projectFormRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Receives the same list as the adapter, so it sees every change made to formList.
        titleItemDecoration = new TitleItemDecoration(getContext(),formList);
        projectFormRv.addItemDecoration(titleItemDecoration);
        // Rows are also separated by a 10dp divider, converted to pixels for the device density.
        projectFormRv.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, NavigationUtil.dip2px(getContext(),10), Color.parseColor("#FAFAFC")));
        formAdapter = new ProjectFormAdapter(getContext(),formList);
        projectFormRv.setAdapter(formAdapter);
    }

    @Override
    public void initData() {
        // The arguments must hold an Integer under "typeId"; if the value is missing, the unboxing
        // cast throws.
        typeId = (int)getArguments().get("typeId");
        if(NetUtil.isNetConnected(getContext())){
            getProgressFormList();
        }else{
            rlErrorNet.setVisibility(View.VISIBLE);
            rlEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only repeats the fetch, since this list has no paging to reset.
                getProgressFormList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because onResume runs on each return, and EventBus throws when a
        // subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void getProgressFormList(){
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("typeId",typeId);
        // typeId is appended to the URL and also sent in the body; the response is parsed as
        // ProgressFormBean.
        HttpFacory.create().doPost(getContext(), Urls.FIND_PROGRESS_FORM_LIST+typeId, paramsMap, ProgressFormBean.class, 1, new NetworkCallback() {
            @Override
            public void success(ResultBean resultBean) {
                if(resultBean.code == 0){
                    // The data is used as a list of groups, each carrying a progress name and its
                    // forms.
                    List<ProgressFormBean> groups = (List<ProgressFormBean>) resultBean.data;
                    if(null != groups && groups.size() > 0){
                        rlErrorNet.setVisibility(View.GONE);
                        rlEmptyData.setVisibility(View.GONE);
                        // The list is cleared when a response arrives: an empty one shows the empty
                        // panel without rows, and a failed one leaves the old rows in place.
                        formList.clear();
                        for(int i=0;i<groups.size();i++){
                            // A group whose form list is null or empty adds no rows.
                            if(null != groups.get(i).getProgressFormList() && groups.get(i).getProgressFormList().size() > 0){
                                for(int j=0;j<groups.get(i).getProgressFormList().size();j++){
                                    // Each form gets typeId as text and its group's name. For
                                    // example, group A with 2 forms and group B with 3 give five
                                    // rows: the first two named A and the last three named B.
                                    groups.get(i).getProgressFormList().get(j).setTypeId(typeId + "");
                                    groups.get(i).getProgressFormList().get(j).setProgressName(groups.get(i).getProgressName());
                                }
                                formList.addAll(groups.get(i).getProgressFormList());
                            }
                        }
                        formAdapter.notifyDataSetChanged();
                    }else{
                        rlErrorNet.setVisibility(View.GONE);
                        rlEmptyData.setVisibility(View.VISIBLE);
                        formList.clear();
                        formAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-zero code shows the error panel without a message.
                    rlErrorNet.setVisibility(View.VISIBLE);
                    rlEmptyData.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int errorCode, String errorMess) {
                rlErrorNet.setVisibility(View.VISIBLE);
                rlEmptyData.setVisibility(View.GONE);
            }
        });
    }
}
