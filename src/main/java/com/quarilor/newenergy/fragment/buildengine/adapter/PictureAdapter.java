/*
 * Feeds a grid of picture cells from a list of UploadPictureBean, adding one trailing "add
 * picture" cell while the list is shorter than mNums. setData, setNums and updateAdapter swap the
 * list, the limit or both, and each triggers a redraw. getView then decides for each position
 * whether to show a loaded image or the add cell. Taps go to an OnImageClicke callback when one
 * has been set.
 */
package com.quarilor.newenergy.fragment.buildengine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.view.CircleImageView;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private Context mContext;
    private List<UploadPictureBean> mPictures;
    /**
     * Upper limit on pictures; once the list holds this many, getCount stops offering the add
     * cell.
     */
    private int mNums;
    private OnImageClicke onImageClicke;

    public PictureAdapter(List<UploadPictureBean> mPictures, int nums, Context context) {
        this.mPictures = mPictures;
        this.mContext = context;
        this.mNums = nums;
    }

    public void setData(List<UploadPictureBean> datas) {
        this.mPictures = datas;
        notifyDataSetChanged();
    }

    public void setNums(int nums) {
        this.mNums = nums;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the limit together, so one redraw happens instead of the two that
     * separate setData and setNums calls would cause.
     */
    public void updateAdapter(List<UploadPictureBean> datas, int nums) {
        this.mPictures = datas;
        this.mNums = nums;
        notifyDataSetChanged();
    }

    /**
     * For example, with mNums 3, two pictures give a count of 3 with the add cell at position 2,
     * while three or more pictures give exactly the list size.
     */
    @Override
    public int getCount() {
        // One extra slot for the "add picture" cell until the limit is reached
        if (mPictures.size() >= mNums) {
            return mPictures.size();
        }
        return mPictures.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return mPictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are recycled: a cell is inflated and its children are cached in a ViewHolder tag
        // only the first time, and reused cells read that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_picture, viewGroup, false);
            holder.iv_icon = convertView.findViewById(R.id.iconImageView);
            holder.rlImg = convertView.findViewById(R.id.rl_iv);
            holder.rlAddView = convertView.findViewById(R.id.rl_add_view);
            holder.framelayout_add_pic = convertView.findViewById(R.id.framelayout_add_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position equal to the list size can only be the trailing add cell, because getCount
        // places it after the last picture.
        if (i == mPictures.size()) {
            holder.rlImg.setVisibility(View.GONE);
            holder.rlAddView.setVisibility(View.VISIBLE);
            holder.framelayout_add_pic.setImageResource(R.mipmap.sj_app_select_pic_icon);
        } else {
            holder.rlImg.setVisibility(View.VISIBLE);
            holder.rlAddView.setVisibility(View.GONE);
            // Glide loads the picture URL asynchronously into the circular image view.
            Glide.with(mContext).load(mPictures.get(i).getImgUrl()).into(holder.iv_icon);
        }
        // A registered callback takes the cell's taps; without one the grid's own item clicks stay.
        if (onImageClicke != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is final, so the listener reports the position this cell was bound to at
                    // this call.
                    onImageClicke.onImageClicke(i);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_icon;
        ImageView ivDelete;
        RelativeLayout rlImg, rlAddView;
        ImageView framelayout_add_pic;
    }

    /**
     * Receives the tapped position; the add cell reports an index equal to the picture count.
     */
    public interface OnImageClicke {
        void onImageClicke(int index);
    }

    public void setOnImageClicke(OnImageClicke onImageClicke){
        this.onImageClicke = onImageClicke;
    }
}
