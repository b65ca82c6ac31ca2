package org.ixrinix.services.calendar.view.portlet.service;

import java.io.IOException;
import java.io.OutputStream;

import javax.portlet.PortletException;

import org.ixrinix.portal.api.context.PortalControllerContext;

/**
 * Service for portlet calendar integration; it writes to a caller-supplied stream and throws
 * PortletException or IOException, leaving stream closing to the caller.
 */
public interface CalendarIntegrationService {

	/**
	 * Writes the calendar integration content to the given output stream.
	 */
	void integrate(PortalControllerContext portalControllerContext, OutputStream outputStream, String eventsJson) throws PortletException, IOException;

}
