/*
 * Drives a shake from start to finish against the stub server. The shake module gets the store
 * manager as its store source, the patrol screen opens and gets one accelerometer event, and the
 * test waits for the list to fill. Each listed item is read back as IShakePics and reduced to a
 * device-and-channel key, so repeats collapse in the set before it is counted.
 */
package com.dramerio.model.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.model.shake.activity.ShakePatrolActivity;
import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.utils.ShakeMgrUtils;
import com.dramerio.model.store.model.CStoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** Shaking the phone shows snapshots of the online cameras of the account's stores. */
@RunWith(AppTestRunner.class)
public class ShakePatrolTest {

    @Test
    public void shakeShowsCameraSnapshots() throws Exception {
        AppHost.startServer();
        // what CModuleShake receives from the module loader
        ShakeMgrUtils.getInstance().setStoreFactory(CStoreManager.getInstance());
        AppHost host = new AppHost();
        ShakePatrolActivity a = host.start(ShakePatrolActivity.class, null);
        // Values are x, y and z in m/s²: 9.8 on z is gravity and the 18 on x is the jolt.
        SensorEvent shake = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{18f, 2f, 9.8f})
                .build();
        a.onSensorChanged(shake);
        final ListView list = (ListView) a.findViewById(R.id.lv_shake_patrol_listview);
        // Snapshots arrive asynchronously after the shake, so this polls for up to 15 seconds, and
        // an empty adapter keeps it polling.
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000));
        Set<String> devices = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            IShakePics pic = (IShakePics) list.getAdapter().getItem(i);
            // Keying by device and channel makes a camera listed twice count once, e.g. device
            // 20022 on channel 2 becomes "20022_2".
            devices.add(pic.getDeviceAutoID() + "_" + pic.getChannel());
            // Each item's image URL must end with that same item's image name.
            assertTrue(pic.getImageUrl().endsWith(pic.getImageName()));
        }
        // every online camera channel of the seed's stores (8 of them, the screen asks for up to 15), no offline one
        assertTrue(devices.size() == 8 && devices.contains("20022_2") && !devices.contains("20014_1"));
        AppHost.print(a);
    }
}
