/*
 * Shows a list of IMEnterpriseInfo entries, each row with the enterprise name, a certification
 * icon set by EnterpriseInfo.setTextAutherizad and a department label. Rows reuse view holders,
 * and a null entry yields a row with an empty name, no icon and no label.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.IMEnterpriseInfo;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {

	List<IMEnterpriseInfo> enterprises = new ArrayList<IMEnterpriseInfo>();
	Context context;
	private LayoutInflater inflater;

	public EnterpriseAdapter(Context context, List<IMEnterpriseInfo> enterprises) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The given list replaces the empty default and is read directly, so it must not be null
		// when getCount runs.
		this.enterprises = enterprises;
	}

	@Override
	public int getCount() {
		return this.enterprises.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EnterpriseViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_enterprise_info, null);
			holder = new EnterpriseViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_enterprise_name);
			holder.statusView = (ImageView) convertView.findViewById(R.id.iv_enterprise_status);
			holder.propertyView = (TextView) convertView.findViewById(R.id.tv_enterprise_property);
			convertView.setTag(holder);
		} else {
			holder = (EnterpriseViewHolder) convertView.getTag();
		}

		IMEnterpriseInfo enterprise = enterprises.get(position);
		holder.nameView.setText(enterprise == null ? "" : enterprise.name);
		// A recycled row may still show another enterprise, so the null case clears the icon and
		// label before returning early.
		if (enterprise == null) {
			holder.statusView.setImageDrawable(null);
			holder.propertyView.setText("");
			return convertView;
		}
		EnterpriseInfo.setTextAutherizad(holder.statusView, enterprise.certificationStatus);
		// The label is the localized department_colon prefix followed by departmentName.
		holder.propertyView.setText(context.getResources().getString(R.string.department_colon) + enterprise.departmentName);

		return convertView;
	}

	class EnterpriseViewHolder {
		TextView nameView;
		ImageView statusView;
		TextView propertyView;
	}
}
