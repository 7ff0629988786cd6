<%@ include file="/doc.jspf" %>
[<dom:printTree id="doc"/>]{<dom:printTree id="doc" into="tree"/>${tree}}
