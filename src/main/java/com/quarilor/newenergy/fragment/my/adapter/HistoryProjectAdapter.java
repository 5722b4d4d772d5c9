/*
 * Shows a list of project records in a RecyclerView, where each row comes from one item layout
 * holding two alternative sections. onCreateViewHolder inflates a row, and the ViewHolder fills
 * its view fields through ButterKnife. onBindViewHolder writes the same project data into both
 * sections, then shows one section according to the project's state. The audit status label and
 * colour also depend on a user role, read from shared preferences on every bind. A tapped row is
 * reported by position to the listener registered with setOnClickProjectItemListener.
 */
package com.quarilor.newenergy.fragment.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import java.util.List;

public class HistoryProjectAdapter extends RecyclerView.Adapter<HistoryProjectAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Kept as passed by the caller. getItemCount and onBindViewHolder read it directly on every
     * call.
     */
    private List<ProjectBean.ProjectListBean> projectList;
    private Context context;

    /**
     * Stays null until setOnClickProjectItemListener is called, and the row click handler calls it
     * unguarded.
     */
    private OnClickProjectItemListener onItemClickListener;

    /**
     * The context serves three purposes: creating the inflater, reading the role preference, and
     * resolving status colours in onBindViewHolder.
     */
    public HistoryProjectAdapter(Context context, List<ProjectBean.ProjectListBean> list) {
        this.context = context;
        this.projectList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HistoryProjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it, since the RecyclerView attaches rows itself.
        return new HistoryProjectAdapter.ViewHolder(mLayoutInflater.inflate(
                R.layout.layout_history_project_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryProjectAdapter.ViewHolder holder, final int position) {
        holder.tvProjectNumber.setText("项目编号：" + projectList.get(position).getNumber());
        holder.tvUserName.setText("用户名：" + projectList.get(position).getUsername());
        // An empty or null manager name shows the label alone, so a recycled holder keeps nothing
        // of the project it showed before.
        holder.tvManagerName.setText("经办人：" + (TextUtils.isEmpty(projectList.get(position).getManagerName()) ? "" : projectList.get(position).getManagerName()));
        holder.tvLastOperTime.setText("上次节点：" + projectList.get(position).getLastOperTime());
        // The progress name gets a trailing full-width colon and no label prefix, unlike the other
        // fields.
        holder.tvStageName.setText(projectList.get(position).getProgressName() + "：");

        // The second section receives the same text as the first, so whichever section the state
        // check makes visible is already filled.
        holder.tvProjectNumber1.setText("项目编号：" + projectList.get(position).getNumber());
        holder.tvUserName1.setText("用户名：" + projectList.get(position).getUsername());
        holder.tvManagerName1.setText("经办人：" + (TextUtils.isEmpty(projectList.get(position).getManagerName()) ? "" : projectList.get(position).getManagerName()));
        holder.tvLastOperTime1.setText("上次节点：" + projectList.get(position).getLastOperTime());
        holder.tvStageName1.setText(projectList.get(position).getProgressName() + "：");

        // An empty string is returned when no role is stored. The status-0 branch below tests for
        // that case.
        String userRole = SharedPreferencesUtil.getMessage(context, "userRole", "");
        // State "0", empty or null shows the normal layout and any other state shows the finish
        // layout.
        if (TextUtils.isEmpty(projectList.get(position).getState()) || projectList.get(position).getState().equals("0")) {
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.finishLayout.setVisibility(View.GONE);
        } else {
            holder.normalLayout.setVisibility(View.GONE);
            holder.finishLayout.setVisibility(View.VISIBLE);
        }
        // Status 0 depends on the role. Role "0" gets "审核中" in color_717788. Any other non-empty
        // role, for example "2", gets "待审核" in order_blue.
        if (projectList.get(position).getStatus() == 0) {
            if (!TextUtils.isEmpty(userRole)) {
                if (userRole.equals("0")) {
                    holder.tvStatus.setText("审核中");
                    holder.tvStatus1.setText("审核中");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_717788));
                    holder.tvStatus1.setTextColor(context.getResources().getColor(R.color.color_717788));
                } else {
                    holder.tvStatus.setText("待审核");
                    holder.tvStatus1.setText("待审核");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_blue));
                    holder.tvStatus1.setTextColor(context.getResources().getColor(R.color.order_blue));
                }
            }
        } else {
            // Statuses 1, 2 and 3 ignore the role. Each pairs a fixed label with a colour, and
            // both status views always receive identical text and colour.
            if (projectList.get(position).getStatus() == 1) {
                holder.tvStatus.setText("已通过");
                holder.tvStatus1.setText("已通过");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_green));
                holder.tvStatus1.setTextColor(context.getResources().getColor(R.color.state_green));
            } else if (projectList.get(position).getStatus() == 2) {
                holder.tvStatus.setText("已驳回");
                holder.tvStatus1.setText("已驳回");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_red));
                holder.tvStatus1.setTextColor(context.getResources().getColor(R.color.state_red));
            } else if (projectList.get(position).getStatus() == 3) {
                holder.tvStatus.setText("已完成");
                holder.tvStatus1.setText("已完成");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_blue));
                holder.tvStatus1.setTextColor(context.getResources().getColor(R.color.order_blue));
            }
        }

        // Type 1 hides both type icons. Types 2 and 3 show them with different mipmap images, and
        // the two icons always match.
        if (projectList.get(position).getTypeId() == 1) {
            holder.ivProjectType.setVisibility(View.GONE);
            holder.ivProjectType1.setVisibility(View.GONE);
        } else if (projectList.get(position).getTypeId() == 2) {
            holder.ivProjectType.setVisibility(View.VISIBLE);
            holder.ivProjectType1.setVisibility(View.VISIBLE);
            holder.ivProjectType.setImageResource(R.mipmap.sj_app_project_build_icon);
            holder.ivProjectType1.setImageResource(R.mipmap.sj_app_project_build_icon);
        } else if (projectList.get(position).getTypeId() == 3) {
            holder.ivProjectType.setVisibility(View.VISIBLE);
            holder.ivProjectType1.setVisibility(View.VISIBLE);
            holder.ivProjectType.setImageResource(R.mipmap.sj_app_project_thing_icon);
            holder.ivProjectType1.setImageResource(R.mipmap.sj_app_project_thing_icon);
        }

        // The remark line appears only for a non-empty remark. Status 2 gets the rejection prefix;
        // every other status, including 0 and 3, gets the approval prefix. The remark is
        // concatenated into the markup, so Html.fromHtml also parses any tags inside the remark.
        if (!TextUtils.isEmpty(projectList.get(position).getRemark())) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            if (projectList.get(position).getStatus() == 2) {
                holder.tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">审核驳回原因：</font>" + projectList.get(position).getRemark()));
            } else {
                holder.tvRemark.setText(Html.fromHtml("<font color= \"#0ACE8C\">审核通过原因：</font>" + projectList.get(position).getRemark()));
            }
        } else holder.tvRemark.setVisibility(View.GONE);

        // Each bind installs a new click listener that replaces the one left by the holder's
        // previous item. It reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the caller's list, so rows added to it count once the
        // RecyclerView asks again.
        return projectList.size();
    }

    /**
     * Replaces any earlier listener. Only the last one set receives clicks.
     */
    public void setOnClickProjectItemListener(OnClickProjectItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The fields are package-private so that HistoryProjectAdapter$ViewHolder_ViewBinding, in the
     * same package, can assign and clear them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_history_project_item_number)
        TextView tvProjectNumber;
        @BindView(R.id.layout_history_project_item_username)
        TextView tvUserName;
        @BindView(R.id.layout_history_project_item_managername)
        TextView tvManagerName;
        @BindView(R.id.layout_history_project_item_lastopertime)
        TextView tvLastOperTime;//上次节点
        @BindView(R.id.layout_history_project_item_stagename)
        TextView tvStageName;//节点名字
        @BindView(R.id.layout_history_project_item_stage_state)
        TextView tvStatus;//审核状态
        @BindView(R.id.layout_history_project_item_detail)
        TextView tvDetail;
        @BindView(R.id.layout_history_project_item_remark)
        TextView tvRemark;
        @BindView(R.id.layout_history_project_item_normal_layout)
        RelativeLayout normalLayout;
        @BindView(R.id.layout_history_project_item_finish_layout)
        RelativeLayout finishLayout;
        @BindView(R.id.layout_history_project_item_number1)
        TextView tvProjectNumber1;
        @BindView(R.id.layout_history_project_item_username1)
        TextView tvUserName1;
        @BindView(R.id.layout_history_project_item_managername1)
        TextView tvManagerName1;
        @BindView(R.id.layout_history_project_item_lastopertime1)
        TextView tvLastOperTime1;//上次节点
        @BindView(R.id.layout_history_project_item_stagename1)
        TextView tvStageName1;//节点名字
        @BindView(R.id.layout_history_project_item_stage_state1)
        TextView tvStatus1;//审核状态
        @BindView(R.id.layout_history_project_item_detail1)
        TextView tvDetail1;
        @BindView(R.id.layout_history_project_item_type)
        ImageView ivProjectType;
        @BindView(R.id.layout_history_project_item_type1)
        ImageView ivProjectType1;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field before onBindViewHolder first uses the holder. A missing
            // id fails here, inside onCreateViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of the tapped row, counted from 0 in the adapter's list.
     */
    public interface OnClickProjectItemListener {
        void onClickItem(int position);
    }
}
