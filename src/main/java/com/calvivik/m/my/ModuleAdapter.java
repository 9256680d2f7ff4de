/*
 * Shows a list of ModulesBean as RecyclerView rows, each inflated from item_mine_module with the
 * module's name in module_name. The list is held by reference and read on every bind, so the
 * caller owns it and must notify the adapter after changing it. A tap hands the row's view and its
 * bound module to whichever listener is set at the moment of the tap.
 */
package com.calvivik.m.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.adapter.RecyclerViewHolder;
import com.calvivik.m.apps.response.ModulesBean;

import java.util.List;

/**
 * Grid of modules by name; a tap goes to the ModuleClickListener.
 */
public class ModuleAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<ModulesBean> modules;
    /**
     * Optional and read only when a row is tapped, so it may be set or replaced after binding;
     * while it is null, taps do nothing.
     */
    private ModuleClickListener moduleClickListener;

    public ModuleAdapter(Context context, List<ModulesBean> modules) {
        this.context = context;
        this.modules = modules;
    }

    public void setModuleClickListener(ModuleClickListener moduleClickListener) {
        this.moduleClickListener = moduleClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_module, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The bean is captured as final for each bind, so when a holder is recycled its click
        // listener is replaced and reports the new row's module.
        final ModulesBean module = modules.get(position);
        TextView name = holder.findView(R.id.module_name);
        name.setText(module.getModuleName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moduleClickListener != null) {
                    moduleClickListener.onItemClick(v, module);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return modules == null ? 0 : modules.size();
    }

    public interface ModuleClickListener {
        void onItemClick(View v, ModulesBean moduleBean);
    }
}
