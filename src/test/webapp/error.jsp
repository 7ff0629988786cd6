<%@ include file="/doc.jspf" %>
<dom:parse id="bad"><lib><b></lib></dom:parse>
[<dom:error id="bad">failed</dom:error>|<dom:error id="doc">hidden</dom:error>|<dom:forEach id="bad" path="/">loop</dom:forEach><dom:getNodeText id="bad" path="/b"/>]
