<%@ include file="/doc.jspf" %>
<dom:getNodeName path="/mag"/>
