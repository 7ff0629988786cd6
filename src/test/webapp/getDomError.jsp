<%@ include file="/doc.jspf" %>
<dom:parse id="bad"><lib><b></lib></dom:parse>
[<dom:error id="bad"><dom:getDomError/></dom:error>|<dom:getDomError id="bad"/>|<dom:getDomError id="doc"/>]
