package app.contract.list;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractTemplateInfo;

class TemplateLongClickListener implements View.OnLongClickListener {
    final TemplateListFragment fragment;

    TemplateLongClickListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The row index is stored as a tag under R.id.tv_contract_name. Without a template the
        // long click is not consumed.
        int position = (Integer) v.getTag(R.id.tv_contract_name);
        ContractTemplateInfo info = fragment.adapter.getTemplate(position);
        if (info != null) {
            fragment.confirmDelete(position);
            return true;
        }
        return false;
    }
}
