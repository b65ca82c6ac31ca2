<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<portlet:actionURL name="save" var="saveUrl" />
<form action="${saveUrl}" method="post">
    <input type="text" name="contactMail" value="${contactMail}" />
    <input type="text" name="contactSubject" value="${contactSubject}" />
    <input type="submit" />
</form>
