/*
 * Debounces typing in the search box by reposting the activity's delayedTask on its handler.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher3 implements TextWatcher {
    final SearchContactsActivity activity;
    SearchTextWatcher3(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The pending task is removed first, so only the last edit within 800 ms triggers a
        // search; three letters typed 200 ms apart run it once, 800 ms after the third.
        activity.handler.removeCallbacks(activity.delayedTask);
        if(s.length() > 0)
            activity.handler.postDelayed(activity.delayedTask, 800);//启动延时效果
        else
            activity.handler.post(activity.delayedTask);//无延时
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}
