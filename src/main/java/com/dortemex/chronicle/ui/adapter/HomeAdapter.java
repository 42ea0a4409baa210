/*
 * RecyclerView adapter that shows game entries, each as an icon and a name taken from a
 * GameListBean.DataBean. The list is untyped, so every element must be a DataBean or the cast in
 * onBindViewHolder throws. setList and addList change the data without notifying the adapter, so
 * callers must call a notify method afterwards, and the click listener must be set before rows are
 * bound to take effect.
 */
package com.dortemex.chronicle.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;
import com.dortemex.chronicle.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyHolder> {

    public List list = new ArrayList<>();

    public HomeAdapter(List list) {
        this.list = list;
    }

    public void setList(List list) {
        // A null argument becomes an empty list, so getItemCount never sees null through this
        // path.
        if (list == null) {
            list = new ArrayList();
        }
        this.list = list;
    }

    public void addList(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        // Appends into the current list object in place, so that list must be mutable; setList
        // instead swaps the reference.
        this.list.addAll(list);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_label, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GameListBean.DataBean listBean = (GameListBean.DataBean) list.get(position);
        ImageUtils.setImage(listBean.getGameIcon(),holder.img);
        holder.name.setText(listBean.getGameName());

        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and listBean are captured when the row is bound, so they describe
                    // the item as of that bind.
                    mOnItemClickListener.onItemClick(view, position, listBean);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        public MyHolder(View itemView, int viewType) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
        }
    }



    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GameListBean.DataBean listBean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
