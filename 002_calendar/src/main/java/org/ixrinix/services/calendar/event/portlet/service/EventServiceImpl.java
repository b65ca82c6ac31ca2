/*
 * Builds a display model for a calendar event from a Nuxeo document. getEvent fetches the document
 * by id, fails when nothing is returned, makes the document the controller's current one and adds
 * its content menu bar items, then hands off to fillEventModel. That method copies title,
 * description and location as they are, and turns the start and end dates into text formatted for
 * the request's locale.
 */
package org.ixrinix.services.calendar.event.portlet.service;

import fr.toutatice.portail.cms.nuxeo.api.NuxeoController;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.portlet.PortletException;

import org.nuxeo.ecm.automation.client.model.Document;
import org.ixrinix.services.calendar.event.portlet.model.EventVO;
import org.ixrinix.services.calendar.event.portlet.utils.IEvent;
import org.springframework.stereotype.Service;

/**
 * Event service implementation.
 *
 */
@Service
public class EventServiceImpl implements IEventService {

    /** Description property. */
    private static final String DESCRIPTION_PROPERTY = "dc:description";
    /** End date property. */
    private static final String END_DATE_PROPERTY = "vevent:dtend";
    /** Start date property. */
    private static final String START_DATE_PROPERTY = "vevent:dtstart";
    /** Location property. */
    private static final String LOCATION_PROPERTY = "vevent:location";


    /**
     * Constructor.
     */
    public EventServiceImpl() {
        super();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public IEvent getEvent(NuxeoController nuxeoController, String id) throws PortletException {
        // A null result is turned into a PortletException that carries the id, so callers get
        // either a filled model or an exception, never null.
        Document eventDoc = nuxeoController.fetchDocument(id);
        if (eventDoc == null) {
            throw new PortletException("No event found with id: " + id);
        }

        // The document is set as current on the controller first, and only then are its menu bar
        // items inserted.
        nuxeoController.setCurrentDoc(eventDoc);
        nuxeoController.insertContentMenuBarItems();

        return this.fillEventModel(nuxeoController, eventDoc);
    }


    /**
     * Fill event model with document properties.
     * 
     * @param nuxeoController Nuxeo controller
     * @param doc event document
     * @return event model
     */
    private IEvent fillEventModel(NuxeoController nuxeoController, Document doc) {
        // Locale
        Locale locale = nuxeoController.getRequest().getLocale();

        // Date format
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        // Time format
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);

        EventVO event = new EventVO();

        // Title
        String title = doc.getTitle();
        event.setTitle(title);

        // Description
        String description = doc.getString(DESCRIPTION_PROPERTY);
        event.setDescription(description);

        // Start date
        Date startDate = doc.getDate(START_DATE_PROPERTY);
        // Medium-style date, two spaces, then short-style time, both in the request locale, joined
        // into one string.
        event.setStartDate(dateFormat.format(startDate) + "  " + timeFormat.format(startDate));

        // End date
        Date endDate = doc.getDate(END_DATE_PROPERTY);
        // Uses the same two formatters and layout as the start date, so both dates read alike.
        event.setEndDate(dateFormat.format(endDate) + "  " + timeFormat.format(endDate));

        // Location
        String location = doc.getString(LOCATION_PROPERTY);
        event.setLocation(location);

        return event;
    }

}
