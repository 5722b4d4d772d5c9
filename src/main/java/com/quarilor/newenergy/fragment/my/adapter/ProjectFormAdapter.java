/*
 * Lists the user's saved project drafts in a RecyclerView and lets each one be reopened or
 * deleted. Each row shows the project number, username and save time. Tapping the use text starts
 * the activity chosen by the draft's progressId, passing along its identifying fields. The adapter
 * also receives the LeftSlideView slide callbacks and tracks the single open row, so touching
 * another row closes it. Deleting posts the draft's keys to the server and, on success, only
 * broadcasts a SubmitSuccessBean on EventBus; the list itself is left for others to change.
 */
package com.quarilor.newenergy.fragment.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.buildengine.activity.AccessPlanActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.BuildingManagerActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.CheckManagerActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.UserInstallActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.ArrivalSignActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;
import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.LeftSlideView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的项目存稿
 */

public class ProjectFormAdapter extends RecyclerView.Adapter<ProjectFormAdapter.ViewHolder> implements LeftSlideView.IonSlidingButtonListener{
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<ProgressFormBean.ProgressFormListBean> formList;
    /**
     * The row whose slide menu is open, or null when none is. onMenuIsOpen sets it and closeMenu
     * clears it.
     */
    private LeftSlideView mMenu = null;

    /**
     * formList is stored by reference, so later changes the caller makes to that list appear once
     * the adapter is notified.
     */
    public ProjectFormAdapter(Context context,List<ProgressFormBean.ProgressFormListBean> formList){
        this.context = context;
        this.formList = formList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.layout_project_form_item_number)
        TextView tvProjectNumber; //项目编号

        @BindView(R.id.layout_project_form_item_username)
        TextView tvUsername; //用户名

        @BindView(R.id.layout_project_form_item_useform)
        TextView tvUseForm; //使用该存稿

        @BindView(R.id.layout_project_form_item_savetime)
        TextView tvFormCreateTime; //存稿时间

        @BindView(R.id.layout_project_form_item_delete_layout)
        RelativeLayout deleteLayout; //删除

        /**
         * ButterKnife.bind fills the annotated fields from itemView, so they can be used as soon
         * as the constructor returns.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are applied.
        View view = mLayoutInflater.inflate(R.layout.layout_project_form_item,viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // Both listeners capture i, the position at bind time, and read formList at that index
        // when tapped.
        viewHolder.tvProjectNumber.setText("项目编号："+formList.get(i).getNumber());
        viewHolder.tvUsername.setText("用户名："+formList.get(i).getUsername());
        viewHolder.tvFormCreateTime.setText("存稿时间："+formList.get(i).getCreateDate());
        viewHolder.tvUseForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // progressId picks the screen: "1" opens UserInstallActivity, "2"
                // PickingApplyActivity, "3" AccessPlanActivity, "4" ArrivalSignActivity, "5"
                // BuildingManagerActivity and "6" CheckManagerActivity. Any other value starts
                // nothing. Each intent carries the same four extras.
                if(formList.get(i).getProgressId().equals("1")){
                    //户内工程
                    context.startActivity(new Intent(context, UserInstallActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }else if(formList.get(i).getProgressId().equals("2")){
                    context.startActivity(new Intent(context, PickingApplyActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }else if(formList.get(i).getProgressId().equals("3")){
                    context.startActivity(new Intent(context, AccessPlanActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }else if(formList.get(i).getProgressId().equals("4")){
                    context.startActivity(new Intent(context, ArrivalSignActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }else if(formList.get(i).getProgressId().equals("5")){
                    context.startActivity(new Intent(context, BuildingManagerActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }else if(formList.get(i).getProgressId().equals("6")){
                    context.startActivity(new Intent(context, CheckManagerActivity.class)
                            .putExtra("projectId",formList.get(i).getProjectId())
                            .putExtra("progressId",formList.get(i).getProgressId())
                            .putExtra("number",formList.get(i).getNumber())
                            .putExtra("username",formList.get(i).getUsername()));
                }
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open slide menu is closed first, which also resets mMenu to null before the
                // delete request goes out.
                if (menuIsOpen()) {
                    closeMenu();
                }
                // The row stays in the list here; removal depends on the server reply handled in
                // deleteItemForm.
                deleteItemForm(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return formList.size();
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that just opened. This assumes LeftSlideView passes itself as the view.
        mMenu = (LeftSlideView) view;
    }

    @Override
    public void onDownOrMove(LeftSlideView leftSlideView) {
        // A touch on a row other than the open one closes the open one. Touching the open row
        // itself leaves it open.
        if(menuIsOpen()){
            if(mMenu != leftSlideView){
                closeMenu();
            }
        }
    }

    /**
     * mMenu must not be null here, so callers check menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True only while a row is recorded as open, that is, between onMenuIsOpen and closeMenu.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /*删除存稿*/
    private void deleteItemForm(int formPosition) {
        // A fresh bean is filled with just projectId, progressId, typeId and number from the
        // draft, so the request body carries only these keys.
        final ProgressFormBean.ProgressFormListBean bean = new ProgressFormBean.ProgressFormListBean();
        bean.setProjectId(formList.get(formPosition).getProjectId());
        bean.setProgressId(formList.get(formPosition).getProgressId());
        bean.setTypeId(formList.get(formPosition).getTypeId());
        bean.setNumber(formList.get(formPosition).getNumber());
        String json = new Gson().toJson(bean);
        // The draft is deleted on the server at Urls.FORM_DELETE, with SubmitSuccessBean given as
        // the response type.
        HttpFacory.create().doPost(context,Urls.FORM_DELETE,json, SubmitSuccessBean.class,
                0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean resultBean) {
                        // Only code 0 counts as success. Any other code does nothing, with no
                        // message and no list change.
                        if(resultBean.code == 0){
                            SubmitSuccessBean submitSuccessBean = new SubmitSuccessBean();
                            // isSuccess "1" is the flag subscribers receive. Refreshing the list
                            // is left to whatever listens for SubmitSuccessBean on the default
                            // EventBus.
                            submitSuccessBean.setIsSuccess("1");
                            EventBus.getDefault().post(submitSuccessBean);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // A failed request shows the server's message as a toast and leaves the
                        // list and the open menu state unchanged.
                        AppUtils.showToast(errorMsg);
                    }
                });
    }
}
