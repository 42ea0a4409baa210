/*
 * Full-screen dialog that shows the options of one GameListBean.DataBean and reports the confirm
 * button to a listener. The constructor parses the bean's function string as a JSON array into
 * ParameterBean objects before anything is shown. onCreate then builds the sectioned list from
 * them and wires the close and confirm buttons.
 */
package com.dortemex.chronicle.ui.fuzhu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.chronicle.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SetParameterDialog extends Dialog {
    private Context context;
    private TextView title;
    private RecyclerView recyclerView;
    private SetParameterAdapter setParameterAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<ParameterBean> parameterBeanList = new ArrayList<>();
    private LinearLayout close;
    private Button button;
    private GameListBean.DataBean bean;
    private DialogListener dialogListener;

    public SetParameterDialog(Context context,GameListBean.DataBean bean) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        this.bean = bean;

        // Expected to be a JSON array whose elements each map to a ParameterBean.
        String function = bean.getFunction();

        Log.e("请求1",function);
        parameterBeanList.clear();

        try {
            JSONArray jsonArray = new JSONArray(function);

            // Each element is turned back into a JSON string and read by Gson; for example, a
            // three-element array yields three beans in the same order.
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();

                Log.e("请求2",jsonArray.get(i).toString());
                ParameterBean parameterBean = gson.fromJson(jsonArray.get(i).toString(), ParameterBean.class);
                Log.e("请求3",String.valueOf(parameterBean.getTitle()));
                parameterBeanList.add(parameterBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_parameter);

        this.title = findViewById(R.id.title);
        this.button = findViewById(R.id.button);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.close = findViewById(R.id.close);

        this.setParameterAdapter = new SetParameterAdapter(context);
        this.linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.setAdapter(this.setParameterAdapter);
        // The adapter keeps this same list object, so its rows bind the parsed beans, and their
        // pull and selection state is written back to those beans.
        this.setParameterAdapter.setList(parameterBeanList);
        this.setParameterAdapter.notifyDataSetChanged();

        init();
    }

    private void init() {
        this.title.setText(bean.getGameName());


        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The button does not dismiss this dialog; closing is left to the close view or to the
        // listener.
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null){
                    dialogListener.sure();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener{
        void sure();
    }

}
