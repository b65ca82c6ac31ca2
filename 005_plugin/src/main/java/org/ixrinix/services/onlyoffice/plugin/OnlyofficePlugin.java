/*
 * Supplies a plugin portlet named "onlyoffice.plugin" whose CMS customization hook does nothing.
 */
package org.ixrinix.services.onlyoffice.plugin;

import fr.toutatice.portail.cms.nuxeo.api.domain.AbstractPluginPortlet;

import org.ixrinix.portal.api.customization.CustomizationContext;

public class OnlyofficePlugin extends AbstractPluginPortlet {

    
	@Override
	protected String getPluginName() {
		return "onlyoffice.plugin";
	}

	@Override
	protected void customizeCMSProperties(String customizationId, CustomizationContext context) {
		
	}

}
