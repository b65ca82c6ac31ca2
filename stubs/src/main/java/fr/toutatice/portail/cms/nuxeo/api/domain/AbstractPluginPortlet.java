// Stand-in for the CMS (stubs/): see the class comment.
package fr.toutatice.portail.cms.nuxeo.api.domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;

import org.ixrinix.portal.api.customization.CustomizationContext;

/**
 * Stand-in for the CMS's plugin portlet: once deployed, it is registered with the portal's
 * customization under its plugin name.
 */
public abstract class AbstractPluginPortlet extends GenericPortlet {

    /** Plugins registered with the portal's customization, by name. */
    public static final Map<String, AbstractPluginPortlet> PLUGINS = new ConcurrentHashMap<String, AbstractPluginPortlet>();


    @Override
    public void init() throws PortletException {
        PLUGINS.put(this.getPluginName(), this);
    }


    protected abstract String getPluginName();

    protected abstract void customizeCMSProperties(String customizationId, CustomizationContext context);


    /**
     * The portal's customization of CMS properties: each registered plugin customizes them.
     *
     * @param customizationId customization identifier
     * @param context customization context
     */
    public static void customize(String customizationId, CustomizationContext context) {
        for (AbstractPluginPortlet plugin : PLUGINS.values()) {
            plugin.customizeCMSProperties(customizationId, context);
        }
    }

}
