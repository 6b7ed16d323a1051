/*
 * Robolectric test of buying cloud storage. It starts the server, reads the plan list and orders
 * the first plan for one device through CloudStorageManager. It then passes the order's meta to
 * the Alipay SDK's PayTask.payV2. Each manager call reports into an AtomicReference through into,
 * and the test waits until that reference is set.
 */
package com.dramerio.model.cloudstorage;

import com.alipay.sdk.app.PayTask;
import com.dramerio.AppHost;
import com.dramerio.model.cloudstorage.data.PayResult;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.cloudstorage.CloudStorageManager;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunBuyEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunCommodityEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying a cloud-storage plan gets an order, and the payment ends unpaid. */
@RunWith(AppTestRunner.class)
public class CloudStoragePurchaseTest {

    /**
     * A BaseIF callback that stores either the success entity or the failure's VolleyEntity into
     * the same reference, so non-null only means an answer came. A failure then surfaces as a
     * ClassCastException at the cast that reads it.
     */
    private static <T> BaseIF<T> into(final AtomicReference<Object> ref) {
        return new BaseIF<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t);
            }

            @Override
            public void onFailed(VolleyEntity e) {
                ref.set(e);
            }
        };
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        AppHost.startServer();
        AtomicReference<Object> plans = new AtomicReference<>();
        CloudStorageManager.getInstance().StoreUPYunCommodity(CloudStoragePurchaseTest.<StoreUPYunCommodityEntity>into(plans));
        assertTrue(AppHost.until(() -> plans.get() != null, 10000));
        // The first listed plan is bought; an empty item list would throw here.
        String commodity = ((StoreUPYunCommodityEntity) plans.get()).getData().getItems().get(0).getCommodity_id();

        NameValueUtils params = new NameValueUtils();
        params.put("commodity_id", commodity);
        // The order is for one device of the player seed, paid through platform "1" as an app
        // payment.
        params.put("device_ids", "20011");
        params.put("payment_platform", "1");
        params.put("type", "app");
        AtomicReference<Object> order = new AtomicReference<>();
        CloudStorageManager.getInstance().StoreUPYunBuy(params, CloudStoragePurchaseTest.<StoreUPYunBuyEntity>into(order));
        assertTrue(AppHost.until(() -> order.get() != null, 10000));
        StoreUPYunBuyEntity.StoreBuy buy = ((StoreUPYunBuyEntity) order.get()).getData();
        // A real order must carry a non-empty order number.
        assertFalse(buy.getOrder_no().isEmpty());

        // payV2 is called with the order's meta on a bare Robolectric activity. As the test's name
        // says, any status other than "9000" counts as the payment ending unpaid.
        PayTask alipay = new PayTask(Robolectric.buildActivity(android.app.Activity.class).get());
        PayResult result = new PayResult(alipay.payV2(buy.getMeta(), true));
        assertFalse("9000".equals(result.getResultStatus()));
    }
}
