/*
 * Adapter for the option grid inside one parameter section, drawing each ParameterBean.SelectBean
 * with a single-choice or multi-choice icon. In "single" mode the chosen row is kept as an index
 * in this adapter; in any other mode each bean keeps its own selected flag. A tap updates that
 * state, rebinds every row and then tells the optional listener.
 */
package com.dortemex.chronicle.ui.fuzhu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;

import java.util.ArrayList;
import java.util.List;

public class SetParameterItemAdapter extends RecyclerView.Adapter<SetParameterItemAdapter.MyHolder> {

    public List list = new ArrayList();
    private SetParameterItemAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Selection mode; it must be non-null before rows bind, because onBindViewHolder calls equals
     * on it.
     */
    private String type;
    /**
     * Index of the chosen row in single mode; -1 means no row is chosen, since no position is -1.
     */
    private int num = -1;
    private Context mContext;

    public SetParameterItemAdapter (Context context) {
        this.mContext = context;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SetParameterItemAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_parameter_item, parent, false);
        return new SetParameterItemAdapter.MyHolder(view,viewType);
    }

    public void onBindViewHolder(SetParameterItemAdapter.MyHolder holder, int position) {
        ParameterBean.SelectBean bean = (ParameterBean.SelectBean) this.list.get(position);
        holder.name.setText(bean.getName());

        if (type.equals("single")){
            // Only the row whose position equals num shows the chosen icon; for example, after a
            // tap on position 2, num is 2 and every other row shows the unchosen icon.
            if (this.num == position){
                holder.select.setImageResource(R.drawable.ic_dan_select_true);
            } else {
                holder.select.setImageResource(R.drawable.ic_dan_select_false);
            }
        } else {
            if (bean.isSelect()){
                holder.select.setImageResource(R.drawable.ic_duo_select_true);
            } else {
                holder.select.setImageResource(R.drawable.ic_duo_select_false);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("single")){
                    num = position;
                } else {
                    // Multi mode toggles the bean itself, so several rows can be selected and a
                    // second tap clears a row.
                    bean.setIsSelect(!bean.isSelect());
                }
                // A full rebind is needed in single mode so that the previously chosen row loses
                // its icon.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, bean);
                }
            }
        });

    }

    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=super.getItemViewType(position);

        return viewType;
    }

    public void setOnItemClickListener(SetParameterItemAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView select;

        public MyHolder(View itemView, int pos) {
            super(itemView);

            this.select = itemView.findViewById(R.id.select);
            this.name = itemView.findViewById(R.id.name);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ParameterBean.SelectBean bean);
    }
}
