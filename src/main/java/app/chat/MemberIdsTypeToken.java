/*
 * Subclassing TypeToken keeps the generic type ArrayList<IContractSendRes.IContractMap> at
 * runtime, so Gson can build a typed list from JSON.
 */
package app.chat;

import com.google.gson.reflect.TypeToken;
import com.pelmetia.contract.http.respone.IContractSendRes;

import java.util.ArrayList;

class MemberIdsTypeToken extends TypeToken<ArrayList<IContractSendRes.IContractMap>> {

    final MemberIdsClickListener listener;

    MemberIdsTypeToken(MemberIdsClickListener listener) {
        this.listener = listener;
    }
}
