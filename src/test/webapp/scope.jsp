<%@ taglib uri="urn:com.cj.dom" prefix="dom" %>
<dom:parse id="doc" scope="request"><lib><b>req</b></lib></dom:parse>
<dom:parse id="doc"><lib><b>page</b></lib></dom:parse>
[<dom:getNodeText id="doc" scope="Request" path="/b"/>|<dom:getNodeText id="doc" path="/b"/>|${requestScope.doc.isError}]
