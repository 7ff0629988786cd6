<%@ page contentType="text/plain; charset=UTF-8" %>
<%@ include file="/doc.jspf" %>
<dom:parse id="s" xmlString="${param.xml}"/>
<dom:parse id="d" xmlData="http://localhost:${pageContext.request.localPort}/lib.xml"/>
<dom:parse id="l"><?xml version="1.0" encoding="ISO-8859-1"?><r><x>é</x></r></dom:parse>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:getNodeText id="s" path="/x"/>|<dom:getNodeText id="d" path="/x"/>|<dom:getNodeText id="l" path="/x"/>]
