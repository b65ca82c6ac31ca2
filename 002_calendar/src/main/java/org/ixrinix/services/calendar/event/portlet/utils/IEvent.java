package org.ixrinix.services.calendar.event.portlet.utils;

/**
 * Event model interface.
 *
 */
public interface IEvent {

}
