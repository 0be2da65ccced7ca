/*
 * A clickable protocol link drawn in six_color with optional underline. A click opens
 * SettingServiceProActivity with an action extra, chosen by matching the span's text against three
 * string resources.
 */
package contract.sign;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.ActivityNavigator;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.activity.SettingServiceProActivity;

/**
 * 协议段落
 */
public class ProtocolSpan extends ClickableSpan {
    
    private String protocolName;
    private Activity activity;
    private boolean underline;

    public ProtocolSpan(String protocolName, Activity activity, boolean underline) {
        this.protocolName = protocolName;
        this.activity = activity;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is set directly without calling super, so the text view's link color is not
        // used.
        ds.setColor(activity.getResources().getColor(R.color.six_color));
        if (underline) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View widget) {
        // The name is compared with localized resource strings, so it must come from the same
        // resources: user_protocol gives 1, privacy_protocol gives 2, usign_convention gives 3. A
        // name matching none of them makes the click do nothing.
        if (protocolName.equals(activity.getString(R.string.user_protocol))){
            Intent userprotocal = new Intent(activity, SettingServiceProActivity.class);
            userprotocal.putExtra("action", 1);
            ActivityNavigator.startActivity(activity,userprotocal);
        }else if(protocolName.equals(activity.getString(R.string.privacy_protocol))) {
            Intent privacyprotocal = new Intent(activity, SettingServiceProActivity.class);
            privacyprotocal.putExtra("action", 2);
            ActivityNavigator.startActivity(activity,privacyprotocal);
        } else if (protocolName.equals(activity.getString(R.string.usign_convention))) {
            Intent usign_convention_intent = new Intent(activity, SettingServiceProActivity.class);
            usign_convention_intent.putExtra("action", 3);
            ActivityNavigator.startActivity(activity,usign_convention_intent);
        }

    }
}
