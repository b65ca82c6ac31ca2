/*
 * Checks that the mail body is the message with its HTML special characters escaped and a trailing
 * "<br />" appended.
 */
package org.ixrinix.services.email;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SendEMailFormFormatterTest {

    @Test
    public void theMailBodyIsTheEscapedMessageAndALineBreak() {
        SendEMailForm form = new SendEMailForm();
        form.setMessage("<b>Hi</b> & bye");
        assertEquals("&lt;b&gt;Hi&lt;/b&gt; &amp; bye<br />", SendEMailFormFormatter.format(form));
    }

}
