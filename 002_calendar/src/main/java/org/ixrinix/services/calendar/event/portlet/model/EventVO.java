/*
 * Carries one calendar event from the controller to the view as five strings, one per field. The
 * start and end dates are held already formatted for display, not as date values, so a view prints
 * them as given. For example, a French request gets "4 mars 2027  09:00". The accessors only read
 * and write their fields.
 */
package org.ixrinix.services.calendar.event.portlet.model;

import org.ixrinix.services.calendar.event.portlet.utils.IEvent;

/**
 * Event model.
 *
 */
public class EventVO implements IEvent {

    /** Title. */
    private String title;

    /** Description. */
    private String description;

    /** Formatted start date. */
    private String startDate;

    /** Formatted end date. */
    private String endDate;

    /** Location. */
    private String location;


    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Already formatted. With Locale.FRANCE, 4 March 2027 09:00 reads "4 mars 2027  09:00", with
     * two spaces before the time.
     */
    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
