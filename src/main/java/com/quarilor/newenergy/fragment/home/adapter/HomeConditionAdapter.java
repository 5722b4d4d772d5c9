/*
 * Binds a list of ConditionBean entries to title rows, each showing the entry's text and a
 * triangle state icon. The row is highlighted and the icon shown only while the entry's selected
 * flag is set. Rows are reused through a ViewHolder kept as the view's tag. Selection lives in the
 * caller's list rather than in the adapter, so the caller changes which title is marked by editing
 * those flags before the list is bound again.
 */
package com.quarilor.newenergy.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.ConditionBean;

import java.util.List;

/**
 * 描述: 首页请求类型标题栏Adapter
 */

public class HomeConditionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference; the adapter never changes the selected flags, it only reads them.
     */
    private List<ConditionBean> conditionList; //请求类型标题列表


    public HomeConditionAdapter(Context context, List<ConditionBean> conditionList) {
        this.context = context;
        this.conditionList = conditionList;
    }

    @Override
    public int getCount() {
        return conditionList.size();
    }

    @Override
    public Object getItem(int position) {
        return conditionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id equals position, which is enough for a list that does not need stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            //首页请求标题Item布局
            holder = new ViewHolder();
            // Inflated without a parent, so the row is laid out by the list when it is attached
            // rather than at inflate time.
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_condition_title_item, null);
            //标题名称
            holder.tvName = view.findViewById(R.id.layout_home_condition_item_name);
            //三角状态
            holder.ivState = view.findViewById(R.id.layout_home_condition_item_state);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //标题名称赋值
        holder.tvName.setText(conditionList.get(position).getText());

        // Both states are written explicitly so a recycled row never carries over another entry's
        // blue color or visible triangle.
        if (conditionList.get(position).isSelected()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.order_blue));
            holder.ivState.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.ivState.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        //标题名称文字
        TextView tvName;
        ImageView ivState;
    }
}
