/*
 * Shows a list of ConditionBean area entries as rows, each with the entry's text and a state icon.
 * A selected entry gets a highlight color and a visible icon. getView reuses recycled rows through
 * a ViewHolder stored as the row's tag. It reads each entry's selected flag from the caller's own
 * list at bind time, so flipping flags there changes a row's look the next time it is bound.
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
 * 描述: 区域列表Adapter
 */

public class AreaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so getCount and getItem always reflect the caller's current
     * list.
     */
    private List<ConditionBean> areaList; //区域列表

    public AreaAdapter(Context context, List<ConditionBean> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its holder is attached as the
        // tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            //点击区域Item布局
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_area_item, null);
            //区域名称
            holder.tvName = view.findViewById(R.id.layout_home_area_item_name);
            //区域选择状态
            holder.ivState = view.findViewById(R.id.layout_home_area_item_state);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //区域名称赋值
        holder.tvName.setText(areaList.get(position).getText());

        // Both branches set color and icon visibility because a recycled row may still show the
        // previous entry's selected look.
        if (areaList.get(position).isSelected()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.order_blue));
            holder.ivState.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.ivState.setVisibility(View.GONE);
        }


        return view;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivState;
    }

}
