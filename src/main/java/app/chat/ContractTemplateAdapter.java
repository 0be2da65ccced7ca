/*
 * Adapter that lists contract templates by name in a RecyclerView, optionally followed by one
 * load-more footer row. setShowFooter adds or removes that extra last position and refreshes
 * everything. getItemViewType marks the footer as type 0, so onCreateViewHolder inflates a
 * LoadMoreHolder for it and onBindViewHolder leaves it unbound. Each template row wires the
 * caller's click and long-click listeners onto its name text. The text is tagged with the row
 * position so one shared listener can tell rows apart.
 */
package app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;

import app.sort.LoadMoreHolder;

import java.util.ArrayList;

public class ContractTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * When true, getItemCount reports one more than the list size. For example, 4 templates give 5
     * rows, with the footer at position 4.
     */
    private boolean showFooter = false;
    private ArrayList<ContractTemplateInfo> templates;

    public ContractTemplateAdapter(ArrayList<ContractTemplateInfo> templates, View.OnClickListener onCli) {
        this.templates = templates;
        this.clickListener = onCli;
    }

    public ContractTemplateAdapter(ArrayList<ContractTemplateInfo> templates, View.OnClickListener onCli, View.OnLongClickListener longCli) {
        this.templates = templates;
        this.clickListener = onCli;
        this.longClickListener = longCli;
    }

    /**
     * Redraws every row rather than inserting or removing only the footer position.
     */
    public void setShowFooter(boolean show) {
        showFooter = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        if(showFooter && (position == getItemCount() - 1))
        {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount()
    {
        int count = templates == null ? 0 : templates.size();
        return showFooter ? count + 1 : count;
    }

    public ContractTemplateInfo getTemplate(int position)
    {
        if (position < 0) {
            return null;
        }
        // Positions past the list, such as the footer index, and a null list both yield null
        // rather than throwing.
        if ((this.templates != null) && (this.templates.size() > position)) {
            return this.templates.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == 0) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_load_more_margin_lrtb, parent, false));
        }
        RecyclerView.ViewHolder holder = new ContractTemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_template_content, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (getItemViewType(position) == 1) {
            ((ContractTemplateHolder)holder).bind(position);
        }
    }

    class ContractTemplateHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ContractTemplateHolder(View paramView) {
            super(paramView);
            nameText = (TextView)paramView.findViewById(R.id.tv_contract_name);
        }

        public void bind(int position) {
            ContractTemplateInfo template = getTemplate(position);
            if (template != null) {
                // The id is reset so listeners can recognize the clicked view by
                // R.id.tv_contract_name and read the position stored under the same tag key.
                nameText.setId(R.id.tv_contract_name);
                nameText.setTag(R.id.tv_contract_name, position);
                if (clickListener != null) {
                    nameText.setOnClickListener(clickListener);
                }
                if (longClickListener != null) {
                    nameText.setOnLongClickListener(longClickListener);
                }

                nameText.setText(template.name);
            }
        }
    }

}
