/*
 * Adapter that shows each GameListBean.DataBean as a row of name and icon and reports taps, with
 * the row's position and bean, to one listener.
 */
package com.dortemex.chronicle.ui.fuzhu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyHolder> {

    /**
     * Raw list holding GameListBean.DataBean items; the cast in onBindViewHolder fails for any
     * other element type.
     */
    public List list = new ArrayList();
    private MainAdapter.OnItemClickListener mOnItemClickListener;

    public void setList(List list) {
        // A null list becomes empty, so getItemCount never dereferences null.
        this.list = list == null ? new ArrayList() : list;
    }

    public MainAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new MainAdapter.MyHolder(view,viewType);
    }

    public void onBindViewHolder(MainAdapter.MyHolder holder, int position) {
        GameListBean.DataBean bean = (GameListBean.DataBean) this.list.get(position);
        holder.name.setText(bean.getGameName());

        ImageUtils.setImageList(bean.getGameIcon(),holder.icon,0);

        // The click handler is attached only if a listener exists at bind time; rows bound earlier
        // get one only when they are rebound.
        if (this.mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainAdapter.this.mOnItemClickListener.onItemClick(v, position, bean);
                }
            });
        }

    }

    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and one layout.
        int viewType=super.getItemViewType(position);

        return viewType;
    }

    public void setOnItemClickListener(MainAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;
        ImageView icon;

        public MyHolder(View itemView, int pos) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.name = itemView.findViewById(R.id.name);
            this.content = itemView.findViewById(R.id.content);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GameListBean.DataBean bean);
    }
}
