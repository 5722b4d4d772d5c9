/*
 * Backs a grid of uploaded files with one tile per UploadPictureBean, plus a trailing add tile
 * while there are fewer than mNums files. Callers supply the list and the cap through the
 * constructor or the update methods, and each update method calls notifyDataSetChanged so the grid
 * asks getCount and getView again. getView inflates a tile once, keeps its child views in a
 * ViewHolder tag, and chooses by position between the file icon and the add icon. Taps go to an
 * OnImageClicke callback when one is set.
 */
package com.quarilor.newenergy.fragment.materialrecover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.view.CircleImageView;

import java.util.List;

public class FileAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied. Later changes the caller makes to it show only
     * after one of the update methods or another notifyDataSetChanged call. It must be non-null
     * before the grid asks for a count.
     */
    private List<UploadPictureBean> fileList;
    private Context mContext;
    /**
     * This is the maximum number of files. Once the list reaches it, the add tile disappears.
     */
    private int mNums;

    public FileAdapter(List<UploadPictureBean> list, int nums, Context context) {
        this.fileList = list;
        this.mContext = context;
        this.mNums = nums;

    }

    /**
     * setData swaps the list and keeps the current cap. setNums does the reverse, and
     * updateAdapter sets both with a single redraw.
     */
    public void setData(List<UploadPictureBean> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public void setNums(int mNums) {
        this.mNums = mNums;
        notifyDataSetChanged();
    }

    public void updateAdapter(List<UploadPictureBean> fileList, int nums) {
        this.fileList = fileList;
        this.mNums = nums;
        notifyDataSetChanged();
    }

    // One extra slot for the "add" item until the limit is reached
    @Override
    public int getCount() {
        // Example with mNums 3: two files give 3 cells, the third being the add tile. Three or
        // more files give exactly that many cells and no add tile. An empty list gives 1 cell when
        // mNums is above 0.
        return fileList.size() >= mNums ? fileList.size() : fileList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled tile already carries its ViewHolder as its tag, so views are looked up by id
        // only when a new tile is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_file_item, parent, false);
            holder.iv_icon = convertView.findViewById(R.id.iconImageView);
            holder.rlImg = convertView.findViewById(R.id.rl_iv);
            holder.rlAddView = convertView.findViewById(R.id.rl_add_view);

            holder.framelayout_add_pic = convertView.findViewById(R.id.framelayout_add_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the extra cell from getCount can have this position, so this branch never reads
        // past the end of the list.
        if (position == fileList.size()) {
            holder.rlImg.setVisibility(View.GONE);
            holder.rlAddView.setVisibility(View.VISIBLE);
            holder.framelayout_add_pic.setImageResource(R.mipmap.sj_app_file_add_icon);
        } else {
            holder.rlImg.setVisibility(View.VISIBLE);
            holder.rlAddView.setVisibility(View.GONE);

            // Types 1 to 3 get fixed icons. Type 4 loads its image from getImgUrl(). A load still
            // pending from the tile's earlier use is cleared first, so it cannot cover the icon.
            Glide.with(mContext).clear(holder.iv_icon);
            if (fileList.get(position).getFileType() == 1) {
                holder.iv_icon.setImageResource(R.mipmap.sj_app_file_excel_icon);
            } else if (fileList.get(position).getFileType() == 2) {
                holder.iv_icon.setImageResource(R.mipmap.sj_app_file_pdf_icon);
            } else if (fileList.get(position).getFileType() == 3) {
                holder.iv_icon.setImageResource(R.mipmap.sj_app_file_word_icon);
            } else if (fileList.get(position).getFileType() == 4) {

                Glide.with(mContext).load(fileList.get(position).getImgUrl()).apply(new RequestOptions().placeholder(R.mipmap.sj_app_file_add_icon)).into(holder.iv_icon);
            }

        }

        // A registered callback takes the cell's taps; without one the grid's own item clicks stay.
        if (onImageClicke != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the tile was bound, so a tap on the add
                    // tile reports fileList.size().
                    onImageClicke.onImageClicke(position);
                }
            });
        }

        return convertView;
    }

    private OnImageClicke onImageClicke;

    public void setOnImageClicke(OnImageClicke oc) {
        onImageClicke = oc;
    }

    public interface OnImageClicke {
        void onImageClicke(int position);
    }


    class ViewHolder {
        CircleImageView iv_icon;
        RelativeLayout rlImg, rlAddView;
        ImageView framelayout_add_pic;
    }

}
