/*
 * Turns a send-mail form into an HTML body: the escaped message followed by a line break.
 */
package org.ixrinix.services.email;

import org.apache.commons.lang.StringEscapeUtils;

public class SendEMailFormFormatter {

	private static final String RETOUR_LIGNE = "<br />";
	
	public static String format(SendEMailForm form) {
		
		StringBuilder sb = new StringBuilder();
		
		// Escaping stops markup typed in the message from rendering as HTML.
		sb.append( StringEscapeUtils.escapeHtml(form.getMessage()));
		sb.append(RETOUR_LIGNE);
		
		return sb.toString();
	}
	
}
