/*
 * Fills a list view with one row per ProposalModule and shows its module name. Recycled rows keep
 * their holder in the view tag, so the lookup by id happens only when a row is first inflated.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.wiki.adapter.ListDataAdapter;

import java.util.List;

public class AdapterProposalModule extends ListDataAdapter<ProposalModule> {

    public AdapterProposalModule(Context context, List<ProposalModule> list) {
        super(context, list);
    }

    /**
     * This holder is shared by all calls, and each getView reassigns it before using it, so it
     * only ever holds the holder of the row being bound.
     */
    ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pro_module, null, false);

            viewHolder.tvModuleName = (TextView) convertView.findViewById(R.id.tv_moduleName);
            // The tag lets a recycled convertView hand back its holder in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProposalModule proposalModule = list.get(position);
        viewHolder.tvModuleName.setText(proposalModule.getModuleName());
        return convertView;
    }

    class ViewHolder {
        TextView tvModuleName;
    }
}
