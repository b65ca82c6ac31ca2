<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<portlet:actionURL name="submit" var="submitUrl" />
<form action="${submitUrl}" method="post">
    <input type="text" name="link" value="${form.link}" />
    <input type="submit" />
</form>
<p>${form.done ? form.link : ''}</p>
