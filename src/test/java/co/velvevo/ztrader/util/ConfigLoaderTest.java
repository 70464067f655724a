/*
 * Loads the build configuration into ConfigLoader's static fields using the Robolectric
 * application. It then checks four of them: isZtrader on, the extra menu items off, and the chat
 * server set to localhost on port 6667.
 */
package co.velvevo.ztrader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void buildConfigKeepsBillingOnAndDebugMenuOff() {
        ConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        assertTrue(ConfigLoader.isZtrader);
        assertFalse(ConfigLoader.isExtraMenuItemsEnabled);
        assertEquals("localhost", ConfigLoader.ircServer);
        assertEquals(6667, ConfigLoader.ircPort);
    }
}
