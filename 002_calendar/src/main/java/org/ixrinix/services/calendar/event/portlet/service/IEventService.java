package org.ixrinix.services.calendar.event.portlet.service;

import fr.toutatice.portail.cms.nuxeo.api.NuxeoController;

import javax.portlet.PortletException;

import org.ixrinix.services.calendar.event.portlet.utils.IEvent;

/**
 * Event service interface.
 *
 */
public interface IEventService {

    /**
     * Get event.
     *
     * @param nuxeoController Nuxeo controller
     * @param id event identifier
     * @return event model
     * @throws PortletException
     */
    public IEvent getEvent(NuxeoController nuxeoController, String id) throws PortletException;

}
