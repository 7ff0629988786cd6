<%@ include file="/doc.jspf" %>
<dom:parse id="s" xmlString="${param.xml}"/>
<dom:parse id="d" xmlData="http://localhost:${pageContext.request.localPort}/lib.xml"/>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:getNodeText id="s" path="/x"/>|<dom:getNodeText id="d" path="/x"/>]
