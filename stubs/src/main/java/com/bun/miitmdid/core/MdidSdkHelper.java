// Stand-in for the phone's advertising-id service (the MSA SDK, not served by any registry
// here). The device's OAID and each app's AAID are made once and kept, as the phone keeps them.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        SharedPreferences ids = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        if (!ids.contains("oaid")) {
            ids.edit().putString("oaid", UUID.randomUUID().toString()).putString("aaid", UUID.randomUUID().toString()).apply();
        }
        listener.onSupport(new IdSupplier(ids.getString("oaid", ""), ids.getString("aaid", "")));
    }

    public interface IIdentifierListener {
        void onSupport(IdSupplier supplier);
    }

    public static class IdSupplier {
        private final String oaid;
        private final String aaid;

        IdSupplier(String oaid, String aaid) {
            this.oaid = oaid;
            this.aaid = aaid;
        }

        public String getOAID() {
            return oaid;
        }

        public String getAAID() {
            return aaid;
        }
    }
}
