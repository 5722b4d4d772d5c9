/*
 * Binds a list of UploadPictureBean to rows of file_selection_adapter_item, reusing row views
 * through a ViewHolder. The adapter keeps the caller's list reference as given, so flags the
 * caller changes on the beans show up once the list is redrawn. Each bind sets the name, an icon
 * picked from the name's suffix and the checkbox from the bean's selected flag. Row taps are
 * passed to the OnFileClicke listener by position.
 */
package com.quarilor.newenergy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.bean.UploadPictureBean;

import java.util.List;

/**
 * Rows of the file picker: an icon for the file kind, the file name and whether it is selected.
 * A row tap is handed to the OnFileClicke listener, which changes the selection.
 */
public class FileSelectionAdapter extends BaseAdapter {

    /**
     * Receives the tapped row's position; the adapter never changes isSelected itself, so the
     * listener has to update the bean and redraw the list for the checkbox to change.
     */
    public interface OnFileClicke {
        void onFileClicke(int position);
    }

    private final List<UploadPictureBean> fileList;
    private final LayoutInflater inflater;
    private OnFileClicke onFileClicke;

    public FileSelectionAdapter(Context context, List<UploadPictureBean> fileList) {
        this.fileList = fileList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnFileClicke(OnFileClicke onFileClicke) {
        this.onFileClicke = onFileClicke;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
        return fileList == null ? 0 : fileList.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_selection_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.file_selection_adapter_item_icon);
            holder.tvName = convertView.findViewById(R.id.file_selection_adapter_item_name);
            holder.cbSelected = convertView.findViewById(R.id.file_selection_adapter_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UploadPictureBean bean = fileList.get(position);
        // A null file name is shown as empty text.
        String name = bean.getFileName() == null ? "" : bean.getFileName();
        holder.tvName.setText(name);
        // Matching is case-sensitive, and any name not ending in .xls, .xlsx or .pdf, including
        // .doc, .docx and an empty name, gets the word icon.
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            holder.ivIcon.setImageResource(R.mipmap.sj_app_file_excel_icon);
        } else if (name.endsWith(".pdf")) {
            holder.ivIcon.setImageResource(R.mipmap.sj_app_file_pdf_icon);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.sj_app_file_word_icon);
        }
        // The checkbox is set on every bind because a recycled row otherwise keeps the state of
        // the file it showed before.
        holder.cbSelected.setChecked(bean.isSelected());
        // The listener is attached again on each bind so that a recycled row reports the position
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFileClicke != null) {
                    onFileClicke.onFileClicke(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        CheckBox cbSelected;
    }
}
