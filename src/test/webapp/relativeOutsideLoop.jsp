<%@ include file="/doc.jspf" %>
<dom:existsNode id="doc" path="book">in</dom:existsNode>
