/*
 * Renders a project's review steps as rows, turning each step's status code (-1, 0, 1 or 2) into a
 * status label, a detail action and their colors. The user role is read from shared preferences on
 * every bind. For role "0", rows after the first depend on whether the first row has reached
 * status 1. A click on the detail text goes through the same role and status checks before
 * forwarding the row position to the registered OnClickProgressItemListener. That listener must be
 * set before any detail text is tapped.
 */
package com.quarilor.newenergy.fragment.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 描述: 项目进度适配器
 */

public class ProjectProgressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Order matters: the entry at index 0 is treated as the first step, and its status gates the
     * actions of all later entries for role "0".
     */
    private List<ProjectBean.ProjectListBean.ProjectProgressBean> progressList;

    public ProjectProgressAdapter(Context context, List<ProjectBean.ProjectListBean.ProjectProgressBean> progressList) {
        this.context = context;
        this.progressList = progressList;
    }

    @Override
    public int getCount() {
        return progressList.size();
    }

    @Override
    public Object getItem(int position) {
        return progressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; the click callback also identifies rows only by position.
        return position;
    }

    /**
     * position is final because the anonymous click listener below captures it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflated only when no recycled row is offered; the four views are looked up once and
        // cached in the holder tag.
        if (convertView == null) {
            //项目审核进度
            view = LayoutInflater.from(context).inflate(R.layout.layout_project_progress_item, null);
            holder = new ViewHolder();

            holder.tvName = view.findViewById(R.id.layout_project_progress_item_name);
            holder.tvStatus = view.findViewById(R.id.layout_project_progress_item_status);
            holder.tvManagerName = view.findViewById(R.id.layout_project_progress_item_managername);
            holder.tvDetail = view.findViewById(R.id.layout_project_progress_item_detail);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //赋值
        holder.tvName.setText(progressList.get(position).getName());
        //获取用户登录角色
        final String userRole = SharedPreferencesUtil.getMessage(context, "userRole", "");
        if (!TextUtils.isEmpty(userRole)) {
            // Only role "0" sees the handler line, and only when a name exists; other roles get it
            // cleared.
            if (userRole.equals("0")) {
                //操作人
                if (TextUtils.isEmpty(progressList.get(position).getManagerName())) {
                    holder.tvManagerName.setText("");
                } else {
                    holder.tvManagerName.setText("经办人：" + progressList.get(position).getManagerName());
                }
            } else {
                holder.tvManagerName.setText("");
            }
        }


        //如果是第一个状态栏
        if (position == 0) {
            // Only status codes -1, 0, 1 and 2 are handled; any other value sets neither text nor
            // color for the status and detail views in this branch.
            if (progressList.get(position).getStatus() == -1) {
                //未开启状态
                holder.tvStatus.setText("未开启");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_b2));

                //未开启时里面的内容 状态 暂未开启
                holder.tvDetail.setText("暂未开启");
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.color_b2));

            } else if (progressList.get(position).getStatus() == 0) {
                //正在审核状态
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));

                // For status 0 the wording splits by role: role "0" sees a grey in-review label
                // with view-details, any other role sees a blue pending label with a review-now
                // action.
                if (!TextUtils.isEmpty(userRole)) {
                    if (userRole.equals("0")) {
                        //管理人员
                        holder.tvStatus.setText("审核中");
                        holder.tvDetail.setText("查看详情");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_b2));
                    } else {
                        holder.tvStatus.setText("待审核");
                        holder.tvDetail.setText("立即审核");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_blue));
                    }
                }

            } else if (progressList.get(position).getStatus() == 1) {
                //已经审核完成
                holder.tvStatus.setText("已完成");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_green));

                //里面的内容改变  查看详情
                holder.tvDetail.setText("查看详情");
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));


            } else if (progressList.get(position).getStatus() == 2) {
                //审核未通过
                holder.tvStatus.setText("审核驳回");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_red));

                //查看详情
                holder.tvDetail.setText("查看详情");
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));
            }
        } else {
            //非第一个栏目情况
            if (progressList.get(position).getStatus() == -1) {
                //未开启状态
                if (!TextUtils.isEmpty(userRole)) {
                    // A not-started later row for role "0" looks at the first row: with statuses
                    // [1, -1] row 1 shows the blue start-review action, with [0, -1] it stays grey
                    // as not opened.
                    if (userRole.equals("0")) {
                        //如果是管理人员 看第一个栏目的是否已经通过
                        if (progressList.get(0).getStatus() == 1) {
                            holder.tvStatus.setText("待发起");
                            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_717788));

                            //可发起审核
                            holder.tvDetail.setText("发起审核");
                            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));
                        } else {
                            holder.tvStatus.setText("未开启");
                            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_b2));

                            //未开启时里面的内容 状态 暂未开启
                            holder.tvDetail.setText("暂未开启");
                            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.color_b2));
                        }
                    } else {
                        holder.tvStatus.setText("未开启");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_b2));

                        //未开启时里面的内容 状态 暂未开启
                        holder.tvDetail.setText("暂未开启");
                        holder.tvDetail.setTextColor(context.getResources().getColor(R.color.color_b2));
                    }

                }

            } else if (progressList.get(position).getStatus() == 0) {
                // Later rows with status 0 reuse the first row's status-0 wording, so role alone
                // decides between in-review and review-now.
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));
                if (!TextUtils.isEmpty(userRole)) {
                    if (userRole.equals("0")) {
                        //管理人员
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_b2));
                        holder.tvStatus.setText("审核中");
                        holder.tvDetail.setText("查看详情");
                    } else {
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.order_blue));
                        holder.tvStatus.setText("待审核");
                        holder.tvDetail.setText("立即审核");
                    }
                }

            } else if (progressList.get(position).getStatus() == 1) {
                //已经审核完成
                holder.tvStatus.setText("已完成");
                // Completed and rejected later rows look the same as the first row in those
                // states, both offering view-details.
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_green));

                //里面的内容改变  查看详情
                holder.tvDetail.setText("查看详情");
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));
            } else if (progressList.get(position).getStatus() == 2) {
                //审核未通过
                holder.tvStatus.setText("审核驳回");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.state_red));

                //查看详情
                holder.tvDetail.setText("查看详情");
                holder.tvDetail.setTextColor(context.getResources().getColor(R.color.order_blue));
            }
        }


        //查看详情点击事件
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so a recycled view never reports a stale position.
            @Override
            public void onClick(View view) {
                // The first row fires for any status except -1, matching its detail label, which
                // reads not opened only for -1.
                if (position == 0) {
                    if (progressList.get(position).getStatus() != -1) {
                        // The listener is called without a null check, which is why
                        // setOnClickProgressItemListener has to run before rows can be tapped.
                        onItemClickListener.onClickItem(position);
                    }
                } else {
                    if (!TextUtils.isEmpty(userRole)) {
                        if (userRole.equals("0")) {
                            //管理人员登陆
                            //强依赖于第一个状态是否通过
                            if (progressList.get(0).getStatus() == 1) {
                                onItemClickListener.onClickItem(position);
                            }
                        } else {
                            // Other non-empty roles fire unless the row itself is not started;
                            // with an empty role, taps on rows after the first never fire.
                            if (progressList.get(position).getStatus() != -1) {
                                onItemClickListener.onClickItem(position);
                            }
                        }
                    }

                }
            }
        });


        return view;
    }


    /**
     * Cached child views of one row, stored as the row's tag so recycling avoids repeated lookups.
     */
    class ViewHolder {
        //项目名称
        TextView tvName;
        //项目状态
        TextView tvStatus;
        //项目经办人姓名
        TextView tvManagerName;
        //查看详情
        TextView tvDetail;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnClickProgressItemListener(OnClickProgressItemListener itemListener) {
        onItemClickListener = itemListener;
    }

    private OnClickProgressItemListener onItemClickListener;


    /**
     * Receives the tapped row's position, which indexes the progress list given to the
     * constructor.
     */
    public interface OnClickProgressItemListener {

        void onClickItem(int position);

    }
}
