/*
 * Adapter that shows each ParameterBean as a titled, collapsible section holding a three-column
 * grid of its options. Every holder owns its own SetParameterItemAdapter; binding hands that
 * adapter the bean's type and option list, and the pull icon toggles the grid's visibility. The
 * expanded state lives in the bean, so it survives row recycling.
 */
package com.dortemex.chronicle.ui.fuzhu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;

import java.util.ArrayList;
import java.util.List;

public class SetParameterAdapter extends RecyclerView.Adapter<SetParameterAdapter.MyHolder> {

    /**
     * Raw list of ParameterBean items, cast on bind.
     */
    public List list = new ArrayList();
    private SetParameterAdapter.OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public SetParameterAdapter (Context context) {
        this.mContext = context;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    public SetParameterAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_parameter, parent, false);
        return new SetParameterAdapter.MyHolder(view,viewType);
    }

    public void onBindViewHolder(SetParameterAdapter.MyHolder holder, int position) {
        ParameterBean bean = (ParameterBean) this.list.get(position);
        holder.name.setText(bean.getTitle());
        // The type has to be set before the inner adapter binds, since its onBindViewHolder
        // compares the type with "single".
        holder.setParameterItemAdapter.setType(bean.getType());
        holder.setParameterItemAdapter.setList(bean.getParameter());

        // Rotation 0 with the grid visible means expanded, and 180 with it gone means collapsed;
        // the state is read from the bean because this holder may have shown another section
        // before.
        if (bean.isPull()){
            holder.pull.setRotation(0);
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.pull.setRotation(180);
            holder.recyclerView.setVisibility(View.GONE);
        }


        holder.pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the bean's flag and updates only these two views directly, with no notify,
                // so other rows are not rebound.
                if (bean.isPull()){
                    bean.setPull(false);
                    holder.pull.setRotation(180);
                    holder.recyclerView.setVisibility(View.GONE);
                } else {
                    bean.setPull(true);
                    holder.pull.setRotation(0);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Rebinds the inner grid so it reflects the type and list just set.
        holder.setParameterItemAdapter.notifyDataSetChanged();

        if (this.mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SetParameterAdapter.this.mOnItemClickListener.onItemClick(v, position, bean);
                }
            });
        }

    }

    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=super.getItemViewType(position);

        return viewType;
    }

    public void setOnItemClickListener(SetParameterAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView recyclerView;
        ImageView pull;

        SetParameterItemAdapter setParameterItemAdapter;
        GridLayoutManager gridLayoutManager;

        /**
         * Inner class so it can read mContext; the inner adapter and its grid layout are made once
         * per holder and reused across binds.
         */
        public MyHolder(View itemView, int pos) {
            super(itemView);

            this.name = itemView.findViewById(R.id.name);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.pull = itemView.findViewById(R.id.pull);

            this.setParameterItemAdapter = new SetParameterItemAdapter(mContext);
            this.gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.setAdapter(this.setParameterItemAdapter);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ParameterBean bean);
    }
}
