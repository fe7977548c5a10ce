/*
 * Checks that each broadcast receiver starts its own service. Receivers and service classes are
 * paired by index. For each pair, a broadcast is delivered, the next started-service intent is
 * inspected, and one looper step lets the service come up.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each broadcast receiver starts its service, handing the broadcast on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Test
    public void broadcastStartsTheService() {
        Host h = new Host();
        BroadcastReceiver[] rs = {new starter.starter_BR(), new envios.envios_BR(),
                new collectortcp.collectortcp_BR(), new collectorudp.collectorudp_BR()};
        Class<?>[] services = {starter.class, envios.class, collectortcp.class, collectorudp.class};
        for (int i = 0; i < rs.length; i++) {
            // Each broadcast gets a distinct action so the forwarded intent can be matched to it.
            Intent broadcast = new Intent("test.BROADCAST_" + i);
            rs[i].onReceive(h.app, broadcast);
            Intent started = h.shadowApp.peekNextStartedService();
            assertEquals(services[i].getName(), started.getComponent().getClassName());
            assertEquals(broadcast.getAction(),
                    ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
            // A looper step is needed before the started service appears in Host's service map.
            h.step();
            assertTrue(h.services.containsKey(services[i]));
        }
    }
}
