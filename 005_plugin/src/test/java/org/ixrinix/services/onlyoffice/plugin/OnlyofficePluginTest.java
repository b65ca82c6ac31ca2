/*
 * Checks that deploying the plugin's webapp alone puts an OnlyofficePlugin into the static
 * AbstractPluginPortlet.PLUGINS registry under the key "onlyoffice.plugin".
 */
package org.ixrinix.services.onlyoffice.plugin;

import static org.junit.Assert.assertTrue;

import fr.toutatice.portail.cms.nuxeo.api.domain.AbstractPluginPortlet;

import org.ixrinix.portal.container.Portal;
import org.junit.Test;

public class OnlyofficePluginTest {

    @Test
    public void deployingThePluginRegistersIt() throws Exception {
        Portal.deploy("src/main/webapp");
        assertTrue(AbstractPluginPortlet.PLUGINS.get("onlyoffice.plugin") instanceof OnlyofficePlugin);
    }

}
