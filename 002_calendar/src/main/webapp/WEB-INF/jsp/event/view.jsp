<%@ page contentType="text/html; charset=UTF-8" %>
<h3>${event.title}</h3>
<p>${event.startDate} - ${event.endDate}</p>
<p>${event.location}</p>
<div>${event.description}</div>
